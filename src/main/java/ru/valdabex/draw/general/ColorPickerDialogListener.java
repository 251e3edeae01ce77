/*
 * Forwards palette callbacks to the dialog's listener; a confirm is passed on as onColorChange and
 * then dismisses the dialog.
 */
package ru.valdabex.draw.general;

class ColorPickerDialogListener implements OnColorChangeListener {
    final ColorPickerDialog dialog;
    ColorPickerDialogListener(ColorPickerDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onColorChange(int x, int y) {
        dialog.listener.onColorChange(x, y);
    }

    @Override
    public void onColorConfirm(int x, int y) {
        dialog.listener.onColorChange(x, y);
        dialog.dismiss();
    }
}
