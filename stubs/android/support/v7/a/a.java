package android.support.v7.a;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar (its shortened names kept), handing on to the
 * platform ActionBar.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home area */
    public void b(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Sets the icon */
    public void a(int icon) {
        bar.setIcon(icon);
    }

    /** Uses the logo in place of the icon */
    public void a(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }
}
