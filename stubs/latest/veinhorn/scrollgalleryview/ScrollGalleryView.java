package latest.veinhorn.scrollgalleryview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a gallery library's view: the current item large above a row of thumbnails, a tap
 * on a thumbnail shows its item.
 */
public class ScrollGalleryView extends LinearLayout {
    private final ImageView current;
    private final LinearLayout thumbnails;
    private final List<MediaInfo> items = new ArrayList<>();
    private int thumbnailSize = 100;
    private int currentItem;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        current = new ImageView(context);
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView row = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        row.addView(thumbnails);
        addView(row);
    }

    /** The thumbnails' size in pixels. */
    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    /** Zooming the shown image is not offered here. */
    public ScrollGalleryView setZoom(boolean zoom) {
        return this;
    }

    /** The library hosts its pages as fragments; this stand-in needs none. */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        return this;
    }

    /** Takes a display setting of the library; this stand-in has one look. */
    public ScrollGalleryView b(boolean setting) {
        return this;
    }

    /** Adds items, each with its thumbnail. */
    public ScrollGalleryView addMedia(List<MediaInfo> media) {
        for (MediaInfo item : media) {
            final int position = items.size();
            items.add(item);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            thumbnails.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            item.loader.loadMedia(thumbnail);
        }
        return this;
    }

    /** Shows the item at this position. */
    public void setCurrentItem(int position) {
        currentItem = position;
        items.get(position).loader.loadMedia(current);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
