package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for Volley's request queue under a short name: hands on to Volley.
 */
public class og {
    private final RequestQueue queue;

    private og(RequestQueue queue) {
        this.queue = queue;
    }

    public static og a(Context context) {
        return new og(Volley.newRequestQueue(context));
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
