/*
 * Fetches the wallpaper list with one POST request, fills the static wallpapers list from the
 * response's "val" array, and shows that list in a grid whose cells load thumbnails by link.
 * Tapping a cell stores its index in selectedPosition, which SetWallpaper reads together with
 * wallpapers. The tap then shows the interstitial if one is loaded, or opens SetWallpaper
 * directly. nextAction tells the ad's close listener where to go: 2, set by the back key, finishes
 * the activity, and any other value opens SetWallpaper.
 */
package latest.desi.girl.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared with SetWallpaper, which reads links from it by index. onCreate replaces it with a
     * new empty list, so a recreated activity does not append onto earlier entries.
     */
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
    /**
     * Index in wallpapers of the last tapped cell. SetWallpaper opens its gallery at this item.
     */
    public static int selectedPosition = 0;
    /**
     * Created in onCreate. onResume, onBackPressed and grid taps all call it, so they rely on
     * onCreate having run first.
     */
    public static InterstitialAd interstitialAd;
    GridView gridView;
    /**
     * 1 means open SetWallpaper after the ad closes, and 2 means finish. It starts at 1.
     */
    int nextAction = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gridView = findViewById(R.id.mList);
        wallpapers = new ArrayList<Wallpaper>();

        JsonObjectRequest jsonRequest = null;
        JSONObject jsonParams = new JSONObject();
        try {
            // The page name is concatenated after Urls.join, so it is appended directly onto the
            // joined path.
            String URL = Urls.join(Server.getAddress(getApplicationContext()), Server.WALLPAPERS_PATH) + Server.WALLPAPERS_PAGE;
            // jsonParams is empty, so the POST body is the empty JSON object {}.
            jsonRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("msg success-->", response.toString());
                            try {
                                // Expects {"val":[{"id":..,"wallpaper":..},...]}. A missing key
                                // throws JSONException, which stops the loop. Items added before
                                // it stay in wallpapers, and no adapter is set.
                                JSONArray jArray = response.getJSONArray("val");

                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject jObject = jArray.getJSONObject(i);
                                    String id = jObject.getString("id");
                                    String link = jObject.getString("wallpaper");

                                    Log.i("link : ", link);

                                    Wallpaper item = new Wallpaper();
                                    item.setId(id);
                                    item.setLink(link);

                                    wallpapers.add(item);
                                }
                                // The adapter holds the same list object, so grid positions equal
                                // the wallpapers indexes that SetWallpaper later uses.
                                gridView.setAdapter(new GridAdapter(MainActivity.this, wallpapers));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, so the grid stays without an adapter.
                    Log.i("msg  error1-->", error.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each attempt may take up to 50000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this.getApplicationContext()).add(jsonRequest);

        //------------Ad-------------
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad before navigating, because the closed one has already been
                // shown.
                requestAd();
                if (nextAction == 2) {
                    finish();
                } else {
                    Intent i = new Intent(MainActivity.this, SetWallpaper.class);
                    startActivity(i);
                }
            }
        });
    }

    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a new ad only while interstitialAd.isLoaded() is false. That same check decides
        // between showing the ad and navigating directly.
        if (!interstitialAd.isLoaded()) {
            requestAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the ad shows, so onAdClosed finishes instead of opening SetWallpaper.
        nextAction = 2;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    public class GridAdapter extends BaseAdapter {

        private Activity context;
        private LayoutInflater inflater = null;
        ArrayList<Wallpaper> items;
        int counter = 0;

        public GridAdapter(Activity context,
                           final ArrayList<Wallpaper> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Wallpaper; a caller that needs the item
            // must index items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // convertView is not reused. Every call inflates a fresh cell and a fresh holder.
            View view = inflater.inflate(R.layout.item, null);
            holder = new ViewHolder();
            holder.thumbnail = view.findViewById(R.id.mthumb);
            // Picasso shows ic_loading while the link loads and the launcher icon if loading
            // fails.
            Picasso.with(context)
                    .load(items.get(position).getLink())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is final, so each cell's listener stores its own index.
                    selectedPosition = position;
                    // With a loaded ad, navigation waits until onAdClosed. Without one,
                    // SetWallpaper opens at once.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent i = new Intent(MainActivity.this, SetWallpaper.class);
                        startActivity(i);
                    }
                }

            });
            return view;
        }

        public class ViewHolder {
            ImageView thumbnail;
        }

    }
}
