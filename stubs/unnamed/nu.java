package unnamed;

import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's error under a short name: wraps the error that Volley gives.
 */
public class nu extends VolleyError {
    nu(VolleyError cause) {
        super(cause);
    }
}
