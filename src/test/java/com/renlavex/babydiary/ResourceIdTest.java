/*
 * Checks that label_law resolves to the expected text through the babydiary R class under
 * Robolectric.
 */
package com.renlavex.babydiary;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdTest {

	@Test
	public void stringLoadsUnderTheIdThatRJavaNames() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("免责声明", app.getString(R.string.label_law));
	}
}
