/*
 * Shows playlists as rows with a thumbnail and a title, and reports a tap on the title to a
 * PlaylistClickListener with the row's current position. Thumbnails are loaded with Picasso,
 * trying the local cache first and going to the network only if that fails. The row whose
 * getNowplaying is true is drawn with a violet title, and every other row is reset to dark grey.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.Playlist;

public class VideoPlaylistAdapter extends RecyclerView.Adapter {
    public interface PlaylistClickListener {
        void onPlaylistClick(int position);
    }

    Context context;
    ArrayList<Playlist> items;
    PlaylistClickListener listener;

    /**
     * Holds the thumbnail and title views of one playlist_layout row.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;


        public PlaylistViewHolder(View v) {
            super(v);
            thumbnailView =  v.findViewById(R.id.playlist_image);
            titleView =  v.findViewById(R.id.playlist_name);

        }


    }


    public VideoPlaylistAdapter(Context ctx, ArrayList<Playlist> arr, PlaylistClickListener clickListener) {
        context = ctx;
        items = arr;
        listener = clickListener;
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.playlist_layout, parent, false);
        return new PlaylistViewHolder(view);
    }

    public void bindPlaylistViewHolder(final PlaylistViewHolder holder, final int position) {
        // Resets to dark grey before the now-playing check below, because that check only ever
        // sets the highlight colour; without the reset a recycled holder would keep the violet
        // text of a row that was playing.
        holder.titleView.setTextColor(Color.rgb(66, 66, 66));
        // When thumbnails is null, no image load is started for this row, and a recycled
        // holder's pending load and image are cleared.
        if (items.get(position).getSnippet().getThumbnails() != null) {
            // Try the cached thumbnail first, fall back to a network load on failure
            Picasso.get().load(items.get(position).getSnippet().getThumbnails().getHigh().getUrl()).fit().networkPolicy(NetworkPolicy.OFFLINE).into(holder.thumbnailView, new Callback() {
                // Nothing more is needed when the cached copy loads, since Picasso has already put
                // it into the view.
                @Override
                public void onSuccess() {
                }

                // After a cache miss, repeats the same request without NetworkPolicy.OFFLINE so
                // Picasso may fetch the high-resolution URL over the network; the position used is
                // the one captured at bind time.
                @Override
                public void onError(Exception e) {
                    Picasso.get().load(items.get(position).getSnippet().getThumbnails().getHigh().getUrl()).fit().into(holder.thumbnailView);
                }
            });
        } else {
            Picasso.get().cancelRequest(holder.thumbnailView);
            holder.thumbnailView.setImageDrawable(null);
        }
        holder.titleView.setText(items.get(position).getSnippet().getTitle());
        // Only the title view is clickable, and each bind replaces the listener from the holder's
        // earlier use.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPlaylistClick(holder.getAdapterPosition());
            }
        });
        // getNowplaying returns a boxed Boolean, so the null check comes first to avoid unboxing
        // null; only true gives the violet rgb(148, 0, 211).
        if (items.get(position).getNowplaying() != null && items.get(position).getNowplaying()) {
            holder.titleView.setTextColor(Color.rgb(148, 0, 211));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder instances.
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }
}
