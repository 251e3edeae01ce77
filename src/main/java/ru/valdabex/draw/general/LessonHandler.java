package ru.valdabex.draw.general;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class LessonHandler extends Handler {
    final LessonActivity activity;
    LessonHandler(LessonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 1 means no change, 2 means the page bitmap is ready, and 404 means the load
        // failed. After any code, including unknown ones, busy is reset, the loading UI is
        // hidden, and the view is redrawn.
        switch (msg.what) {
            // OK
            case 1:
                break;
            // Готово
            case 2:
                if(activity.fillResult != null) {
                    // При успехе просто подставляем картинку
                    activity.state.pageBitmaps[activity.currentPage - 1] = activity.fillResult;
                    activity.pageCanvases[activity.currentPage - 1].setBitmap(activity.state.pageBitmaps[activity.currentPage - 1]);
                }
                else{
                    Toast.makeText(activity.getApplicationContext(), "Error 1 =(", Toast.LENGTH_LONG).show();
                }
                break;
            // Ошибка 404
            case 404:
                // Уведомим пользователя об ошибке
                Toast.makeText(activity.getApplicationContext(), "Error 2 =(", Toast.LENGTH_LONG).show();
                break;
        }
        // Загрузка закончена
        activity.busy = 0;
        // Убираем индикатор загрузки
        activity.progressBar.setVisibility(View.GONE);
        // Убираем подпись
        activity.loadingText.setVisibility(View.GONE);
        // Вывод результата
        activity.drawingView.invalidate();
    }
}
