/*
 * Shows a palette view as the dialog's content, places its marker at the position given to the
 * constructor, and passes picks to the caller's listener through ColorPickerDialogListener, which
 * reads the listener field. The title is Russian when the device language is Russian or Ukrainian,
 * and English otherwise.
 */
package ru.valdabex.draw.general;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ColorPickerDialog extends Dialog {

    /** Положение выбранного цвета на палитре */
    private int selectedX, selectedY;

    /** Слушатель для передачи нового цвета */
    OnColorChangeListener listener;

    public ColorPickerDialog(Context context,
                             OnColorChangeListener listener,
                             int selectedX,
                             int selectedY) {
        super(context);
        this.listener = listener;
        this.selectedX = selectedX;
        this.selectedY = selectedY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorPickerView view = new ColorPickerView(getContext());
        // The wrapper forwards both callbacks to the listener field, so that field must be
        // non-null before a pick, and it closes this dialog on confirm.
        view.setOnColorChangeListener(new ColorPickerDialogListener(this));
        setContentView(view);
        view.setSelectedPosition(selectedX, selectedY);
        if (AppUtils.isRussianLocale(getContext()))
            setTitle("Смена Цвета");
        else
            setTitle("Change Color");
    }
}
