/*
 * Callback carrying a mute flag and the current volume.
 */
package com.daldavex.ninety.audio;

public interface OnAudioChangedListener {
	void onAudioChanged (boolean muteStatus,int currentVolume);
}
