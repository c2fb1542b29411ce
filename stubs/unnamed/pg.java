package unnamed;

import android.content.Context;

/**
 * Stand-in for an ad service's interstitial ad. The service is not here, so no ad ever loads, and
 * a show closes at once.
 */
public class pg {
    private oz listener;

    public pg(Context context) {
    }

    /** Takes the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(oz listener) {
        this.listener = listener;
    }

    /** Loads nothing. */
    public void a(pb request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows nothing, and tells the listener the ad closed. */
    public void b() {
        listener.c();
    }
}
