/*
 * Rate button of the simple rate dialog. markRated sets both flags, rewrites lesson statuses and
 * dismisses the dialog, then the market URI for RateHelper.packageName is opened.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateAndOpenListener
        implements View.OnClickListener {
    final Context context;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    RateAndOpenListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RateHelper.markRated(this.context, this.editor, this.dialog);
        // packageName is set by RateHelper.init. If init has not run, the null is concatenated as
        // the text "null".
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RateHelper.packageName)));
    }
}
