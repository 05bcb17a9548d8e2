/*
 * Builds TemplateTitle and LineControllerView from attribute sets, as a layout would, and checks
 * what each shows. The title bar shows its title and more texts, with the back item gone when
 * canBack is false. A settings line shows its name, shortened content and arrow, or, with isSwitch
 * set, a visible switch and hidden content text.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.veldania.souyue.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The settings row and the title bar as an XML layout declares them. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTitleTest {

	@Test
	public void titleBarShowsItsTextsAndHidesBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TemplateTitle title = new TemplateTitle(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.titleText, "我的直播").addAttribute(R.attr.moreText, "更多")
				.addAttribute(R.attr.canBack, "false").build());
		assertEquals("我的直播", ((TextView) title.findViewById(R.id.title)).getText().toString());
		assertEquals("更多", ((TextView) title.findViewById(R.id.menu_more)).getText().toString());
		assertEquals(View.GONE, title.findViewById(R.id.menu_return).getVisibility());
	}

	@Test
	public void lineShowsNameShortContentOrSwitch() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LineControllerView line = new LineControllerView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.name, "昵称").addAttribute(R.attr.content, "123456789012345678901234567890")
				.addAttribute(R.attr.canNav, "true").build());
		assertEquals("昵称", ((TextView) line.findViewById(R.id.name)).getText().toString());
		// The 30-character content keeps its first 23 characters and gets ... appended:
		// 12345678901234567890123...
		assertEquals("12345678901234567890123...", ((TextView) line.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, line.findViewById(R.id.rightArrow).getVisibility());
		assertEquals(View.GONE, line.findViewById(R.id.btnSwitch).getVisibility());
		LineControllerView switchLine = new LineControllerView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.isSwitch, "true").build());
		assertEquals(View.VISIBLE, ((Switch) switchLine.findViewById(R.id.btnSwitch)).getVisibility());
		assertEquals(View.GONE, switchLine.findViewById(R.id.contentText).getVisibility());
	}
}
