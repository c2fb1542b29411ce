package latest.desi.girl.wallpaper;

import android.content.Context;

/**
 * The server settings: its address comes from the string resource "server", and the static strings
 * are the path and page of each list.
 */
public class Server {
    /** Path and page of the apps list. */
    public static final String APPS_PATH = "apps/";
    public static final String APPS_PAGE = "list";
    /** Path and page of the wallpapers list. */
    public static final String WALLPAPERS_PATH = "wallpapers/";
    public static final String WALLPAPERS_PAGE = "list";

    public static String getAddress(Context context) {
        return context.getString(R.string.server);
    }
}
