package org.daldavex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimListViewTest {

	@Test
	public void ownScrollListenerKeepsTheFooter() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AnimListView list = new AnimListView(activity);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			items.add("item " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		final List<Integer> firstSeen = new ArrayList<Integer>();
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstSeen.add(firstVisibleItem);
			}
		});
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		list.setSelection(30);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(firstSeen.contains(30));
	}
}
