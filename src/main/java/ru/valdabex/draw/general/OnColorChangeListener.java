package ru.valdabex.draw.general;

/**
 * Both callbacks carry palette coordinates. onColorConfirm marks the final choice.
 */
public interface OnColorChangeListener {
    void onColorChange(int x, int y);
    void onColorConfirm(int x, int y);
}
