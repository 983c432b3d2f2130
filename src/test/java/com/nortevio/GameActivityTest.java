/*
 * Checks that the launcher the manifest names is a GameActivity wired to the bridge and the ad
 * driver, and that microphone capture reaches the engine. The other test classes share launch. It
 * finds the launcher through the package manager rather than by class name, so each test runs the
 * activity the app would start. The audio test feeds a fixed PCM pattern through Robolectric's
 * AudioRecord source and counts the chunks that arrive at the engine's native entry point.
 */
package com.nortevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dallerel.xqgelib.XQGENativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import xqge.engine.ShadowGameActivity;

/** The start: the launcher activity that the manifest names, launched in the host. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Launches the activity that the package manager gives as the app's launcher, up to resumed. */
	@SuppressWarnings("unchecked")
	public static ActivityController<GameActivity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, and its component names the
		// class to build.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// Robolectric's setup drives create, start, post-create, resume and visible, so callers
		// get a resumed activity.
		return (ActivityController<GameActivity>) Robolectric.buildActivity(launcher, intent).setup();
	}

	@Test
	public void launcherStartsTheGameWithItsBridgeAndAds() throws Exception {
		ActivityController<GameActivity> controller = launch();
		Activity activity = controller.get();

		assertTrue(activity instanceof GameActivity);
		GameActivity game = (GameActivity) activity;
		// The bridge keeps the running activity in a static field, which must point to this
		// instance.
		assertSame(game, XQGENativeActivity.m_myActivity);
		assertNotNull(game.m_adSDK);
		assertSame(game, game.m_adSDK.mActivity);
		assertEquals("com.evsalin.pool.live", game.getPackName());
		assertEquals("1.0", game.getAppVersion());

		// The rest of the lifecycle is run to check that teardown completes and the activity ends
		// up destroyed.
		controller.pause().stop().destroy();
		assertTrue(game.isDestroyed());
	}

	@Test
	public void microphoneChunksReachTheEngineUntilStopped() throws Exception {
		byte[] pcm = new byte[4800];
		for (int i = 0; i < pcm.length; i++) {
			// A varied byte pattern means that a chunk copied from the wrong place would not
			// match.
			pcm[i] = (byte) (i * 7);
		}
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
				// Each read fills the requested size from the start of the pattern and sleeps 5 ms
				// to pace the recording thread. The comparison with pcm below therefore expects
				// each chunk to be 4800 bytes long.
				System.arraycopy(pcm, 0, data, offset, size);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
		// The count is static, so it is reset before launch so that chunks from earlier tests are
		// not counted.
		ShadowGameActivity.chunkCount = 0;
		GameActivity game = launch().get();

		game.startRecordAudio();
		AudioRecordThread recording = game.m_audioThread;
		// A second start while the thread is still running must keep the same thread.
		game.startRecordAudio();
		assertSame("a second start starts no other thread", recording, game.m_audioThread);
		long deadline = System.currentTimeMillis() + 10000;
		// The loop polls for up to 10 s until three chunks have arrived, so a slow host does not
		// fail the test.
		while (ShadowGameActivity.chunkCount < 3 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertTrue(ShadowGameActivity.chunkCount >= 3);
		assertArrayEquals(pcm, ShadowGameActivity.lastChunk);

		game.stopRecordAudio();
		recording.join(10000);
		assertFalse(recording.isAlive());

		// A stop made right after a start must still end the new thread within the join time-out.
		game.startRecordAudio();
		game.stopRecordAudio();
		game.m_audioThread.join(10000);
		assertFalse("a stop right after the start ends it", game.m_audioThread.isAlive());
	}
}
