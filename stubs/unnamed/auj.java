package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for an image loader under a short name: hands on to Picasso.
 */
public class auj {
    private final Picasso picasso;

    private auj(Picasso picasso) {
        this.picasso = picasso;
    }

    public static auj a(Context context) {
        return new auj(Picasso.with(context));
    }

    public a a(String url) {
        return new a(picasso.load(url));
    }

    /** One image's request: its placeholder, its error image and its target. */
    public static class a {
        private final RequestCreator request;

        a(RequestCreator request) {
            this.request = request;
        }

        public a a(int placeholderId) {
            request.placeholder(placeholderId);
            return this;
        }

        public a b(int errorId) {
            request.error(errorId);
            return this;
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
