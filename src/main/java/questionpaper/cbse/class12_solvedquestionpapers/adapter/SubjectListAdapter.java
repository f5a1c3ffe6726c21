/*
 * Lists subjects as rows of a single kind, each showing the subject's icon and its name followed
 * by " Videos", and reports a tap on the row to an ItemClickListener with the row's current
 * position. The overridden onCreateViewHolder and onBindViewHolder only delegate to the typed
 * create and bind methods, which is where the cast from the raw holder type takes place.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.b.Subject;

public class SubjectListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The subjects shown, kept as the caller's own list and read on each bind and count.
     */
    ArrayList<Subject> items;
    ItemClickListener listener;

    public interface ItemClickListener {
        void onVideoClick(int position);
    }

    public SubjectListAdapter(Context ctx, ArrayList<Subject> arr, ItemClickListener clickListener) {
        context = ctx;
        items = arr;
        listener = clickListener;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        ImageView iconView;
        TextView titleView;

        public VideoViewHolder(View v) {
            super(v);
            containerLayout = v.findViewById(R.id.biology_video);
            iconView =  v.findViewById(R.id.syllabus_icon);
            titleView = v.findViewById(R.id.text);

        }

    }




    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.subject_video_layout, parent, false);
        return new VideoViewHolder(view);
    }

    public void bindVideoViewHolder(final VideoViewHolder holder, int position) {
        // Subject.getId is used as a drawable resource id for the row icon.
        holder.iconView.setImageResource(items.get(position).getId());
        // For example, a subject named Physics is titled Physics Videos.
        holder.titleView.setText(items.get(position).getName() + " Videos");
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than at bind, so it follows
                // changes to the list since then.
                listener.onVideoClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VideoViewHolder instances.
        bindVideoViewHolder((VideoViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent,viewType);
    }
}
