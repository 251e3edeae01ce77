/*
 * Dismisses the dialog it was built with and sets no flag, so RateHelper.init can show the prompt
 * again on a later launch.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.view.View;

final class DismissListener
        implements View.OnClickListener {
    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
