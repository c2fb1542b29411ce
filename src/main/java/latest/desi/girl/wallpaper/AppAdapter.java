package latest.desi.girl.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The start screen's cards: one app each, with its name and icon. A tap opens the app's store page.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<StartActivity.AppInfo> items;

    public AppAdapter(Context context, ArrayList<StartActivity.AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the card gets the parent's layout params, but attachToRoot is
        // false because RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // app is final so the anonymous listener can capture it. Each bind sets a new listener, so
        // a recycled card opens its current item, not the one it showed before.
        final StartActivity.AppInfo app = items.get(position);
        holder.name.setText(app.getApplication());
        Picasso.with(context)
                .load(app.getLink())
                .placeholder(R.drawable.ic_loading)
                .error(R.mipmap.ic_launcher)
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getAppId())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up icon and name once per inflated card, so each bind reuses them without searching
     * the view tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
