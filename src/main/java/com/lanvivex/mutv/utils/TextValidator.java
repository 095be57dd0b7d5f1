/*
 * Adapts TextWatcher so subclasses only implement validate. It is called after every edit.
 */
package com.lanvivex.mutv.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * A TextWatcher that runs validate after each change. It is not tied to a view, so validate gets
 * no TextView, only the new text.
 */
public abstract class TextValidator implements TextWatcher {

    public abstract void validate(TextView textView, String text);

    @Override
    public void afterTextChanged(Editable s) {
        // The first argument is always null here, because this watcher holds no view.
        validate(null, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
