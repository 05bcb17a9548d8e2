/*
 * Writes a 2048-byte file into the video folder under DownloadService's download directory and
 * opens MyDownLoadActivity. It checks that the space text reports used and free space, then
 * follows the 视频 entry to DownloadActivity with fileType 0 and checks that the file is the first
 * item listed.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.activity.DownloadActivity;
import com.veldania.souyue.service.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的下载: 显示占用与可用空间, "视频" 打开已下载的视频列表. */
@RunWith(RobolectricTestRunner.class)
public class MyDownLoadActivityTest {

	@Test
	public void showsSpaceAndOpensDownloadedVideos() throws Exception {
		// Created before the activity is built, so that both the space figure and the list include
		// the file.
		File videos = new File(DownloadService.getDownloadDir(RuntimeEnvironment.getApplication()), "video");
		videos.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(videos, "match.mp4"));
		out.write(new byte[2048]);
		out.close();

		MyDownLoadActivity activity = Robolectric.buildActivity(MyDownLoadActivity.class,
				new Intent().setClassName("com.veldania.souyue", MyDownLoadActivity.class.getName())).setup().get();
		String space = ((TextView) activity.findViewById(R.id.tv_circle_download_sdcard_space)).getText().toString();
		// 2048 bytes show as 2 kB, so the text should contain 占用空间：2 and kB; space is passed as
		// the failure message so the actual text is shown.
		assertTrue(space, space.contains("占用空间：2") && space.contains("kB") && space.contains("可用空间："));

		activity.findViewById(R.id.my_download_video).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("fileType", -1));
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
		ListView list = (ListView) downloads.findViewById(R.id.lv_circle_download_content);
		assertEquals("match.mp4", list.getAdapter().getItem(0));
	}
}
