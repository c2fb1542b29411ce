package unnamed;

import android.app.Activity;
import android.app.ActionBar;
import android.app.FragmentManager;

/**
 * Stand-in for a support library's activity base, on the framework's Activity.
 */
public class if_ extends Activity {
    /** The action bar. */
    public a f() {
        return new a(getActionBar());
    }

    /** The fragment manager. */
    public FragmentManager e() {
        return getFragmentManager();
    }

    /** The support library's action bar, on the framework's. */
    public static class a {
        private final ActionBar actionBar;

        a(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows the home-as-up arrow. */
        public void a(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
