/*
 * Lets the user tick images from the device media store in a multiple-choice list and returns
 * their file paths. onCreate loads the paths newest first into paths and the matching file names
 * into the adapter, so list row i is paths index i. onClick collects the ticked rows, enforces the
 * limit and returns the result.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.souyue.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选图: 列出媒体库里的图片, 最多选 9 - piclen 张; "完成" 以结果码 512 与 imgseldata
 * (图片路径) 返回.
 */
public class CircleSelImgGroupActivity extends Activity implements View.OnClickListener {

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_sel_img);
		// For example, piclen 3 gives 6. At piclen 9 only an empty selection passes, and above 9
		// even an empty one fails.
		max = 9 - getIntent().getIntExtra("piclen", 0);
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// paths and names grow together, so each row stays aligned with its path.
				paths.add(cursor.getString(0));
				names.add(new File(cursor.getString(0)).getName());
			}
			cursor.close();
		}
		listView = (ListView) findViewById(R.id.img_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.img_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> selected = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (checked.get(i)) {
				selected.add(paths.get(i));
			}
		}
		// When the limit is exceeded, the screen stays open so the user can untick some images.
		if (selected.size() > max) {
			Toast.makeText(this, getString(R.string.sel_img_max, max), Toast.LENGTH_SHORT).show();
			return;
		}
		// 512 is the result code that DetailActivity.onActivityResult checks. An empty selection
		// still returns an empty list.
		setResult(512, new Intent().putStringArrayListExtra("imgseldata", selected));
		finish();
	}
}
