/*
 * Dismisses the dialog it was built with and writes no preferences; RateHelper uses it for the
 * cancel button of the simple rate dialog.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.view.View;

final class CancelRateListener
implements View.OnClickListener {
    final Dialog dialog;

    CancelRateListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
