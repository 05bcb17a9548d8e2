/*
 * Builds ScanResultActivity with a result extra and checks that the text view shows it. It then
 * clicks copy and checks both the clipboard's first item and the latest toast text. No server is
 * started.
 */
package com.veldania.souyue.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veldania.souyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 扫描结果: 显示扫描到的文字, "复制" 把它放到剪贴板. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

	@Test
	public void copyPutsResultOnClipboard() {
		// The result extra is the only input; the same string is expected on screen and on the
		// clipboard.
		Intent intent = new Intent().setClassName("com.veldania.souyue", ScanResultActivity.class.getName())
				.putExtra("result", "http://www.souyue.example/qr/123");
		ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
		assertEquals("http://www.souyue.example/qr/123",
				((TextView) activity.findViewById(R.id.act_scan_result_text)).getText().toString());

		activity.findViewById(R.id.act_scan_result_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads item 0 of the primary clip. If copy set no clip, getPrimaryClip returns null and
		// this throws.
		assertEquals("http://www.souyue.example/qr/123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast must say the text was copied.
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}
}
