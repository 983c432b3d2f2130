/*
 * Wraps an EditText so the engine can raise and drop the soft keyboard on it and, once
 * bindListener has run, receive the whole current text after every change. removeListener detaches
 * only the watcher stored by the latest bindListener, so the two calls go in pairs.
 */
package com.dallerel.xqgelib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The hidden edit field that receives IME input for the engine; each new text goes to
 * XQGENativeActivity.editInputEvent.
 */
public class XQGEEditText extends EditText
{
	/**
	 * Keeps the watcher that bindListener made, so that removeListener detaches that same
	 * instance; it is null until the first bind.
	 */
	private TextWatcher m_myWatcher = null;

	public XQGEEditText(Context context)
	{
		super(context);
	}

	public void openIMEKeyboard()
	{
		// Focus is taken first so that the input method targets this view.
		requestFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public void closeIMEKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void bindListener()
	{
		m_myWatcher = new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// The full text goes to the engine, not the changed part, so the engine always
				// sees the whole field.
				XQGENativeActivity.editInputEvent(s.toString());
			}
		};
		addTextChangedListener(m_myWatcher);
	}

	public void removeListener()
	{
		removeTextChangedListener(m_myWatcher);
	}
}
