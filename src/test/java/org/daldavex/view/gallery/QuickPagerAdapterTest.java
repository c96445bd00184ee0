package org.daldavex.view.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickPagerAdapterTest {

	@Test
	public void followsTheCallersListAndReusesPagesPerPosition() {
		Context context = RuntimeEnvironment.getApplication();
		List<String> list = new ArrayList<String>();
		QuickPagerAdapter<String> adapter = new QuickPagerAdapter<String>(context, android.R.layout.simple_list_item_1, list) {
			@Override
			protected View convertView(BaseAdapterHelper helper, List<String> items, View convertView, int position) {
				TextView text = helper.getView(android.R.id.text1);
				text.setText(items.get(position));
				return convertView;
			}
		};
		assertEquals(0, adapter.getCount());
		list.add("a");
		list.add("b");
		adapter.notifyDataSetChanged();
		assertEquals(2, adapter.getCount());

		FrameLayout container = new FrameLayout(context);
		View page = (View) adapter.instantiateItem(container, 1);
		assertEquals("b", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
		adapter.destroyItem(container, 1, page);
		list.set(1, "c");
		assertSame(page, adapter.instantiateItem(container, 1));
		assertEquals("c", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
	}
}
