/*
 * Draws the palette as a grid of COLUMNS square cells, filled from R.array.palette in row order,
 * and outlines the selected cell. Touches become cell coordinates that are passed to an
 * OnColorChangeListener. The selection is stored as a column and row, and selectedY * COLUMNS +
 * selectedX gives the colour's index, the same formula LessonActivity.setPaint uses to read the
 * array.
 */
package ru.valdabex.draw.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import ru.valdabex.draw.dark_pony.R;

/**
 * Палитра: сетка ячеек из массива palette, выбранная ячейка обведена
 */
public class ColorPickerView extends View {

    /** Количество столбцов палитры */
    static final int COLUMNS = 4;

    /** Цвета палитры по строкам */
    private final int[] colors;

    /** Положение выбранного цвета на палитре */
    private int selectedX, selectedY;

    private OnColorChangeListener listener;

    private final Paint paint = new Paint();

    public ColorPickerView(Context context) {
        super(context);
        colors = getResources().getIntArray(R.array.palette);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int x, int y) {
        selectedX = x;
        selectedY = y;
        invalidate();
    }

    /** Квадратные ячейки во всю ширину */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the number of full rows times the cell width. For example, 12 colours at width
        // 400 give 3 rows of 100 pixels, so the height is 300.
        setMeasuredDimension(width, width * (colors.length / COLUMNS) / COLUMNS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLUMNS;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % COLUMNS * cell, i / COLUMNS * cell, (i % COLUMNS + 1) * cell, (i / COLUMNS + 1) * cell, paint);
        }
        // Рамка выбранной ячейки: чёрная на светлом цвете, белая на тёмном
        int selected = colors[selectedY * COLUMNS + selectedX];
        // The sum of the three channels picks the outline colour: pure red gives 255 and a white
        // frame, while yellow gives 510 and a black one.
        paint.setColor(Color.red(selected) + Color.green(selected) + Color.blue(selected) > 384 ? Color.BLACK : Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cell / 10);
        // The inset of cell / 20 is half the stroke width, so the centred stroke stays wholly
        // inside the cell.
        canvas.drawRect(selectedX * cell + cell / 20, selectedY * cell + cell / 20, (selectedX + 1) * cell - cell / 20, (selectedY + 1) * cell - cell / 20, paint);
    }

    /** Касание выбирает ячейку, отпускание пальца подтверждает выбор */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) COLUMNS;
        // Clamping keeps a drag outside the view on the grid: with 100-pixel cells, x = 450 gives
        // column 4, clamped to 3, and x = -150 gives -1, clamped to 0.
        int x = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() / cell)));
        int y = Math.max(0, Math.min(colors.length / COLUMNS - 1, (int) (event.getY() / cell)));
        setSelectedPosition(x, y);
        if (event.getAction() == MotionEvent.ACTION_UP)
            listener.onColorConfirm(x, y);
        else
            listener.onColorChange(x, y);
        // Returning true keeps the following move and up events coming to this view; every action
        // except ACTION_UP, including down, is reported as a change.
        return true;
    }
}
