/*
 * Fetches the news page for the device language with the Apache HTTP client and wraps it in HTML
 * that sets the text colour to AppUtils.textColor. It always posts exactly one message 0 to
 * AppUtils.handler, so the receiver gets an answer even when the request fails.
 */
package ru.valdabex.draw.general;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Фоновый поток загрузки новостей: шлёт AppUtils.handler сообщение 0 со страничкой в цвете
 * текста AppUtils.textColor или "-1", если новостей нет
 */
class NewsLoaderThread extends Thread {

    @Override
    public void run() {
        // Stays "-1" unless the response is status 200 with a non-empty body; any exception also
        // leaves it unchanged.
        String html = "-1";
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://apps.example/index.php?p=news&l=" + AppUtils.locale.getLanguage());
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                String page = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (page.length() > 0)
                    html = "<html><body style=\"color:" + AppUtils.textColor + "\">" + page + "</body></html>";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = html;
        AppUtils.handler.sendMessage(msg);
    }
}
