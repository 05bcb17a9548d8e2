/*
 * Lists the names of files already downloaded, of one kind, in a plain list, and closes the page
 * when the back button is tapped. The fileType extra picks both the title and the subfolder of the
 * download directory. Only 0 means video; any other value falls through to the novel folder and
 * title.
 */
package com.veldania.souyue.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.service.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的文件: fileType 0 为视频 (下载目录的 video 子目录), 1 为小说 (novel 子目录).
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_download);
		findViewById(R.id.goBack).setOnClickListener(this);
		int fileType = getIntent().getIntExtra("fileType", 0);
		((TextView) findViewById(R.id.activity_bar_title)).setText(fileType == 0 ? R.string.act_my_download_video
				: R.string.act_my_download_novel);
		File dir = new File(DownloadService.getDownloadDir(this), fileType == 0 ? "video" : "novel");
		List<String> names = new ArrayList<String>();
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, so the list stays empty
		// and the page shows nothing instead of crashing.
		if (files != null) {
			for (File file : files) {
				names.add(file.getName());
			}
		}
		ListView list = (ListView) findViewById(R.id.lv_circle_download_content);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
