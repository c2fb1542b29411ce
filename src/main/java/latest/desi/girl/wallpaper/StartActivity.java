/*
 * Loads a list of apps from the server into a three-column grid, and puts an interstitial ad in
 * front of both the button and the back key. FetchAppsTask runs fetchApps off the main thread, and
 * fetchApps stores the parsed entries in the static AppInfo.item list. onPostExecute then hands
 * that list to AppAdapter. nextAction records which control showed the ad: 1 from btnClick opens
 * MainActivity once the ad closes, and 2 from the back key shows the exit dialog. With no loaded
 * ad each control acts at once, and btnClick first checks for a connected network.
 */
package latest.desi.girl.wallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    int nextAction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        // Permits every operation on the main thread, including network and disk access.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        // Without a connected network no fetch starts, and the grid gets no adapter.
        if (isNetworkAvailable()) {
            new FetchAppsTask().execute();
        }

        //------------------Ad------------------
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad first, so one can be ready for the next tap or back press.
                requestAd();
                if(nextAction == 1) {
                    Intent i = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(i);
                }
                if(nextAction==2){
                    showExitDialog();
                }

            }
        });

        NativeExpressAdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

    }

    public void btnClick(View v) {
       // Set before the ad shows, so onAdClosed knows to open MainActivity.
       nextAction = 1;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // The network check runs only when no ad is loaded. After an ad closes, MainActivity
            // opens without this check.
            if (isNetworkAvailable()) {
                Intent i = new Intent(StartActivity.this, MainActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(),"Please Start Internet Connection.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!interstitialAd.isLoaded()){
            requestAd();
        }
    }

    @Override
    public void onBackPressed() {
        nextAction = 2;
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            showExitDialog();
        }
    }

    /**
     * Choosing no only dismisses the dialog; choosing yes finishes this activity.
     */
    private void showExitDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Do you want to exit ?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so both checks are
        // needed.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //-----------Fetch apps from server-----------
    class FetchAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            fetchApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reads the static list rather than a task result. After a failed fetch, the adapter
            // shows whatever AppInfo.item held before, which is empty on the first run.
            recyclerView.setAdapter(new AppAdapter(StartActivity.this, AppInfo.getItems()));
        }
    }

    /**
     * Posts the package name as form field pid. When the JSON reply has success equal to 1, it
     * replaces AppInfo.item with the entries of the reply's arrlist array. Any other success
     * value, or a caught network or parse error, leaves the static list unchanged.
     */
    public void fetchApps() {
        ArrayList<AppInfo> item = new ArrayList<>();
        String URL = null;
        String response = "";
        try {
            URL = Urls.join(Server.getAddress(getApplicationContext()), Server.APPS_PATH) + Server.APPS_PAGE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(URL);

        try {
            List<NameValuePair> pairs = new ArrayList<>(3);

            pairs.add(new BasicNameValuePair("pid", getApplicationContext().getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(pairs));

            HttpResponse serverResponse = client.execute(post);
            response = EntityUtils.toString(serverResponse.getEntity());
            // Expects {"success":1,"arrlist":[{"application":..,"app_id":..,"link":..}]}. A
            // missing field throws JSONException, and since the list is stored only after the
            // loop, nothing from this reply is kept.
            JSONObject jobj = new JSONObject(response);
            int success = jobj.getInt("success");
            if (success == 1) {
                JSONArray arrayList = jobj.getJSONArray("arrlist");
                for (int i = 0; i < arrayList.length(); i++) {
                    JSONObject object = arrayList.getJSONObject(i);
                    String application = object.getString("application");
                    String appId = object.getString("app_id");
                    String link = object.getString("link");

                    AppInfo appInfo = new AppInfo();
                    appInfo.setApplication(application);
                    appInfo.setAppId(appId);
                    appInfo.setLink(link);
                    item.add(appInfo);
                }
                // Replaces the list object rather than filling the old one, so the adapter built
                // afterwards receives the new list.
                AppInfo.setItems(item);
            }
        } catch (ClientProtocolException ex) {
        } catch (IOException | JSONException ex) {
        }
        // Runs whether or not the request succeeded, because every checked exception above is
        // caught.
        client.getConnectionManager().shutdown();
    }

    /**
     * Holds one app entry's name, id and link, plus the static list that fetchApps fills and the
     * adapter reads.
     */
    public static class AppInfo {
        String application = "";
        String appId = "";
        String link = "";

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public static ArrayList<StartActivity.AppInfo> getItems() {
            return item;
        }

        public static void setItems(ArrayList<StartActivity.AppInfo> item) {
            StartActivity.AppInfo.item = item;
        }

        /**
         * Starts as an empty list, so getItems returns an empty list rather than null before the
         * first successful fetch.
         */
        public static ArrayList<StartActivity.AppInfo> item = new ArrayList<>();
    }
}
