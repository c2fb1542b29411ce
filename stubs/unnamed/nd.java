package unnamed;

import com.android.volley.DefaultRetryPolicy;

/**
 * Stand-in for Volley's retry policy under a short name: hands on to Volley.
 */
public class nd extends DefaultRetryPolicy {
    public nd(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
