/*
 * Gives text an outline by drawing it twice: first as a 4-pixel stroke with round joins in the
 * lesson background color, then as the normal fill in the view's own text colors.
 */
package ru.valdabex.draw.general;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.valdabex.draw.dark_pony.R;

/**
 * TextView c обводкой текста
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The original colors are saved because setTextColor replaces them for the stroke pass.
        // They are set back before the fill pass.
        ColorStateList states = getTextColors();
        final TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10);
        setTextColor(getResources().getColor(R.color.colorLessonBackground));
        paint.setStrokeWidth(4);
        super.onDraw(canvas);
        // The paint is shared with the TextView, so its style is set back to FILL, or the second
        // pass would also draw an outline.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(states);
        super.onDraw(canvas);
    }
}
