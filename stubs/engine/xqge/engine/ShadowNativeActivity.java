// Stand-in for the native game engine, which is not in this repo and is not rebuilt. The real
// NativeActivity.onCreate loads the engine's library through a dex class loader, which the host
// (Robolectric) has not: this shadow runs Activity.onCreate only. NativeActivity's other natives
// are no-ops in the host.
package xqge.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject
	private NativeActivity realNativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		reflector(ActivityOnCreate.class, realNativeActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityOnCreate {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
