package android.app.wallpaper;

/**
 * A host workaround: Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35
 * lacks, so WallpaperManager loads only with it here.
 */
public class WallpaperDescription {
}
