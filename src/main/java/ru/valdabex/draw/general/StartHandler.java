/*
 * Receives messages for StartActivity. Code 0 carries an HTML string: the string "-1" opens the
 * general activity, and any other text is kept in news_html and loaded into newsView as UTF-8 HTML
 * with no base URL.
 */
package ru.valdabex.draw.general;

import android.os.Handler;
import android.os.Message;

class StartHandler
extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default: {
                // Other codes fail here only when assertions are enabled.
                assert false;
                break;
            }
            case 0: {
                // obj must be a non-null String, or the cast or equals call throws.
                String html = (String) message.obj;
                if (html.equals("-1")) {
                    this.activity.openGeneralActivity();
                    break;
                }
                this.activity.news_html = html;
                this.activity.newsView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }
}
