package com.veldania.souyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.activeshow.CommFixture;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not a test): launches the launcher activity, or -Dactivity=<class> with
 * -Dextras=key=value,... (signed in as -Duser=<userId> of the server's state; -Dclick=texts to click
 * after the start), prints the screen's visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// The server starts first so the sign-in below and the app's requests find its state.
		System.out.println("server: " + server.SouyueServer.start());
		// -Duser=1001: signed in as that user of the server's state
		for (JsonElement e : server.SouyueServer.state().getAsJsonArray("users")) {
			// With no -Duser no user matches and nothing is saved.
			if (e.getAsJsonObject().get("userId").getAsString().equals(System.getProperty("user"))) {
				// A copy is used so adding userType leaves the server's state unchanged.
				JsonObject user = e.getAsJsonObject().deepCopy();
				user.addProperty("userType", "1");
				UserManager.getInstance().saveUser(new Gson().fromJson(user, User.class));
			}
		}
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veldania.souyue");
		String name = System.getProperty("activity");
		// -Dactivity replaces the launch intent; extras go on whichever intent is used.
		if (name != null) {
			intent = new Intent().setClassName("com.veldania.souyue", name);
		}
		String extras = System.getProperty("extras", "");
		// Pairs without "=" are skipped; splitting at the first "=" lets values contain "=".
		// Example: "tab:int=3" puts int extra "tab" = 3.
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1);
				// key:int=3 passes an int extra (e.g. MainActivity's tab), key:long=7 a long
				if (key.endsWith(":int")) {
					// 4 and 5 are the lengths of ":int" and ":long", cut from the key.
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else if (key.endsWith(":long")) {
					intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs the activity through create, start, resume and visible.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle(activity);
		// -Dclick=动态,删除,确定: then clicks the shown view of each text in turn (in the dialog when one shows)
		for (String text : System.getProperty("click", "").split(",")) {
			if (text.length() > 0) {
				// top() returns the showing dialog when there is one, so texts are looked up there
				// first.
				CommFixture.text(top(activity), text).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the click's animations
				settle(activity);
			}
		}
		View root = top(activity);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
	}

	/** The window on top: the dialog that shows, else the activity's. */
	private static View top(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, hence the isShowing check.
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
	}

	/** Lets the screen run for 2 s (1 s on the looper's clock), drawing a frame each step as a device does (scrolls run in draw). */
	private static void settle(Activity activity) throws InterruptedException {
		// 20 steps of 50 ms looper time make 1 s on the looper; the 100 ms sleeps make 2 s of real
		// time for background threads to deliver.
		for (int i = 0; i < 20; i++) {
			View root = top(activity);
			// At least 1 px, because createBitmap rejects zero sizes before the first layout.
			root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(100);
		}
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// "[*] " marks selected views.
			System.out.println((view.isSelected() ? "[*] " : "    ") + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
