/*
 * Runs a fill-tool tap off the UI thread. It records a type-1 history entry for the current page
 * with the truncated touch point and the current paint color, fills that page's bitmap and then
 * sends message 2 to redrawHandler.
 */
package ru.valdabex.draw.general;

class FillTask
implements Runnable {
    final float x;
    final float y;
    final DrawingView view;

    FillTask(DrawingView drawingView, float x, float y) {
        this.view = drawingView;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        DrawAction drawAction = new DrawAction(this.view.activity, this.view.activity.currentPage - 1, 1);
        drawAction.setPoint((int)this.x, (int)this.y);
        drawAction.color = this.view.activity.currentPaint.getColor();
        // busy is set before the shared history and bitmaps change, so touch and onDraw on the UI
        // thread skip their work meanwhile.
        this.view.activity.busy = 100;
        // addAction may bake the oldest fill through floodFill, so it runs before this fill sets
        // fillResult.
        this.view.activity.drawingView.addAction(drawAction);
        this.view.activity.drawingView.floodFill(this.view.activity.state.pageBitmaps[this.view.activity.currentPage - 1], drawAction.getPoint(), drawAction.color);
        this.view.activity.redrawHandler.sendEmptyMessage(2);
    }
}
