package org.daldavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamsUtilsTest {

	@Test
	public void missingKeysGiveDefaultsAndNullRemoves() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(ParamsUtils.getString(context, ParamsList.USER_ID));
		assertEquals(0, ParamsUtils.getInt(context, ParamsList.ARTICLES_SIZE));
		assertTrue(ParamsUtils.getBoolean(context, ParamsList.FIRST_IN));

		ParamsUtils.setParam(context, "42", ParamsList.USER_ID);
		assertEquals("42", ParamsUtils.getString(context, ParamsList.USER_ID));
		ParamsUtils.setParam(context, null, ParamsList.USER_ID);
		assertNull(ParamsUtils.getString(context, ParamsList.USER_ID));
	}
}
