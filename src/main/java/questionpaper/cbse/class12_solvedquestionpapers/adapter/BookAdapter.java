/*
 * Binds a mixed list of books and native ads to two kinds of rows. getItemViewType picks the kind
 * from the runtime class of each entry. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry and fills the holder. Book rows report clicks on the card and
 * on the download icon to the listener with the row's current position. Ad rows are registered
 * with the ad SDK, which tracks and handles their clicks. The entries list belongs to the caller
 * and is shared by reference.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.b.DownloadItem;

/**
 * Lists books (DownloadItem) with native ads mixed in. Items holds DownloadItem and NativeAd
 * objects in display order; view type 0 is a book cell, 1 an ad row spanning the grid.
 */
public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the views of one ad row, found by id in native_ad_layout; rootView is the whole row,
     * which gets registered with the ad.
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
            iconView = view.findViewById(R.id.native_ad_icon);
            titleView = view.findViewById(R.id.native_ad_title);
            mediaView = view.findViewById(R.id.native_ad_media);
            socialContextView = view.findViewById(R.id.native_ad_social_context);
            bodyView = view.findViewById(R.id.native_ad_body);
            sponsoredLabelView = view.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        }
    }

    Context context;
    /**
     * Held by reference, not copied: the caller changes this list and must notify the adapter, or
     * counts and positions drift.
     */
    ArrayList<Object> items;
    OnBookClickListener listener;

    /**
     * Each callback gets the holder's adapter position at click time.
     */
    public interface OnBookClickListener {
        void onItemClick(int position);
        void onDownloadClick(int position);
    }

    public BookAdapter(Context context, ArrayList<Object> items, OnBookClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the RecyclerView's layout params while
        // RecyclerView itself attaches it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 0) {
            return new BookViewHolder(inflater.inflate(R.layout.book_layout, parent, false));
        }
        if (viewType == 1) {
            return new NativeAdViewHolder(inflater.inflate(R.layout.native_ad_layout, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // DownloadItem is tested first; an entry that is neither a DownloadItem nor an Ad gets -1,
        // which no layout or bind branch matches.
        Object item = items.get(position);
        if (item instanceof DownloadItem) {
            return 0;
        }
        if (item instanceof Ad) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry at this position, and it decides which casts below
        // run.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final BookViewHolder bookHolder = (BookViewHolder) holder;
            DownloadItem book = (DownloadItem) items.get(position);
            bookHolder.nameView.setText(book.getName());
            bookHolder.subjectView.setText(book.getSubject());
            // Holders are recycled, so the icon is reset before it may switch to delete.
            bookHolder.downloadIcon.setImageResource(R.drawable.ic_file_download_black_24dp);
            // A downloaded book shows the delete icon instead of the download icon, and the same
            // onDownloadClick callback fires in both states.
            if (book.isDownload())
                bookHolder.downloadIcon.setImageResource(R.drawable.ic_delete_black_24dp);
            // Listeners are set again on every bind, replacing those of whatever entry this
            // recycled holder showed before.
            bookHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when clicked, not captured at bind, so it follows later
                    // inserts and removals. During a pending layout update it can be
                    // RecyclerView.NO_POSITION (-1), which is passed on as is.
                    listener.onItemClick(bookHolder.getAdapterPosition());
                }
            });
            bookHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDownloadClick(bookHolder.getAdapterPosition());
                }
            });
        } else if (viewType == 1) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) items.get(position);

            // Unregister last ad
            nativeAd.unregisterView();
            AdIconView nativeAdIcon = nativeAdViewHolder.iconView;
            MediaView nativeAdMedia = nativeAdViewHolder.mediaView;
            TextView nativeAdTitle = nativeAdViewHolder.titleView;
            Button nativeAdCallToAction = nativeAdViewHolder.ctaButton;
            LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdViewHolder.bodyView.setText(nativeAd.getAdBodyText());
            nativeAdViewHolder.socialContextView.setText(nativeAd.getAdSocialContext());
            // INVISIBLE, not GONE, keeps the button's space, so the row looks the same with or
            // without a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdViewHolder.sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());

            // A fresh AdChoicesView is made on every bind; clearing the container first keeps a
            // recycled row from stacking several.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Only the title and the call-to-action button are passed as clickable views.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(nativeAdViewHolder.rootView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public int getItemCount() {
        // Books and ads both count, since both take positions in the same list.
        return this.items.size();
    }

    /**
     * Views of one book cell. Every id here must exist in book_layout.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView nameView;
        TextView subjectView;
        ImageView downloadIcon;

        public BookViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.book_card);
            nameView = itemView.findViewById(R.id.book_name);
            subjectView = itemView.findViewById(R.id.book_subject);
            // This one icon serves as both the download and the delete button, depending on the
            // book's state at bind time.
            downloadIcon = itemView.findViewById(R.id.download);
        }
    }
}
