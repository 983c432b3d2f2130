// Stand-in for the native game engine's side of GameActivity (the engine is not in this repo and is
// not rebuilt): it implements GameActivity's native method and keeps the count and the last of the
// microphone chunks that it receives, where a run can read them.
package xqge.engine;

import com.nortevio.GameActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowNativeActivity {
	public static volatile int chunkCount = 0;
	public static volatile byte[] lastChunk = null;

	@Implementation
	protected static void APIInputAudio(byte[] data) {
		lastChunk = data.clone();
		chunkCount++;
	}
}
