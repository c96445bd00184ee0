/*
 * Checks that PostureTracker.isRightOrientation treats headings on either side of north, such as
 * 355 and 5 or 5 and -5, as matching.
 */
package org.daldavex.ar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PostureTrackerTest {

	@Test
	public void headingAcrossNorthPointsAtATargetNearNorth() {
		assertTrue(PostureTracker.isRightOrientation(355f, 5f, 20f));
		assertTrue(PostureTracker.isRightOrientation(5f, -5f));
		assertFalse(PostureTracker.isRightOrientation(5f, 90f, 20f));
	}
}
