/*
 * Calls the bridge methods that GameActivity inherits and checks each one against what
 * Robolectric's shadows report. The areas covered are device and locale facts, screen metrics and
 * orientation, window flags, vibration and toasts, memory, network and battery, outside intents,
 * the popup web view, text drawn to a bitmap, random numbers and process exit. Each test launches
 * a fresh activity through GameActivityTest.launch and keeps its controller so the test can drive
 * lifecycle steps. Config qualifiers on single tests fix the locale or the screen, so that the
 * expected numbers are exact.
 */
package com.dallerel.xqgelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.nortevio.GameActivity;
import com.nortevio.GameActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** The engine bridge's own calls, made on GameActivity as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class XQGENativeActivityTest {
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void launch() throws Exception {
		controller = GameActivityTest.launch();
		game = controller.get();
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void deviceAndAppFacts() {
		String uuid = game.getUUID();
		// Parsing the value with UUID.fromString and printing it back checks that it is a
		// well-formed UUID in canonical form. The second call must return the same value.
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertEquals(uuid, game.getUUID());
		assertEquals(Build.MODEL, game.getDeviceModel());
		assertEquals(Build.MODEL, XQGENativeActivity.getStaticDeviceModel());
		assertEquals(Build.DEVICE, game.getDeviceName());
		assertEquals(Build.VERSION.RELEASE, game.getOSVersion());
		assertEquals(35, game.getSDKVersion());
		// The fr-rFR qualifier sets the locale, so the full locale reads fr_FR and the language
		// reads fr.
		assertEquals("fr_FR", game.getDefaultLocale());
		assertEquals("fr", game.getCurrentLanguage());
		assertSame(XQGENativeActivity.class, game.getXQGEClass());

		assertFalse(game.isSimulator());
		// The model set to sdk alone leaves isSimulator false. It turns true only once the device
		// also reads generic.
		ShadowBuild.setModel("sdk");
		assertFalse(game.isSimulator());
		ShadowBuild.setDevice("generic");
		assertTrue(game.isSimulator());

		// A package that is not installed gives -1.
		assertEquals(-1, game.getPackHashCode("com.example.unknown"));
		PackageInfo signed = new PackageInfo();
		signed.packageName = "com.example.signed";
		signed.signatures = new Signature[] {new Signature("0a1b2c"), new Signature("3d4e5f")};
		shadowOf(game.getPackageManager()).installPackage(signed);
		// With two signatures installed, the expected result is the hash of the first one only.
		assertEquals(new Signature("0a1b2c").hashCode(), game.getPackHashCode("com.example.signed"));
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-xhdpi")
	public void screenSizesOrientationAndStretch() {
		// At xhdpi one dp is 2 px, so 400 by 700 dp gives 800 by 1400 pixels and 320 dpi.
		assertEquals(800, game.getScreenWidth());
		assertEquals(1400, game.getScreenHeight());
		assertEquals(320, game.getDPI());

		// At rotation 0 a size taller than it is wide reads 1 and a wider one reads 0. At 90
		// degrees the answers swap, so the result depends on both the size and the display
		// rotation.
		assertEquals(1, game.getNativeOrientation(800, 1400));
		assertEquals(0, game.getNativeOrientation(1400, 800));
		ShadowDisplay display = Shadow.extract(game.getWindowManager().getDefaultDisplay());
		display.setRotation(Surface.ROTATION_90);
		assertEquals(0, game.getNativeOrientation(800, 1400));
		assertEquals(1, game.getNativeOrientation(1400, 800));

		// The expected values fit multiplying by the stretch and truncating toward zero: 3 × 1.5 =
		// 4.5 gives 4, -4.5 gives -4, and 5 × 0.5 = 2.5 gives 2.
		game.setDisplayStretch(1.5f, 0.5f);
		assertEquals(4, game.getScreenByGameX(3));
		assertEquals(-4, game.getScreenByGameX(-3));
		assertEquals(2, game.getScreenByGameY(5));
	}

	@Test
	public void windowOrientationBarsAndSleep() {
		game.setOrientationPortrait();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		game.setOrientationLandscape();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		// These are the three flags that SetHideOSBar is expected to set together.
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
		View decor = game.getWindow().getDecorView();
		game.SetHideOSBar();
		assertEquals(hidden, decor.getSystemUiVisibility());
		// Clearing the flags and then cycling pause and resume checks that resuming sets them
		// again.
		decor.setSystemUiVisibility(0);
		controller.pause().resume();
		assertEquals("reapplied on resume", hidden, decor.getSystemUiVisibility());

		game.setNotSleep();
		// Only the keep-screen-on bit is checked; other window flags may be set as well.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void vibrateAndToast() {
		game.vibrate();
		// The shadow vibrator records the last duration requested, and vibrate is expected to ask
		// for 400 ms.
		assertEquals(400, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		game.toast("level up", Toast.LENGTH_SHORT);
		assertEquals("level up", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemState() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 MiB free is expected back as 300 × 1024, so getFreeMemory reports its value in
		// kilobytes.
		memory.availMem = 300L * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(300 * 1024, game.getFreeMemory());

		assertTrue(game.checkNetwork());
		// Marking the default network inactive makes checkNetwork return false.
		shadowOf((ConnectivityManager) game.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertFalse(game.checkNetwork());

		// Before any sticky battery broadcast the level reads 100. After one with level 30 on
		// scale 60 it reads 50, so the result is a percentage of the scale.
		assertEquals("no battery broadcast", 100, game.getBatteryLevel());
		game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		assertEquals(50, game.getBatteryLevel());
	}

	@Test
	public void emailAndUrlGoToOutsideApps() {
		// sendEmail is expected to start a SENDTO intent with a mailto URI built from the address,
		// and to carry the subject and body as extras.
		game.sendEmail("help@example.com", "Stuck", "Level 3");
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@example.com", mail.getDataString());
		assertEquals("Stuck", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Level 3", mail.getStringExtra(Intent.EXTRA_TEXT));

		game.openUrl("https://example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
	}

	/** The web view that a popup window over the activity shows, or null. */
	private WebView shownWebView() {
		// Robolectric's window manager shadow lists each view added as its own window, so popups
		// show up here rather than in the activity's layout.
		ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
		for (View window : wm.getViews()) {
			WebView found = findWebView(window);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Searches the view tree depth first and returns the first WebView it finds, or null.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void webViewShowsLoadsAndHides() {
		// The first show creates the popup and returns false. Later calls reuse the same WebView,
		// load the new URL and return true.
		assertFalse(game.showWebView("https://example.com/first"));
		WebView web = shownWebView();
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals("https://example.com/first", shadowWeb.getLastLoadedUrl());

		assertTrue(game.showWebView("https://example.com/second"));
		assertEquals("https://example.com/second", shadowWeb.getLastLoadedUrl());

		// The client takes over every URL: a tel: link is not loaded, while an https link is
		// loaded in the same view.
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "tel:5550100"));
		assertEquals("https://example.com/second", shadowWeb.getLastLoadedUrl());
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/third"));
		assertEquals("https://example.com/third", shadowWeb.getLastLoadedUrl());

		// Hiding destroys the WebView and removes its window, so the next show builds a new one
		// and returns false again.
		assertTrue(game.hideWebView());
		assertTrue(shadowWeb.wasDestroyCalled());
		assertNull(shownWebView());
		assertFalse("a new window after hiding", game.showWebView("https://example.com/again"));
	}

	@Test
	public void textBitmapCarriesBaselineAndFitsTheText() {
		Paint plain = new Paint();
		plain.setTextSize(24);
		// The result starts with two bytes, both zero here, then the baseline as a big-endian
		// 16-bit value, then PNG data from offset 4.
		byte[] data = game.loadTextBitmap("Score 42", 24, "", false, false);
		int baseline = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
		assertEquals(0, data[0]);
		assertEquals(0, data[1]);
		// The baseline is the distance from the bitmap's top to the text baseline, which is the
		// font's top metric negated.
		assertEquals((int) -plain.getFontMetrics().top, baseline);
		Bitmap png = BitmapFactory.decodeByteArray(data, 4, data.length - 4);
		// The width is the measured text width rounded up, and the height lies between one and two
		// text sizes.
		assertEquals((int) Math.ceil(plain.measureText("Score 42")), png.getWidth());
		assertTrue(png.getHeight() >= 24 && png.getHeight() < 48);

		// Bold text at the same size is expected to draw wider.
		byte[] bold = game.loadTextBitmap("Score 42", 24, "", true, false);
		assertTrue(BitmapFactory.decodeByteArray(bold, 4, bold.length - 4).getWidth() > png.getWidth());

		plain.setTypeface(Typeface.MONOSPACE);
		// The font name MonoSpace must select the monospace typeface. The test checks this by
		// matching the width that Paint measures with that typeface.
		byte[] mono = game.loadTextBitmap("iiii", 24, "MonoSpace", false, false);
		assertEquals((int) Math.ceil(plain.measureText("iiii")), BitmapFactory.decodeByteArray(mono, 4, mono.length - 4).getWidth());

		// Empty text gives null instead of a bitmap.
		assertNull(game.loadTextBitmap("", 24, "", false, false));
	}

	@Test
	public void randomStaysInRangeAndTerminateEndsTheProcess() {
		Set<Integer> seen = new HashSet<>();
		// 300 draws from random(3) must all fall in 0 to 2, and together they must hit all three
		// values.
		for (int i = 0; i < 300; i++) {
			int r = game.random(3);
			assertTrue(r >= 0 && r < 3);
			seen.add(r);
		}
		assertEquals(3, seen.size());

		game.terminateProcess();
		// Robolectric's process shadow records the kill instead of ending the test run.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
