/*
 * Shows study-material cards for one subject, read from the "Subject" extra. Each card forwards
 * that same extra to the screen it opens: solved-paper years, sample-paper years, topper
 * answer-sheet years, the syllabus viewer or the video-lecture screen. It also runs two Audience
 * Network ads: an interstitial loaded in onCreate and shown only after a tap on the video-lecture
 * card, and a 250-high rectangle banner placed in banner_container. onDestroy releases both ads.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.card.MaterialCardView;

public class SubjectMaterialActivity extends AppCompatActivity{
    String subject;
    MaterialCardView videoLectureCard,solvedPapersCard,samplePapersCard,syllabusCard,topperAnswersheetCard;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_material);
        // The SDK is initialised before any ad object is built.
        AudienceNetworkAds.initialize(SubjectMaterialActivity.this);
        // Registers this device hash so the SDK serves test ads to that device.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interstitialAd = new InterstitialAd(SubjectMaterialActivity.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Every callback is empty, so load state is checked with isAdLoaded rather than tracked
        // through this listener.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loads when no ad is loaded or the loaded one has been invalidated. On the ad built just
        // above, the first condition holds, so a load starts here.
        if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            interstitialAd.loadAd();
        }
        // RECTANGLE_HEIGHT_250 requests a 250-high rectangle; the layout must contain
        // banner_container.
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The view is attached to the container before the ad request, so the banner has a place
        // to render.
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
        // The listener is attached after loadAd, and its callbacks do nothing.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        Intent intent = getIntent();
        subject = intent.getStringExtra("Subject");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(subject + " Study Materials");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        videoLectureCard = findViewById(R.id.video_lecture);
        solvedPapersCard = findViewById(R.id.solved_papers);
        samplePapersCard = findViewById(R.id.sample_papers);
        syllabusCard = findViewById(R.id.syllabus);
        topperAnswersheetCard = findViewById(R.id.topper_answersheet);
        // The null check comes before equals. The video-lecture card is hidden only for these four
        // exact names; for example, "Physics" keeps it.
        if(subject != null  && (subject.equals("Hindi") || subject.equals("English") || subject.equals("Computer Science") || subject.equals("Physical Education"))) {
            videoLectureCard.setVisibility(View.GONE);
        }
        // Each card starts its screen with the same "Subject" extra, so the subject stays the key
        // across screens.
        solvedPapersCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectMaterialActivity.this,PaperYearActivity.class);
                intent.putExtra("Subject",subject);
                startActivity(intent);
            }
        });
        samplePapersCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectMaterialActivity.this,SampleYearActivity.class);
                intent.putExtra("Subject",subject);
                startActivity(intent);
            }
        });
        syllabusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectMaterialActivity.this,SyllabusActivity.class);
                intent.putExtra("Subject",subject);
                startActivity(intent);
            }
        });
        topperAnswersheetCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectMaterialActivity.this,TopperYearActivity.class);
                intent.putExtra("Subject",subject);
                startActivity(intent);
            }
        });
        videoLectureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubjectMaterialActivity.this, ShareActivity.class);
                intent.putExtra("Subject", subject);
                startActivity(intent);


                // The interstitial shows only if its load has finished; otherwise the tap just
                // opens the screen, and no new load is requested.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        // Null checks guard both ads, and both are destroyed before super.onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
