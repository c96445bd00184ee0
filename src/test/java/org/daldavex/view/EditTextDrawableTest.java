package org.daldavex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldavex.ninety.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EditTextDrawableTest {

	@Test
	public void marginsFromTheLayoutAreTakenAsTheyAre() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.edit_left_margin, "10dp")
				.addAttribute(R.attr.edit_right_margin, "5dp").build();
		RelativeLayout.LayoutParams set = (RelativeLayout.LayoutParams) new EditTextDrawable(activity, attrs).getChildAt(0)
				.getLayoutParams();
		assertEquals(20, set.leftMargin);
		assertEquals(10, set.rightMargin);
		RelativeLayout.LayoutParams unset = (RelativeLayout.LayoutParams) new EditTextDrawable(activity).getChildAt(0)
				.getLayoutParams();
		assertEquals(4, unset.leftMargin);
	}
}
