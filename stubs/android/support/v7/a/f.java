package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base (its shortened name kept): the action bar that
 * it gives is the platform's, from Activity.getActionBar().
 */
public class f extends Activity {

    public a f() {
        return new a(getActionBar());
    }

    public a getSupportActionBar() {
        return f();
    }
}
