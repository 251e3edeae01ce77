package ru.valdabex.draw.general;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.Locale;

import ru.valdabex.draw.dark_pony.R;

/**
 * Стартовая активити
 */
public class StartActivity extends AppCompatActivity {

    /** Настройки */
    private Configuration config;

    /** Локаль */
    private Locale locale;

    /** HTML с новостями */
    String news_html;

    /** Страничка с новостями */
    WebView newsView;

    /** Инициализация обработчика сообщений из фоновых потоков */
    private final Handler mHandler = new StartHandler(this);

    /** Открывает основную активити */
    final void openGeneralActivity(){
        Intent intent = new Intent(this, GeneralActivity.class);
        startActivity(intent);
    }

    /** Обработчик нажатий */
    public void buttonsClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                openGeneralActivity();
                break;
            case R.id.buttonAllApps:
                // The page language comes from the device locale's language code, for example "ru"
                // or "en".
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/index.php?p=applications&l=" + locale.getLanguage() + "#content"));
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * With a network connection this shows the news page and starts the message loader. Without
     * one it opens GeneralActivity straight away and never calls setContentView, so newsView stays
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getResources().getConfiguration();

        // Получаем локаль устройства
        locale = config.locale;

        // Отображение
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        if (AppUtils.isNetworkAvailable(this)) {
            // Получение уведомлений с сервера
            new MessageLoader(this);

            setContentView(R.layout.activity_start);

            // Страничка с новостями
            newsView = (WebView) findViewById(R.id.webviewNews);
            // Alpha 00 makes the news page fully transparent, so the layout behind it shows
            // through.
            newsView.setBackgroundColor(Color.TRANSPARENT);
            // The text colour goes to the news loader as a "#RRGGBB" string built by
            // AppUtils.toHex.
            int textColor = getResources().getColor(R.color.colorText);

            // On recreation the saved HTML is posted to the handler as message 0 instead of being
            // fetched again. If nothing was saved, the news had not arrived yet and is fetched.
            if (savedInstanceState != null && savedInstanceState.getString("html") != null) {
                // Восстанавливаем состояние
                news_html = savedInstanceState.getString("html");

                // Выводим новости на страничку
                Message msg = new Message();
                msg.what = 0;
                msg.obj = news_html;
                mHandler.sendMessage(msg);
            } else {
                // Получаем новости с сервера
                AppUtils.initAndStart(mHandler, locale, AppUtils.toHex(textColor));
            }
        }
        else
            // Переход в основную активити
            openGeneralActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Восстановить состояния
        news_html = savedInstanceState.getString("html");
    }

    /**
     * The key "html" must match the one read in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Сохраняем состояние
        savedInstanceState.putString("html", news_html);
        super.onSaveInstanceState(savedInstanceState);
    }
}
