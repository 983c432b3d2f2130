package com.nortevio;

import android.os.Bundle;

import com.dallerel.xqgelib.XQGENativeActivity;

/**
 * The game's launcher activity: the engine bridge, with the ad popups and the microphone feed.
 */
public class GameActivity extends XQGENativeActivity {
	/** The one ad driver; the engine calls its show/hide methods directly. */
	public AdSDK m_adSDK = null;
	AudioRecordThread m_audioThread = null;

	/** Hands one chunk of microphone PCM to the engine. */
	public static native void APIInputAudio(byte[] data);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_adSDK = new AdSDK(this, null);
	}

	public void startRecordAudio() {
		// At most one recording thread runs at a time; a finished thread is replaced.
		if (m_audioThread != null && m_audioThread.isAlive()) {
			return;
		}
		m_audioThread = new AudioRecordThread();
		m_audioThread.start();
	}

	public void stopRecordAudio() {
		if (m_audioThread != null) {
			m_audioThread.myStop();
		}
	}
}
