package com.nortevio;

import static org.junit.Assert.assertEquals;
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

/** The start: the launcher activity that the manifest names, launched in the host. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Launches the activity that the package manager gives as the app's launcher, up to resumed. */
	@SuppressWarnings("unchecked")
	public static ActivityController<GameActivity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (ActivityController<GameActivity>) Robolectric.buildActivity(launcher, intent).setup();
	}

	@Test
	public void launcherStartsTheGameWithItsBridgeAndAds() throws Exception {
		ActivityController<GameActivity> controller = launch();
		Activity activity = controller.get();

		assertTrue(activity instanceof GameActivity);
		GameActivity game = (GameActivity) activity;
		assertSame(game, XQGENativeActivity.m_myActivity);
		assertNotNull(game.m_adSDK);
		assertSame(game, game.m_adSDK.mActivity);
		assertEquals("com.evsalin.pool.live", game.getPackName());
		assertEquals("1.0", game.getAppVersion());

		controller.pause().stop().destroy();
		assertTrue(game.isDestroyed());
	}
}
