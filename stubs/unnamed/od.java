package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Stand-in for Volley's JSON object request under a short name: hands on to Volley.
 */
public class od extends JsonObjectRequest {
    public od(int method, String url, JSONObject body, np.b<JSONObject> listener, np.a errorListener) {
        super(method, url, body, listener, errorListener);
    }

    public od a(nd retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }
}
