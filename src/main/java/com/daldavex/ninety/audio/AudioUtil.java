/*
 * Reports the music stream volume to one listener through a lazily created singleton. register
 * stores a context, gets the AudioManager and listens for volume-change broadcasts. Each broadcast
 * re-reads the volume and calls the listener with a muted flag and the level. register must run
 * before a listener is set or the volume is read.
 */
package com.daldavex.ninety.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 获取手机音量
 * 
 *
 */
public class AudioUtil {

	private AudioManager audioManager;
	private Context mContext;
	private OnAudioChangedListener listener;
	private AudioReceiver receiver;
	
	/**
	 * 单例
	 */
	private static class Util {
		/**
		 * Created on the first getInstance call, when the nested class is initialised.
		 */
		public static AudioUtil INSTANCE = new AudioUtil();
	}

	private AudioUtil() {
	}

	public static AudioUtil getInstance() {

		return Util.INSTANCE;
	}

	
	public AudioUtil register(Context context) {
		mContext = context;
		return register();
	}

	private AudioUtil register() {
		audioManager = (AudioManager) mContext
				.getSystemService(mContext.AUDIO_SERVICE);
		receiver = new AudioReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		mContext.registerReceiver(receiver, filter);
		return this;
	}

	public void unRegister(){
		// Calling this before any register fails here, before any receiver is removed.
		if(mContext == null) {
			throw new RuntimeException("The context is null. You have not registered!");
		}
		mContext.unregisterReceiver(receiver);
	}
	public void setAudioChangedListener(OnAudioChangedListener l) {
		listener=l;
		obtainCurVolum();
	}
	public void obtainCurVolum() {
		int volume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (listener!=null) {
			// Muted means a level of exactly 0.
			listener.onAudioChanged(volume == 0 , volume);
		}
	}

	private class AudioReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				obtainCurVolum();
			}
		}
	}
}
