package unnamed;

import android.content.Context;

import latest.desi.girl.wallpaper.R;

/**
 * The server settings: its address comes from the string resource "server", and the static strings
 * are the path and page of each list.
 */
public class auy {
    /** Path and page of the apps list. */
    public static final String a = "apps/";
    public static final String b = "list";
    /** Path and page of the wallpapers list. */
    public static final String c = "wallpapers/";
    public static final String d = "list";

    public static String a(Context context) {
        return context.getString(R.string.server);
    }
}
