/*
 * Writes the HTML as UTF-8 bytes to fileName in the app's files directory, replacing any file
 * already there; write errors reach the caller, and the stream is closed either way.
 */
package com.veldania.souyue.ydypt.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 HTML 存成应用 files 目录下的文件.
 */
public class HtmlWriter {

	public void write(Context context, String fileName, String html) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
		try {
			out.write(html.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
