/*
 * Shows a downloads menu with two rows that open DownloadActivity with from set to 1 and fileType
 * set to 0 for the video row or 1 for the novel row. It also shows a line with the used and
 * available storage. StorageUtil returns both sizes as strings, and they are read once in
 * onCreate, so the line stays the same while the screen is open.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.activity.DownloadActivity;

import em.StorageUtil;

/**
 * 我的下载
 */
public class MyDownLoadActivity extends BaseActivity {

    private TextView         sdcardSpaceText ;
    private String availableSpace ;
    private String usedSpace ;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.my_download);
        sdcardSpaceText  = (TextView)findViewById(R.id.tv_circle_download_sdcard_space);
        // Styles the title bar and title text through the BaseActivity helpers.
        setTitleBarBackground(R.id.rl_tittle_bar);
        setTitleTextColor(R.id.bar_center_title);
        RelativeLayout videoDownload = (RelativeLayout)findViewById(R.id.my_download_video);
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fileType", 0);
                intent.putExtra("from", 1);
                intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
                MyDownLoadActivity.this.startActivity(intent);
            }
        });
        RelativeLayout novelDownload = (RelativeLayout)findViewById(R.id.my_download_novel);
        novelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fileType", 1);
                intent.putExtra("from", 1);
                intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
                MyDownLoadActivity.this.startActivity(intent);
            }
        });
        availableSpace = StorageUtil.getAvailableSpace(this);
        usedSpace = StorageUtil.getOccupiedSpace(this);
        // Tabs separate the two labels, and the sizes are shown exactly as StorageUtil returns
        // them, with no unit added here.
        sdcardSpaceText.setText("\t\t占用空间："+usedSpace+"\t\t可用空间："+availableSpace);
    }
}
