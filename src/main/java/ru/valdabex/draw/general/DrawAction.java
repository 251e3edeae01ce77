/*
 * Holds one undo-history entry for a zero-based page index. An entry is either a stroke, which is
 * a path plus a paint, or a command with a type, where 0 clears the page's undo layer and 1 is a
 * flood fill that uses color and the point. DrawingView reads entries when it draws the oldest one
 * into the undo layer.
 */
package ru.valdabex.draw.general;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class DrawAction {
    final LessonActivity activity;
    int color;
    boolean isCommand;
    Paint paint;
    Path path;
    int page;
    int pointX;
    int pointY;
    int type;

    /**
     * Command entry. FillTask sets color and the point after building a fill.
     */
    DrawAction(LessonActivity lessonActivity, int page, int type) {
        this.activity = lessonActivity;
        this.page = page;
        this.type = type;
        this.isCommand = true;
    }

    DrawAction(LessonActivity lessonActivity, int page, Path path, Paint paint) {
        this.activity = lessonActivity;
        this.page = page;
        this.path = path;
        this.paint = paint;
        this.isCommand = false;
    }

    public int getColor() {
        return this.color;
    }

    public int getPage() {
        return this.page;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Path getPath() {
        return this.path;
    }

    /**
     * Returns a new Point on each call, so floodFill can move it in place without changing the
     * stored coordinates.
     */
    public Point getPoint() {
        return new Point(this.pointX, this.pointY);
    }

    public int getType() {
        return this.type;
    }

    public void setPoint(int x, int y) {
        this.pointX = x;
        this.pointY = y;
    }
}
