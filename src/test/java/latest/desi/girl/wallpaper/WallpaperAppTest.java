/*
 * Drives the start screen, the wallpaper grid and the gallery under Robolectric, against the HTTP
 * backend started on Backend.PORT before each test and stopped after it. startBackend writes three
 * PNGs whose widths tell the wallpapers apart, plus an apps file whose Self line carries this
 * app's package. Screens fill from background threads, so tests poll with waitFor, which advances
 * the main looper until a condition holds. Buttons that download go through tap, which queues
 * AsyncTask work on a paused executor and runs it explicitly. The shared, saved or set image's
 * width then shows which wallpaper was acted on.
 */
package latest.desi.girl.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app does, through its own activities, against the backend from stubs/ with three
 * wallpapers, 20, 30 and 40 pixels wide, and three apps, one of them this app.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {
    /**
     * Holds the images, the icon and the apps file. JUnit deletes it after each test, so a test
     * that deletes wallpapers leaves the next one with all three.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Reassigned by answer, so stopBackend stops whichever server currently holds the port.
     */
    private HttpServer server;
    /**
     * Kept so tests can delete images to make a download fail or the list empty.
     */
    private File images;

    @Before
    public void startBackend() throws IOException {
        images = folder.newFolder();
        // Writes 0.png, 1.png and 2.png with widths 20+10*i, that is 20, 30 and 40. The backend
        // lists them in name order, so grid position i shows width 20+10*i.
        for (int i = 0; i < 3; i++) {
            png(new File(images, i + ".png"), 20 + 10 * i);
        }
        // icon.png lies beside the apps file, the folder the backend serves /icons/ from. Its
        // width of 12 tells a loaded icon from the placeholder.
        png(folder.newFile("icon.png"), 12);
        File apps = folder.newFile();
        // Each line is name, package and icon file split by tabs. The Self line uses this app's
        // package, so the start screen is expected to show only Alpha and Beta.
        Files.writeString(apps.toPath(), "Alpha\ta.alpha\ticon.png\nSelf\tlatest.desi.girl.wallpaper\ticon.png\nBeta\tb.beta\ticon.png");
        server = Backend.start(Backend.PORT, images, apps);
        // Empties the static app list, so the start screen doesn't begin with items left by an
        // earlier test.
        StartActivity.AppInfo.setItems(new ArrayList<StartActivity.AppInfo>());
        // each test has its own cache folder, and FileProvider keeps the first that it saw
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void stopBackend() {
        // A delay of 0 stops the server at once, freeing the port for the next test's backend.
        server.stop(0);
    }

    @Test
    public void startScreenListsTheOtherApps() {
        ViewGroup list = appList();
        // Waits until the second card's icon is the 12-pixel PNG rather than the placeholder, so
        // the list has finished loading before its names are read.
        waitFor(() -> width(list.getChildAt(1).findViewById(R.id.icon)) == 12);
        assertEquals("Alpha", name(list.getChildAt(0)));
        assertEquals("Beta", name(list.getChildAt(1)));
    }

    @Test
    public void tapOnAnAppOpensItsStorePage() {
        // Card 1 is Beta because Self is left out, so the store page must be for b.beta.
        appList().getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=b.beta"), intent.getData());
    }

    @Test
    public void startButtonOpensTheGridOnlyWithANetwork() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no active network, the second tap must show a toast and start nothing.
        // getNextStartedActivity returning null confirms that nothing was queued.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.start).performClick();
        assertEquals("Please Start Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExiting() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The negative button must keep the activity open, and the positive one must finish it.
        answerExitDialog(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        answerExitDialog(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperGridListsTheWallpapers() {
        GridView grid = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.mList);
        // A width of 40 in the third cell shows that the grid keeps the backend's name order.
        waitFor(() -> grid.getChildCount() == 3 && width(grid.getChildAt(2)) == 40);
    }

    @Test
    public void tapOnAWallpaperOpensTheGalleryAtIt() {
        MainActivity grid = Robolectric.setupActivity(MainActivity.class);
        SetWallpaper gallery = openGallery(grid, 1);
        // Position 1 is the 30-pixel wallpaper, and the gallery's large view, child 0, must load
        // it.
        assertEquals(1, gallery.galleryView.getCurrentItem());
        waitFor(() -> width(gallery.galleryView.getChildAt(0)) == 30);
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void galleryShowsEveryWallpaperAndThumbnailsPickOne() {
        SetWallpaper gallery = openGallery(Robolectric.setupActivity(MainActivity.class), 0);
        assertEquals(3, thumbnails(gallery).getChildCount());
        // Thumbnail 2 must switch the large view to the 40-pixel image. Both the home menu item
        // and back must then finish the gallery.
        thumbnails(gallery).getChildAt(2).performClick();
        waitFor(() -> width(gallery.galleryView.getChildAt(0)) == 40);
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
        SetWallpaper another = openGallery(Robolectric.setupActivity(MainActivity.class), 0);
        another.onBackPressed();
        assertTrue(another.isFinishing());
    }

    @Test
    public void shareSendsTheShownWallpaperAsPng() throws IOException {
        SetWallpaper gallery = openGallery(Robolectric.setupActivity(MainActivity.class), 1);
        assertEquals(30, sharedWidth(gallery));
    }

    @Test
    public void setMakesTheShownWallpaperTheDevicesOne() {
        SetWallpaper gallery = openGallery(Robolectric.setupActivity(MainActivity.class), 2);
        // Position 2 is 40 pixels wide, so the system wallpaper set from it must be too.
        tap(gallery, R.id.set);
        assertEquals(40, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Set wallpaper successfully!", ShadowToast.getTextOfLatestToast());

        new File(images, "0.png").delete(); // so its download fails
        // With 0.png gone the backend answers 404. Setting thumbnail 0 must leave the 40-pixel
        // wallpaper in place and show no second toast.
        thumbnails(gallery).getChildAt(0).performClick();
        tap(gallery, R.id.set);
        assertEquals(40, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void saveWritesTheShownWallpaperUnderTheAppsFolder() {
        SetWallpaper gallery = openGallery(Robolectric.setupActivity(MainActivity.class), 0);
        assertEquals(20, savedWidth(gallery));
        assertEquals("Download Wallpaper successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSaveAndSetActOnTheWallpaperShownNotTheOneFetchedBefore() throws IOException {
        SetWallpaper gallery = openGallery(Robolectric.setupActivity(MainActivity.class), 0);
        // Set downloads wallpaper 0 first. Share after thumbnail 1 must then send 30 pixels and
        // save after thumbnail 2 must write 40, so neither may reuse the earlier download.
        tap(gallery, R.id.set);
        thumbnails(gallery).getChildAt(1).performClick();
        assertEquals(30, sharedWidth(gallery));
        thumbnails(gallery).getChildAt(2).performClick();
        assertEquals(40, savedWidth(gallery));
    }

    @Test
    public void anEmptyWallpaperListShowsAnEmptyGrid() {
        // With no images the backend answers {"val":[]}. The grid must still get an adapter, but
        // with no cells.
        for (File image : images.listFiles()) {
            image.delete();
        }
        GridView grid = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.mList);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void answersThatTheScreensCannotUseLeaveThemAsTheyWere() throws IOException {
        StartActivity.AppInfo earlier = new StartActivity.AppInfo();
        earlier.setApplication("Earlier");
        earlier.setLink("http://localhost:" + Backend.PORT + "/earlier.png");
        StartActivity.AppInfo.setItems(new ArrayList<>(List.of(earlier)));
        // A reply without success 1 must leave the start screen with the list it already had, so
        // the card still reads Earlier.
        answer("{\"success\":0}");
        assertEquals("Earlier", name(appList().getChildAt(0)));

        // The second entry lacks a wallpaper link. MainActivity.wallpapers is expected to hold one
        // item while the grid gets no adapter.
        answer("{\"val\":[{\"id\":\"1\",\"wallpaper\":\"http://localhost/0.png\"},{\"id\":\"2\"}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> MainActivity.wallpapers.size() == 1);
        assertNull(((GridView) main.findViewById(R.id.mList)).getAdapter());
    }

    /** Puts a server in the backend's place that gives this answer to every request. */
    private void answer(String json) throws IOException {
        server.stop(0);
        // Binds Backend.PORT on all interfaces and sends the same JSON for every path, including
        // image requests.
        server = HttpServer.create(new InetSocketAddress(Backend.PORT), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, json.length());
            exchange.getResponseBody().write(json.getBytes());
            exchange.close();
        });
        server.start();
    }

    /** The start screen's list, once it shows its apps. */
    private static ViewGroup appList() {
        ViewGroup list = Robolectric.setupActivity(StartActivity.class).findViewById(R.id.card_recycler_view);
        // Requires at least one card, so an empty list before loading does not count as loaded.
        waitFor(() -> list.getChildCount() == StartActivity.AppInfo.getItems().size() && list.getChildCount() > 0);
        return list;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.name)).getText().toString();
    }

    private static void answerExitDialog(StartActivity activity, int button) {
        activity.onBackPressed();
        // The latest dialog is the exit dialog just shown. The idle afterwards runs what the click
        // posted before the caller checks isFinishing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the grid, taps the wallpaper at this position and starts the gallery it opens. */
    private static SetWallpaper openGallery(MainActivity grid, int position) {
        GridView list = grid.findViewById(R.id.mList);
        // All three cells must exist before the tap. The gallery is then built from the started
        // intent, so it receives the tapped position.
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(position).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(SetWallpaper.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetWallpaper.class, intent).setup().get();
    }

    private static ViewGroup thumbnails(SetWallpaper gallery) {
        // The gallery's child 1 is the horizontal scroll row and its child 0 is the thumbnail
        // strip, so thumbnail i matches wallpaper i.
        return (ViewGroup) ((ViewGroup) gallery.galleryView.getChildAt(1)).getChildAt(0);
    }

    /**
     * Taps a button whose download must go to the AsyncTask worker, not hold up the main thread,
     * then runs that download and what the main thread does with it.
     */
    private static void tap(SetWallpaper gallery, int button) {
        PausedExecutorService worker = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        gallery.findViewById(button).performClick();
        // runAll returns 1 only if the click queued exactly one background task instead of
        // downloading on the main thread. idle then delivers that task's result to the main
        // thread.
        assertEquals(1, worker.runAll());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Share, and gives the width of the PNG behind the content Uri that it lets the receiver read. */
    private static int sharedWidth(SetWallpaper gallery) throws IOException {
        tap(gallery, R.id.share);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        // Read permission must be granted, because the receiver reads the image through a content
        // Uri.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Decodes the shared PNG through the app's own resolver, the same Uri the receiver would
        // open.
        return BitmapFactory.decodeStream(gallery.getContentResolver().openInputStream(uri)).getWidth();
    }

    /** Taps Save, and gives the width of the one JPEG under external storage / app name, handed to the media scanner. */
    private static int savedWidth(SetWallpaper gallery) {
        tap(gallery, R.id.save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Wallpapers").listFiles();
        // Exactly one saved file is expected, named Image- plus digits with a .jpg extension, and
        // its path must have been handed to the media scanner.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        return BitmapFactory.decodeFile(saved[0].getPath()).getWidth();
    }

    /** The width of the image that a view shows; the placeholder is 48 pixels wide. */
    private static int width(View view) {
        // A view without a BitmapDrawable throws ClassCastException here, which fails the test
        // instead of yielding a width.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    private static void waitFor(BooleanSupplier done) {
        // Runs at most 200 rounds. Each round advances the looper clock by 250 ms and sleeps 50 ms
        // of real time for the backend and Picasso threads, so the final assert fails after about
        // 10 s real and 50 s of looper time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static void png(File file, int width) throws IOException {
        // Every PNG is 10 pixels high and zero-filled, so width is the only thing that tells
        // images apart.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
