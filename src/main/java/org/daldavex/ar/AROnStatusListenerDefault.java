/*
 * No-op status listener: rotation updates are ignored, and creating one logs a warning.
 */
package org.daldavex.ar;

import android.util.Log;

class AROnStatusListenerDefault implements AROnStatusListener {

	public AROnStatusListenerDefault() {
		Log.w("***AREngine.Warning***",
				"setOnStatusChangedListener(AROnStatusChangedListener l)\nMethod's param should not be null.");
	}

	/**
	 * Rotation angles are discarded; nothing is stored.
	 */
	@Override
	public void onRotationChanged(float x, float y, float z) {
	}
}
