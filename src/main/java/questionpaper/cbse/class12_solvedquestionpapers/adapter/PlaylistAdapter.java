/*
 * Shows one row per playlist response, drawn from the first item of its items list. Each row gets
 * that item's thumbnail, loaded by Picasso from the cache first and from the network if that
 * fails, and its title. Tapping a row reports the row's current position to the listener, which
 * indexes back into the same list.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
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
import questionpaper.cbse.class12_solvedquestionpapers.playlist.PlaylistResponse;

/**
 * One row per playlist response: the thumbnail and title of its first item.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    public interface OnPlaylistClickListener {
        void onPlaylistClick(int position);
    }

    Context context;
    /**
     * The caller's list, held by reference. Each response must carry at least one item, since
     * binding reads item 0.
     */
    ArrayList<PlaylistResponse> playlists;
    OnPlaylistClickListener listener;

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;

        public PlaylistViewHolder(View v) {
            super(v);
            thumbnailView = v.findViewById(R.id.playlist_image);
            titleView = v.findViewById(R.id.playlist_name);
        }
    }

    public PlaylistAdapter(Context ctx, ArrayList<PlaylistResponse> arr, OnPlaylistClickListener clickListener) {
        context = ctx;
        playlists = arr;
        listener = clickListener;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_layout, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, int position) {
        final Playlist playlist = playlists.get(position).getItems().get(0);
        // When thumbnails are present, the high entry is read without a check, so it must be
        // non-null too. With no thumbnails the image is cleared.
        if (playlist.getSnippet().getThumbnails() != null) {
            // Try the cached thumbnail first, fall back to a network load on failure
            Picasso.get().load(playlist.getSnippet().getThumbnails().getHigh().getUrl()).fit().networkPolicy(NetworkPolicy.OFFLINE).into(holder.thumbnailView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // Uses the same URL and sizing but drops the offline policy, so this retry may
                    // fetch from the network.
                    Picasso.get().load(playlist.getSnippet().getThumbnails().getHigh().getUrl()).fit().into(holder.thumbnailView);
                }
            });
        } else {
            // A recycled holder's pending load and image are cleared.
            Picasso.get().cancelRequest(holder.thumbnailView);
            holder.thumbnailView.setImageDrawable(null);
        }
        holder.titleView.setText(playlist.getSnippet().getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it matches the row after changes to the
                // list.
                listener.onPlaylistClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
