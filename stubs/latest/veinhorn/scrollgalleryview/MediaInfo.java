package latest.veinhorn.scrollgalleryview;

/**
 * Stand-in for a gallery library's media item: one image and its loader.
 */
public class MediaInfo {
    public final PicassoImageLoader loader;

    private MediaInfo(PicassoImageLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(PicassoImageLoader loader) {
        return new MediaInfo(loader);
    }
}
