package org.daldavex.view;

import static org.junit.Assert.assertNotNull;

import com.daldavex.ninety.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimImageViewTest {

	@Test
	public void coverStaysWhenTheAnimationStops() throws InterruptedException {
		AnimImageView view = new AnimImageView(RuntimeEnvironment.getApplication());
		view.addAllFrames(new int[] { R.drawable.btn_check_prize, R.drawable.btn_get_hint });
		view.start();
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		view.showCover();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNotNull(view.getDrawable());
	}
}
