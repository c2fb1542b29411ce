/*
 * Shows every link from MainActivity.wallpapers in a zoomable gallery opened at
 * MainActivity.selectedPosition, and offers share, set-as-wallpaper and save actions on the
 * current item. Each action maps getCurrentItem() to a link in MainActivity.wallpapers. It gets
 * the bitmap through downloadBitmap on a DownloadTask, which reuses the single static cachedBitmap
 * when the link matches cachedUrl. Share and save check that cache on the main thread first and
 * skip the task on a match. The back key shows a loaded interstitial and finishes when it closes;
 * without a loaded ad it finishes at once.
 */
package latest.desi.girl.wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import latest.veinhorn.scrollgalleryview.MediaInfo;
import latest.veinhorn.scrollgalleryview.PicassoImageLoader;
import latest.veinhorn.scrollgalleryview.ScrollGalleryView;

public class SetWallpaper extends AppCompatActivity {
    /**
     * Holds the links in MainActivity.wallpapers order, so a gallery index is also a wallpapers
     * index.
     */
    private static final ArrayList<String> urls = new ArrayList<>();
    /**
     * A single-entry cache. downloadBitmap writes it on the task's worker thread, and the share
     * and save actions read it on the main thread.
     */
    public static Bitmap cachedBitmap = null;
    /** The url that cachedBitmap was downloaded from. */
    static String cachedUrl = null;
    ScrollGalleryView galleryView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallapper);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final List<MediaInfo> galleryItems = new ArrayList<>(urls.size());

        // the list is static, so drop the entries of an earlier visit
        urls.clear();
        for (int i = 0; i < MainActivity.wallpapers.size(); i++) {
            urls.add(MainActivity.wallpapers.get(i).getLink());
        }

        // Clears the bitmap kept from an earlier visit.
        cachedBitmap = null;

        // Builds one Picasso-backed loader per link, in the same order as urls.
        for (String url : urls) {
            galleryItems.add(MediaInfo.mediaLoader(new PicassoImageLoader(url)));
        }

        galleryView = findViewById(R.id.scroll_gallery_view);
        galleryView
                .setThumbnailSize(250)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(galleryItems);

        // This index is valid in the gallery only because the gallery holds exactly the wallpapers
        // entries, in order.
        galleryView.setCurrentItem(MainActivity.selectedPosition);
        galleryView.b(true);

        //------------Ad-------------
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // The interstitial here sits only between the back key and leaving, so closing it
                // ends the activity.
                finish();
            }
        });

        NativeExpressAdView adView = findViewById(R.id.adView1);
        // The native ad loads once per onCreate; only the interstitial is requested again in
        // onResume.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only when none is loaded, so coming back to the screen does not replace a ready
        // ad.
        if (!interstitialAd.isLoaded()) {
            requestAd();
        }
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so the up arrow and any other item count as handled.
        return true;
    }

    public void ShareWallpaper(View mView) {
        // The cache is used only when it holds the current item's link. Otherwise the task
        // downloads the image, and downloadBitmap replaces the cache with the result.
        if (cachedBitmap != null && MainActivity.wallpapers.get(galleryView.getCurrentItem()).getLink().equals(cachedUrl)) {
            shareBitmap(cachedBitmap, "Wallpaper");
        } else {
            // getCurrentItem() indexes MainActivity.wallpapers directly, which works because the
            // gallery was built from it in order.
            new DownloadTask() {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    shareBitmap(bitmap, "Wallpaper");
                }
            }.execute(MainActivity.wallpapers.get(galleryView.getCurrentItem()).getLink());
        }

    }

    /**
     * Encodes the bitmap as PNG into the app cache directory under fileName plus ".jpg", then
     * sends it as image/png through the FileProvider. The provider's authority is the package name
     * plus ".fileprovider".
     */
    private void shareBitmap(Bitmap bitmap, String fileName) {
        try {
            // The fixed name means each share overwrites the previous share file.
            File file = new File(this.getCacheDir(), fileName + ".jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
            // needing storage permission.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws if no provider with this authority covers the cache directory.
            // The catch below only prints that exception.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always starts a task, but downloadBitmap itself returns the cache when the link matches.
     */
    public void SetWallapaper(View mView) {
        new DownloadTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null result from a failed download or decode is skipped without any message.
                if (bitmap != null)
                    setAsWallpaper(bitmap);
            }
        }.execute(MainActivity.wallpapers.get(galleryView.getCurrentItem()).getLink());
    }

    public void SaveImage(View mView) {
        if (cachedBitmap != null && MainActivity.wallpapers.get(galleryView.getCurrentItem()).getLink().equals(cachedUrl)) {
            saveBitmap(cachedBitmap);
        } else {
            new DownloadTask() {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    saveBitmap(bitmap);
                }
            }.execute(MainActivity.wallpapers.get(galleryView.getCurrentItem()).getLink());
        }
    }

    /**
     * Saves as JPEG at quality 90 into a folder named after the app_name string, under the
     * external storage root.
     */
    private void saveBitmap(Bitmap bmp) {
        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        // The result is not checked. If the folder cannot be made, the write below throws and the
        // failure toast shows.
        myDir.mkdirs();
        Random generator = new Random();
        // nextInt(10000) gives 0 to 9999, for example Image-4821.jpg. A number already taken is
        // drawn again, so no earlier saved image is replaced.
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        while (file.exists())
            file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Asks the media scanner to add the saved image, so it shows up in media apps.
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
            Toast.makeText(this, "Download Wallpaper successfully!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Download Wallpaper failed!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * cachedBitmap is returned while url is the one it was downloaded from, until onCreate clears
     * it. On an IOException, or data BitmapFactory cannot decode, the result is
     * null.
     */
    public static Bitmap downloadBitmap(final String url) {
        Bitmap bitmap = null;
        if (cachedBitmap != null && url.equals(cachedUrl)) {
            bitmap = cachedBitmap;
        } else {
            try {
                // getInputStream throws an IOException for HTTP error statuses, so those also end
                // in a null result.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // The cache is written even when decoding gave null. The cachedBitmap != null
                // check above then forces the next call to download again.
                cachedBitmap = bitmap;
                cachedUrl = url;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /** Downloads the bitmap at a url on the AsyncTask worker thread, off the main thread. */
    abstract class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... url) {
            // Only the first argument is used; every execute call in this class passes exactly one
            // link.
            return downloadBitmap(url[0]);
        }
    }


    /**
     * Sets the system wallpaper through WallpaperManager. On an IOException the stack trace is
     * printed and no toast is shown.
     */
    private void setAsWallpaper(Bitmap bitmap) {
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        try {
            wpm.setBitmap(bitmap);
            Toast.makeText(this, "Set wallpaper successfully!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
