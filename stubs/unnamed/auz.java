package unnamed;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for a gallery library's image loader: loads one image's URL through Picasso.
 */
public class auz {
    private final String url;

    public auz(String url) {
        this.url = url;
    }

    /** Loads the image into the view. */
    public void a(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
