/*
 * Shows a mixed list of question papers and native ads in a RecyclerView. getItemViewType maps a
 * Paper to code 0 and an Ad to code 1, and onCreateViewHolder and onBindViewHolder branch on those
 * same codes to inflate and fill the matching holder. Paper rows show the paper's type and year
 * and a download or delete icon. They pass their four clicks to ItemListener as adapter positions.
 * Ad rows fill the ad text and re-register the row with the ad on every bind. The adapter keeps
 * the caller's list, so the caller must call a notify method after changing it.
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

public class YearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Holds Paper and Ad objects in display order; the constructor stores the caller's list
     * itself, not a copy.
     */
    ArrayList<Object> items;
    /**
     * Gets the paper-row clicks; each callback passes the holder's position at click time, not the
     * position it had when bound.
     */
    ItemListener listener;

    public YearAdapter(Context context, ArrayList<Object> items, ItemListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Codes 0 and 1 must match those returned by getItemViewType; any other code returns no
        // holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.year_layout, parent, false);
            return new PaperViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.native_ad_layout, parent, false);
            return new AdViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Paper is tested first; an item that is neither a Paper nor an Ad gets -1, which no
        // branch of onCreateViewHolder or onBindViewHolder handles.
        if (items.get(position) instanceof Paper) {
            return 0;
        } else if (items.get(position) instanceof Ad) {
            return 1;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            PaperViewHolder paperHolder = (PaperViewHolder) holder;

            // The icon is reset before the check because holders are reused; otherwise a row
            // reused from a downloaded paper would keep the delete icon.
            paperHolder.downloadButton.setImageResource(R.drawable.ic_file_download_black_24dp);
            if (((Paper) items.get(position)).getDownload()) {
                paperHolder.downloadButton.setImageResource(R.drawable.ic_delete_black_24dp);
            }

            // For example, type "Board" and year 2019 give the label "Board Paper 2019".
            paperHolder.paperName.setText(((Paper) items.get(position)).getType() + " Paper " + ((Paper) items.get(position)).getYear());
            paperHolder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, so the index stays right
                    // after ads or other rows are inserted above this one.
                    listener.onUnsolvedClick(holder.getAdapterPosition());

                }
            });
            paperHolder.solvedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSolvedClick(holder.getAdapterPosition());
                }
            });
            paperHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDownloadClick(holder.getAdapterPosition());
                }
            });
            paperHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRootClick(holder.getAdapterPosition());
                }
            });
        } else if (viewType == 1) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Ad entries are cast to NativeAd, so every Ad placed in the list must be a NativeAd.
            NativeAd ad = (NativeAd) items.get(position);


            // The ad is unregistered before the views are registered again below, because a reused
            // holder or a rebound ad may still be tied to earlier views.
            ad.unregisterView();
            AdIconView nativeAdIcon = adViewHolder.icon;
            MediaView nativeAdMedia = adViewHolder.media;

            TextView nativeAdTitle = adViewHolder.title;

            Button nativeAdCallToAction = adViewHolder.callToAction;

            LinearLayout adChoicesContainer = adViewHolder.choicesContainer;
            TextView nativeSponsoredLabel = adViewHolder.sponsoredLabel;

            TextView nativeAdSocialContext = adViewHolder.socialContext;
            TextView nativeAdBody = adViewHolder.body;
            // Setting the Text
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdBody.setText(ad.getAdBodyText());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between ads.
            nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeSponsoredLabel.setText(ad.getSponsoredTranslation());

            AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
            // Clearing the container first stops each rebind from stacking one more AdChoices
            // view.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Creating a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The whole row is registered together with the media and icon views, but only the
            // title and the call-to-action button are listed as clickable.
            ad.registerViewForInteraction(adViewHolder.itemView, nativeAdMedia, nativeAdIcon, clickableViews);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each ad subview once, when the row is created, so binding does not search the
     * layout again.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        AdIconView icon;

        TextView title;
        MediaView media;
        TextView socialContext;
        TextView body;

        TextView sponsoredLabel;

        Button callToAction;

        LinearLayout choicesContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.native_ad_icon);
            title = itemView.findViewById(R.id.native_ad_title);
            media = itemView.findViewById(R.id.native_ad_media);
            socialContext = itemView.findViewById(R.id.native_ad_social_context);
            body = itemView.findViewById(R.id.native_ad_body);
            sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            callToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            choicesContainer = itemView.findViewById(R.id.ad_choices_container);

        }
    }

    /**
     * Caches the label, the two paper buttons, the download icon and the row root for binding.
     */
    class PaperViewHolder extends RecyclerView.ViewHolder {
        TextView paperName;
        Button unsolvedButton, solvedButton;
        ImageView downloadButton;
        RelativeLayout root;

        public PaperViewHolder(View view) {
            super(view);
            paperName = view.findViewById(R.id.paper_name);
            solvedButton = view.findViewById(R.id.solvedpaper);
            unsolvedButton = view.findViewById(R.id.unsolvedpaper);
            downloadButton = view.findViewById(R.id.download);
            root = view.findViewById(R.id.root);
        }
    }

    /**
     * Every position passed here indexes the adapter's mixed list, which includes ad entries, so
     * the listener must read from that same list.
     */
    public interface ItemListener {
        void onUnsolvedClick(int position);

        void onDownloadClick(int position);

        void onSolvedClick(int position);

        void onRootClick(int position);
    }
}
