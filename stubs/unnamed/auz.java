package unnamed;

import android.widget.ImageView;

/**
 * Stand-in for a gallery library's image loader: loads one image's URL through auj.
 */
public class auz {
    private final String url;

    public auz(String url) {
        this.url = url;
    }

    /** Loads the image into the view. */
    public void a(ImageView view) {
        auj.a(view.getContext()).a(url).a(view);
    }
}
