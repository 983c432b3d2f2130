/*
 * Captures microphone audio on a background thread as 8 kHz mono 16-bit PCM and passes each read
 * chunk to GameActivity.APIInputAudio until stopped. The recorder and run flag are static, so all
 * instances share them.
 */
package com.nortevio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

class AudioRecordThread extends Thread {
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	
	static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	
	static final int frequency = 8000;
	static AudioRecord m_audioRecord = null;
	
	/**
	 * Static, so myStop on any instance ends every running loop; each new instance resets it to
	 * true.
	 */
	static volatile boolean m_bRun = true;

	AudioRecordThread() {
		m_bRun = true;
	}

	void myStop() {
		m_bRun = false;
	}

	@Override
	public void run() {
		try {
			Log.i("myaudio", "start");
			if (m_audioRecord == null) {
				m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding,
						4800);
			}
			if(m_audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				// Not kept, so a later start builds a new recorder.
				m_audioRecord.release();
				m_audioRecord = null;
				return ;
			}

			// 4800 bytes hold 2400 samples, which is 0.3 s at 8000 Hz, so a stop takes effect
			// after up to one more read.
			byte[] tempbuffer = new byte[4800];
			m_audioRecord.startRecording();
			while (m_bRun) {
				int len = m_audioRecord.read(tempbuffer, 0, tempbuffer.length);
				// Only the bytes read are passed on; an error code passes nothing.
				if (len > 0)
					GameActivity.APIInputAudio(len < tempbuffer.length ? Arrays.copyOf(tempbuffer, len) : tempbuffer);
				Log.i("myaudio", "data:" + len);
			}
			// Stopped but not released, so the next run reuses the same recorder.
			m_audioRecord.stop();
			Log.i("myaudio", "stop");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
