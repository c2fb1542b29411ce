package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's grid layout: the number of columns of a RecyclerView.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
