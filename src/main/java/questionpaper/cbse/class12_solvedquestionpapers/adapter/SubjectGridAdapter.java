/*
 * Lays out subject cards with Facebook native banner ads mixed in, choosing the row from each
 * item's class: a Subject becomes a card and an Ad becomes a banner. A card shows the subject's
 * name and uses its getId value as a drawable resource for the image, and a tap on the card is
 * reported to a SubjectClickListener with the card's current position. Banner rows are filled from
 * a NativeBannerAd, whose views are registered for interaction on each bind.
 */
package questionpaper.cbse.class12_solvedquestionpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.b.Subject;

public class SubjectGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the banner row's views; unlike the full native ad rows elsewhere it has no media or
     * body view, only an icon.
     */
    private class NativeBannerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        AdIconView iconView;
        Button ctaButton;
        RelativeLayout adChoicesContainer;
        TextView titleView;
        TextView socialContextView;
        TextView sponsoredLabelView;

        public NativeBannerViewHolder(View view) {
            super(view);
            rootView = view;
            iconView = view.findViewById(R.id.native_icon_view);
            titleView = view.findViewById(R.id.native_ad_title);
            ctaButton = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            sponsoredLabelView = view.findViewById(R.id.native_ad_sponsored_label);
            socialContextView = view.findViewById(R.id.native_ad_social_context);
        }
    }
    Context context;
    /**
     * Rows in display order; elements are Subject or Ad objects, and any other class is given view
     * type -1.
     */
    ArrayList<Object> items;
    SubjectClickListener listener;
    /**
     * A single callback, fired when a subject card is tapped, with the position read at tap time.
     */
    public interface SubjectClickListener {
         void onSubjectClick(int position);
    }

    public SubjectGridAdapter(Context context, ArrayList<Object> subjects, SubjectClickListener listener) {
        this.context = context;
        this.items = subjects;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type numbers must match getItemViewType: 0 is a subject card and 1 a banner ad.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == 0) {
            return new SubjectViewHolder(layoutInflater.inflate(R.layout.subject, viewGroup, false));
        }
        if(viewType == 1) {
            return new NativeBannerViewHolder(layoutInflater.inflate(R.layout.native_banner_ad_unit, viewGroup, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Asks getItemViewType again so that the cast below matches the holder built for this
        // position.
        int viewType = getItemViewType(position);
        if(viewType == 0) {
            final SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
            subjectViewHolder.titleView.setText(((Subject)items.get(position)).getName());
            // The Subject's id is used directly as a drawable resource id for the card image.
            subjectViewHolder.imageView.setImageResource(((Subject)items.get(position)).getId());
            // Setting the listener on each bind replaces the one left from the holder's earlier
            // use.
            subjectViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the card is tapped, so it reflects later
                    // inserts or removals; it is RecyclerView.NO_POSITION while the card is being
                    // removed.
                    listener.onSubjectClick(subjectViewHolder.getAdapterPosition());
                }
            });
        } else if (viewType == 1) {
            NativeBannerViewHolder nativeBannerViewHolder = (NativeBannerViewHolder) holder;
            // The cast assumes every Ad in this list is a NativeBannerAd.
            NativeBannerAd nativeBannerAd = (NativeBannerAd) items.get(position);
            // Detaches this ad from whatever views it was registered on before, so it can be
            // registered on this holder below.
            nativeBannerAd.unregisterView();

            //Setting the Text
            AdIconView nativeAdIcon= nativeBannerViewHolder.iconView;
            TextView nativeAdTitle = nativeBannerViewHolder.titleView;
            Button nativeAdCallToAction = nativeBannerViewHolder.ctaButton  ;
            RelativeLayout adChoicesContainer = nativeBannerViewHolder.adChoicesContainer;
            TextView sponsoredLabel = nativeBannerViewHolder.sponsoredLabelView;
            TextView nativeAdSocialContext = nativeBannerViewHolder.socialContextView;

            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space, so banners with and without a call to action
            // have the same layout.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction()?View.VISIBLE:View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // The container is emptied before the new AdChoicesView goes in, since a recycled
            // banner row would otherwise hold one per bind.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Only the title and the call-to-action button are handed to the ad as clickable
            // views.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Registering the view groups
            nativeBannerAd.registerViewForInteraction(nativeBannerViewHolder.rootView, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a Subject at position 0 gives 0, a banner ad at position 3 gives 1, and any
        // other object gives -1.
        Object object = items.get(position);
        if(object instanceof Subject) {
            return 0;
        }
        if(object instanceof Ad) {
            return 1;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the card, image and title views of one subject cell.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder  {
        MaterialCardView cardView;
        ImageView imageView;
        TextView titleView;

        public SubjectViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text);
            imageView = view.findViewById(R.id.image);
            cardView = view.findViewById(R.id.cardview);
        }
    }
}
