/*
 * Builds a ForeshowBannerView into a bare header and feeds it three forecast titles, parsed with
 * Gson into RollImgList, with a count of 3. It checks the count label and the first title on the
 * front face. Once rolling starts, it checks the second title on the back face, and the roll is
 * stopped at the end of the test.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.souyue.live.LiveTestSupport;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.RollImgList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForeshowBannerViewTest {

	@Test
	public void showsTheCountAndRollsTheForecastTitles() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout header = new LinearLayout(activity);
		activity.setContentView(header);
		final ForeshowBannerView banner = new ForeshowBannerView(activity);
		// attachTo puts the banner's views into the header, and the lookups below find them there.
		banner.attachTo(header);
		List<RollImgList> titles = new ArrayList<RollImgList>();
		for (String title : new String[] {"周五晚八点: 城市夜跑", "周六: 读书会", "周日: 烘焙课"}) {
			titles.add(new Gson().fromJson("{\"title\":\"" + title + "\"}", RollImgList.class));
		}
		// The second argument is the number for the count label, shown as 3场.
		banner.setForeshowData(titles, 3);
		final TextView front = (TextView) header.findViewById(R.id.tv_front);
		final TextView back = (TextView) header.findViewById(R.id.tv_back);
		assertEquals("3场", ((TextView) header.findViewById(R.id.more_forecast_count)).getText().toString());
		assertEquals("周五晚八点: 城市夜跑", front.getText().toString());

		banner.startRoll();
		LiveTestSupport.waitFor("the back face shows the next title", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The back face counts as shown once its parent turns visible; its text is read
				// after that.
				return ((View) back.getParent()).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("周六: 读书会", back.getText().toString());
		banner.stopRoll();
	}
}
