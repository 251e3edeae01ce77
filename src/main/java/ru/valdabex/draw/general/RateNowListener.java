/*
 * Rate-now button of showRateDialog. It sets ocenil and nedostavat in one commit, so init stops
 * counting and locked lessons open, then opens the market URI for the package and dismisses.
 * Unlike RateAndOpenListener, it leaves lesson statuses unchanged.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateNowListener
        implements View.OnClickListener {
    final SharedPreferences.Editor editor;
    final Context context;
    final Dialog dialog;

    RateNowListener(SharedPreferences.Editor editor, Context context, Dialog dialog) {
        this.editor = editor;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null editor skips the writes, but the market URI is still opened.
        if (this.editor != null) {
            this.editor.putBoolean("ocenil", true);
            this.editor.putBoolean("nedostavat", true);
            this.editor.commit();
        }
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RateHelper.packageName)));
        this.dialog.dismiss();
    }
}
