/*
 * Shows topper papers mixed with Facebook native ads in a RecyclerView, keeping the same view-type
 * scheme as PaperAdapter: 0 for a Paper, 1 for an Ad. onCreateViewHolder inflates topper_layout or
 * native_ad_layout for those numbers, and onBindViewHolder fills the matching holder, so the
 * numbers in all three methods must stay in step. Paper rows have no image view and send taps on
 * their buttons, download icon and whole row to a PaperActionListener along with the row's current
 * position. The list passed in is the one read on every bind and count.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

public class PaperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the native ad row's views, found once when the holder is created so later binds reuse
     * them.
     */
    private class TopperNativeAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView iconView;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView titleView;
        TextView bodyView;
        TextView socialContextView;
        TextView sponsoredLabelView;

        public TopperNativeAdViewHolder( View view) {
            super(view);
            this.rootView = view;
            iconView =  view.findViewById(R.id.native_ad_icon);
            titleView =  view.findViewById(R.id.native_ad_title);
            mediaView =  view.findViewById(R.id.native_ad_media);
            socialContextView =  view.findViewById(R.id.native_ad_social_context);
            bodyView =  view.findViewById(R.id.native_ad_body);
            sponsoredLabelView =  view.findViewById(R.id.native_ad_sponsored_label);
            ctaButton =  view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer =  view.findViewById(R.id.ad_choices_container);
        }
    }
    Context context;
    /**
     * Rows in display order; Paper objects become topper rows, Ad objects become ad rows, and
     * anything else is given type -1.
     */
    ArrayList<Object> items;
    PaperActionListener listener;

    /**
     * Receives each of a topper row's four tap targets together with the position read when the
     * tap happens.
     */
    public interface PaperActionListener {
        void onSolvedClick(int position);
        void onUnsolvedClick(int position);
        void onDownloadClick(int position);
        void onRootClick(int position);
    }

    public PaperAdapter2(Context context,  ArrayList<Object> items,  PaperActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated into the parent's layout parameters without being attached, because
        // the RecyclerView attaches it itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.topper_layout, parent, false);
            return new TopperViewHolder(view);
        }

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.native_ad_layout, parent, false);
            return new TopperNativeAdViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the runtime class alone, e.g. a Paper for 2018 gives 0 and a native
        // ad object gives 1.
        Object item = items.get(position);
        if (item instanceof Paper) {
            return 0;
        }

        if (item instanceof Ad) {
            return 1;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Uses getItemViewType again, so the cast below matches the holder that onCreateViewHolder
        // made for this position.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final PaperAdapter2.TopperViewHolder topperViewHolder = (TopperViewHolder) holder;
            // Resetting to the download icon before the check below matters for recycled holders,
            // which could otherwise keep a delete icon from a downloaded paper bound earlier.
            topperViewHolder.downloadIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            if (((Paper)items.get(position)).getDownload()) {
                topperViewHolder.downloadIcon.setImageResource(R.drawable.ic_delete_black_24dp);
            }
            // Builds the label from a fixed prefix and the year, e.g. a year of 2020 gives Topper
            // Paper 2020.
            topperViewHolder.paperNameView.setText("Topper Paper " + ((Paper)items .get(position)).getYear());
            // Each bind replaces the holder's previous listeners rather than adding to them.
            topperViewHolder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    // The position is read when the tap happens, so it follows inserts and
                    // removals since the bind; during a removal it is RecyclerView.NO_POSITION.
                    listener.onUnsolvedClick(topperViewHolder.getAdapterPosition());
                }
            });
            topperViewHolder.solvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    listener.onSolvedClick(topperViewHolder.getAdapterPosition());
                }
            });
            topperViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    listener.onDownloadClick(topperViewHolder.getAdapterPosition());
                }
            });
            topperViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    listener.onRootClick(topperViewHolder.getAdapterPosition());
                }
            });
        } else if (viewType == 1) {
            TopperNativeAdViewHolder nativeAdViewHolder = (TopperNativeAdViewHolder) holder;
            // The cast assumes each Ad in the list is a NativeAd.
            NativeAd nativeAd = (NativeAd) items.get(position);

            // Unregister last ad
            nativeAd.unregisterView();

            // Setting the Text
            AdIconView nativeAdIcon = nativeAdViewHolder.iconView;
            MediaView nativeAdMedia = nativeAdViewHolder.mediaView;
            TextView nativeAdTitle = nativeAdViewHolder.titleView;
            Button nativeAdCallToAction = nativeAdViewHolder.ctaButton;
            LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
            TextView sponsoredLabel = nativeAdViewHolder.sponsoredLabelView;
            TextView nativeAdSocialContext = nativeAdViewHolder.socialContextView;
            TextView nativeAdBody = nativeAdViewHolder.bodyView;

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's space in the layout when the ad has no call to action,
            // so the row height does not change between ads.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // The container is cleared before the new AdChoicesView is added, otherwise a reused
            // row would accumulate one choices view per bind.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // The title and the call-to-action button are the only views passed to the ad as
            // clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Binds the ad to this row's root, media and icon views; the unregisterView call above
            // first releases any views the same ad was tied to.
            nativeAd.registerViewForInteraction(nativeAdViewHolder.rootView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

     /**
      * Holds the views of one topper_layout row, which has no image view, unlike the sample rows
      * in PaperAdapter.
      */
     class TopperViewHolder extends RecyclerView.ViewHolder {
        Button solvedButton;
        Button unsolvedButton;
        ImageView downloadIcon;
        RelativeLayout rootLayout;
        TextView paperNameView;

        public TopperViewHolder(View itemView) {
            super(itemView);
            paperNameView =  itemView.findViewById(R.id.paper_name);
            solvedButton =  itemView.findViewById(R.id.solvedpaper);
            unsolvedButton =  itemView.findViewById(R.id.unsolvedpaper);
            downloadIcon =  itemView.findViewById(R.id.download);
            rootLayout =  itemView.findViewById(R.id.root);
        }
    }
}
