/*
 * Reports storage sizes as formatted strings: the free space on the volume holding the app's files
 * dir, and the summed size of the download directory.
 */
package em;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import com.veldania.souyue.service.download.DownloadService;

import java.io.File;

/**
 * 存储空间: 可用空间与下载目录占用的空间, 以 "1.2 MB" 的形式显示.
 */
public final class StorageUtil {

	private StorageUtil() {
	}

	public static String getAvailableSpace(Context context) {
		StatFs stat = new StatFs(context.getFilesDir().getPath());
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}

	public static String getOccupiedSpace(Context context) {
		return Formatter.formatFileSize(context, size(DownloadService.getDownloadDir(context)));
	}

	/**
	 * Recursive sum; a path that is neither a file nor a listable directory, such as a missing
	 * one, counts as 0.
	 */
	private static long size(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += size(child);
			}
		}
		return total;
	}
}
