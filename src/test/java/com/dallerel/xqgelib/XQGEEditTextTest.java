/*
 * Drives the activity's text-input calls the way the engine makes them, then checks the hidden
 * XQGEEditText they manage: the input type for each keyboard mode, text that is set and typed,
 * keyboard visibility, and whether the view is on screen. editView expects the edit field to be
 * the first child of the last view added to the content frame. So the tests look it up only after
 * a call that adds it.
 */
package com.dallerel.xqgelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.nortevio.GameActivity;
import com.nortevio.GameActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's text input through the hidden XQGEEditText, called as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class XQGEEditTextTest {
	private GameActivity game;

	@Before
	public void launch() throws Exception {
		game = GameActivityTest.launch().get();
	}

	private boolean keyboardShown() {
		return shadowOf((InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	private XQGEEditText editView() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The last child of the content frame is taken to be the layout that holds the edit field.
		ViewGroup editLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (XQGEEditText) editLayout.getChildAt(0);
	}

	@Test
	public void showKeyInputGivesEachTypeItsKeyboard() {
		int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		// Each pair gives the mode passed to showKeyInput and the input type expected for it.
		// Modes 2 and 3 both give a number pad, modes 1 and 4 an email keyboard, and mode 0 ends
		// the loop on plain text.
		int[][] types = {{1, email}, {2, InputType.TYPE_CLASS_NUMBER}, {3, InputType.TYPE_CLASS_NUMBER},
				{4, email}, {0, InputType.TYPE_CLASS_TEXT}};
		for (int[] type : types) {
			assertTrue(game.showKeyInput(type[0]));
			assertEquals(type[1], editView().getInputType());
		}
		assertTrue(keyboardShown());
		assertTrue(game.isShowTopWindow());
	}

	@Test
	public void setTextAndTypedTextReachGetEditText() throws Exception {
		assertEquals("", game.getEditText());
		game.setEditText("hello");
		assertEquals("hello", game.getEditText());

		game.showKeyInput(0);
		// Committing through the input connection acts like the keyboard typing, and the text is
		// appended after what setEditText put there.
		editView().onCreateInputConnection(new EditorInfo()).commitText(" world", 1);
		assertEquals("hello world", game.getEditText());

		game.setEditText("");
		assertEquals("", game.getEditText());

		game.setEditText("from the engine");
		String[] read = new String[1];
		// getEditText is called from another thread, as the engine calls it. Under Robolectric the
		// main looper runs queued work only when it is idled, so the loop idles it every 10 ms
		// until the reader thread ends.
		Thread engine = new Thread(() -> read[0] = game.getEditText());
		engine.start();
		while (engine.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			engine.join(10);
		}
		assertEquals("the engine's thread gets the text", "from the engine", read[0]);
	}

	@Test
	public void hideKeyInputHidesTheKeyboardAndRemovesTheView() {
		// Before any showKeyInput there is no edit view, so hiding has nothing to act on.
		assertFalse("no edit view yet", game.hideKeyInput());

		game.showKeyInput(0);
		XQGEEditText edit = editView();
		assertTrue(game.hideKeyInput());
		assertFalse(keyboardShown());
		// A null parent shows that the view was taken out of the layout, not merely hidden.
		assertNull(edit.getParent());
		assertFalse(game.isShowTopWindow());
	}

	@Test
	public void editViewIsAddedToAndRemovedFromTheScreen() {
		assertTrue(game.addEditToScreen());
		assertTrue(game.isShowTopWindow());
		XQGEEditText edit = editView();
		assertNotNull(edit.getWindowToken());

		game.removeEditFormScreen();
		assertFalse(game.isShowTopWindow());
		assertNull(edit.getParent());
	}
}
