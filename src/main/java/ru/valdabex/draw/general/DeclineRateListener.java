/*
 * Click handler that passes the context, preference editor and dialog it was built with to
 * RateHelper.markRated, so each instance is tied to one dialog and one editor.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Calls markRated: it sets the same flags as rating and updates the lesson list, but no store page
 * is opened.
 */
final class DeclineRateListener
        implements View.OnClickListener {
    /**
     * Stored once at construction and never reassigned, so a click always acts on the dialog it
     * was created for.
     */
    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    DeclineRateListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RateHelper.markRated(this.context, this.editor, this.dialog);
    }
}
