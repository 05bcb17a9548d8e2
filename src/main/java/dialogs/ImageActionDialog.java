/*
 * Shows a list from the detail_image_actions array for one image URL and handles the tap itself.
 * The first row opens TouchGalleryActivity on that image, and any other row copies the URL to the
 * clipboard.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按网页图片的操作: 查看大图, 或复制图片地址.
 */
public class ImageActionDialog implements DialogInterface.OnClickListener {

	private final Context context;
	private final String imageUrl;

	public ImageActionDialog(Context context, String imageUrl) {
		this.context = context;
		this.imageUrl = imageUrl;
	}

	public void show() {
		new AlertDialog.Builder(context).setItems(R.array.detail_image_actions, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Row 0 must be the view action in the array; every other index falls through to copy.
		if (which == 0) {
			List<String> items = new ArrayList<String>();
			items.add(imageUrl);
			TouchGallerySerializable gallery = new TouchGallerySerializable();
			gallery.setItems(items);
			gallery.setClickIndex(0);
			// The gallery holds just this URL with index 0 selected, passed under the
			// touchGalleryItems extra.
			context.startActivity(new Intent(context, TouchGalleryActivity.class).putExtra("touchGalleryItems", gallery));
		} else {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("image", imageUrl));
		}
	}
}
