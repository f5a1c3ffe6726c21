/*
 * Shows a mixed list of Paper entries and Facebook native ads in a RecyclerView, choosing each
 * row's layout from the runtime class of its item. getItemViewType maps a Paper to 0 and an Ad to
 * 1, onCreateViewHolder inflates the layout for that number, and onBindViewHolder fills it, so all
 * three methods must agree on the numbers. Taps on a paper row's two buttons, its download icon or
 * the whole row go to a PaperAdapterListener along with the row's position. The caller's list is
 * kept as given, so whoever changes it must also notify the adapter.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.annotation.SuppressLint;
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

public class PaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the views of one inflated native_ad_layout row, looked up once so that binding does
     * not search the view tree again.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView iconView;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView titleView;
        TextView bodyView;
        TextView socialContextView;
        TextView sponsoredLabelView;

        public NativeAdViewHolder(View view) {
            super(view);
            rootView = view;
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
     * Rows in display order: Paper elements become paper rows, Ad elements become ad rows, and any
     * other object gets view type -1.
     */
    ArrayList<Object> items;
    PaperAdapterListener listener;

    /**
     * Callbacks for the four tap targets of a paper row; each receives the adapter position read
     * at the moment of the tap.
     */
    public interface PaperAdapterListener {
        void onSolvedClick(int position);
        void onUnsolvedClick(int position);
        void onDownloadClick(int position);
        void onRootClick(int position);
    }

    public PaperAdapter(Context ctx, ArrayList<Object> arr,  PaperAdapterListener listener) {
        context = ctx;
        items = arr;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout parameters still apply.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.sample_layout, parent, false);
            return new PaperViewHolder(view);
        }

        if (viewType == 1) {
            View view = inflater.inflate(R.layout.native_ad_layout, parent, false);
            return new NativeAdViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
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
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item rather than asking the holder; both come from
        // getItemViewType, so they match as long as the list is not changed without notifying.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final PaperViewHolder paperHolder = (PaperViewHolder) holder;
            // The download icon is reset first because holders are recycled; without it a row that
            // showed the delete icon for a downloaded paper would keep it when rebound to one that
            // is not downloaded.
            paperHolder.downloadIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            if(((Paper)items .get(position)).getDownload())
                paperHolder.downloadIcon.setImageResource(R.drawable.ic_delete_black_24dp);
            paperHolder.imageView.setImageResource(R.drawable.sample);
            // The title is a fixed prefix plus the year, e.g. a Paper whose getYear is 2019 shows
            // Sample Paper 2019.
            paperHolder.paperNameView.setText("Sample Paper " + ((Paper)items .get(position)).getYear());
            // Listeners are set again on every bind; setOnClickListener replaces the earlier one,
            // so recycled holders do not collect extra listeners.
            paperHolder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time rather than captured at bind, so the
                    // listener gets the row's current index after inserts or removals; it is
                    // RecyclerView.NO_POSITION while the row is being removed.
                    listener.onUnsolvedClick(paperHolder.getAdapterPosition());
                }
            });
            paperHolder.solvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSolvedClick(paperHolder.getAdapterPosition());
                }
            });
            paperHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDownloadClick(paperHolder.getAdapterPosition());
                }
            });
            paperHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRootClick(paperHolder.getAdapterPosition());
                }
            });
        } else if (viewType == 1) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // This cast relies on each Ad placed in the list being a NativeAd.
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
            // INVISIBLE rather than GONE keeps the button's space, so the row keeps the same shape
            // whether or not the ad has a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // A new AdChoicesView is built on every bind, and the container is emptied first so
            // that a recycled row does not stack one choices icon for each ad it has shown.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Only the title and the call-to-action button are listed as clickable views for the
            // ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Attaches the ad to this holder's root, media and icon views; the earlier
            // unregisterView call detaches the same ad object from whatever views it was bound to
            // before.
            nativeAd.registerViewForInteraction(nativeAdViewHolder.rootView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the views of one sample_layout row; imageView is set to the same fixed drawable on
     * every bind.
     */
    class PaperViewHolder extends RecyclerView.ViewHolder {
        Button solvedButton;
        Button unsolvedButton;
        ImageView downloadIcon;
        ImageView imageView;
        RelativeLayout rootLayout;
        TextView paperNameView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.imageView);
            paperNameView =  itemView.findViewById(R.id.paper_name);
            solvedButton =  itemView.findViewById(R.id.solvedpaper);
            unsolvedButton =  itemView.findViewById(R.id.unsolvedpaper);
            downloadIcon =  itemView.findViewById(R.id.download);
            rootLayout =  itemView.findViewById(R.id.root);

        }


    }
}
