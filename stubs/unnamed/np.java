package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stand-in for Volley's response listeners under short names: each hands Volley's call on.
 */
public interface np {
    /** Gets a request's answer. */
    interface b<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Gets a request's error. */
    interface a extends Response.ErrorListener {
        void a(nu error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(new nu(error));
        }
    }
}
