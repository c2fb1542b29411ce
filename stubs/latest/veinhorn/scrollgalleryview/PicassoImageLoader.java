package latest.veinhorn.scrollgalleryview;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for a gallery library's image loader: loads one image's URL through Picasso.
 */
public class PicassoImageLoader {
    private final String url;

    public PicassoImageLoader(String url) {
        this.url = url;
    }

    /** Loads the image into the view. */
    public void loadMedia(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
