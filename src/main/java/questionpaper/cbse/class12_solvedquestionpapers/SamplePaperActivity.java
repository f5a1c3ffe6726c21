/*
 * Shows one sample paper PDF, named by the "Filename" extra, from a local copy in getFilesDir() or
 * from the "sample" folder of Firebase Storage. onCreate chooses the path: open an existing file,
 * or download it when NetworkChecker reports a connection. loadDocument performs the download,
 * shows percentage progress and opens the result. If the viewer rejects a local file, the error
 * listener sends it back through loadDocument. The "Download" extra decides whether onDestroy
 * deletes the local copy. Interstitial and banner ads are started first, and onStart and onStop
 * pair the registration of a connectivity receiver.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;

public class SamplePaperActivity extends AppCompatActivity {

    private File file;
    /**
     * False unless the caller passes "Download" as true; it decides in onDestroy whether the local
     * copy survives.
     */
    private boolean download;
    private PDFView pdfView;
    private InternetBroadcasters internetReceiver;
    private FrameLayout progressBarHolder;
    private AlphaAnimation fadeIn,fadeOut;
    private CircleProgressView progressView;
    private AdView adView;
    private  InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_paper);
        // FLAG_SECURE stops screenshots and screen recordings of the displayed paper.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        interstitialAd=new InterstitialAd(SamplePaperActivity.this,"YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the interstitial the moment it loads, on top of whatever the paper screen
                // is doing at that point.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading begins before the viewer is set up, so the ad can appear before or after the
        // paper.
        interstitialAd.loadAd();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.loadAd();

        // Spins with no value until the download reports progress; unlike the question-paper
        // screen, no "%" unit is set on this dial.
        progressView=findViewById(R.id.circle);
        progressView.spin();
        progressView.setShowTextWhileSpinning(true);
        pdfView = findViewById(R.id.webView1);
        progressBarHolder = findViewById(R.id.progressBarHolder);
        fadeIn= new AlphaAnimation(0.0f, 1.0f);
        fadeIn .setDuration(200);
        progressBarHolder.setAnimation(fadeIn);
        progressBarHolder.setVisibility(View.VISIBLE);
        Intent intent =getIntent();
        download=intent.getBooleanExtra("Download",false);
        // Kept local because only the two paths built from it are needed after onCreate.
        String fileName=intent.getStringExtra("Filename");
        StorageReference storage = FirebaseStorage.getInstance().getReference();
        // The remote path is "sample/<filename>", but the local file below has no folder. A
        // question paper with the same name would share one local file.
        StorageReference storageRef = folder(storage).child(fileName);
          file=new File(getFilesDir(),fileName);

        final NetworkChecker networkChecker=new NetworkChecker(this);
         // An existing local copy is opened without touching the network.
         if (file.exists()){
             pdfView.setVisibility(View.VISIBLE);
             pdfView.fromFile(file).onLoad(new OnLoadCompleteListener() {
                 @Override
                 public void loadComplete(int page) {
                     // Runs only for a reported value above 1; a one-page paper depends on the
                     // hiding after load() further down.
                     if (page>1) {
                         fadeOut= new AlphaAnimation(1.0f,0.0f);
                         fadeOut.setDuration(200);
                         progressBarHolder.setAnimation(fadeOut);
                         progressBarHolder.setVisibility(View.GONE);
                         pdfView.setVisibility(View.VISIBLE);
                     }
                 }
             }).onError(new OnErrorListener() {
                 @Override
                 public void onError(Throwable t) {
                     t.printStackTrace();
                     Toast.makeText(SamplePaperActivity.this, "Please Wait", Toast.LENGTH_SHORT).show();
                     // When the viewer rejects the local copy, a connected device downloads it
                     // again over the same path; otherwise the overlay goes and a toast explains
                     // why.
                     if (networkChecker.isOnline()) {
                         progressBarHolder.setVisibility(View.VISIBLE);
                         loadDocument(storageRef,file);
                     }else {
                         progressBarHolder.setVisibility(View.GONE);
                         Toast.makeText(SamplePaperActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                     }
                 }
             }).load();
             // Executed right after load() returns, without waiting for either listener, so the
             // overlay is hidden here and only the error path can bring it back.
             fadeOut= new AlphaAnimation(1.0f,0.0f);
             fadeOut.setDuration(200);
             progressBarHolder.setAnimation(fadeOut);
             progressBarHolder.setVisibility(View.GONE);
             pdfView.setVisibility(View.VISIBLE);
         } else {
             // No local copy and no connection leave nothing to show but the toast.
             if (!networkChecker.isOnline()){
                 progressBarHolder.setVisibility(View.GONE);
                 Toast.makeText(this, "Need Active Internet Connection", Toast.LENGTH_SHORT).show();
             }else {
                 loadDocument(storageRef,file);

             }
         }

}

    /**
     * The Storage folder that holds the file: "sample".
     */
    protected StorageReference folder(StorageReference storage) {
        // Protected, so a subclass can aim this screen at another Storage folder; the local file
        // path ignores the folder either way.
        return storage.child("sample");
    }

    /**
     * Downloads ref into file, replacing any existing content, and opens it in the viewer once
     * complete; progress updates drive the circular view meanwhile.
     */
    private void loadDocument(StorageReference ref,final File file){
        ref.getFile(file)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                        // Successfully downloaded data to local file

                        fadeOut= new AlphaAnimation(1.0f,0.0f);
                        fadeOut.setDuration(200);
                        progressBarHolder.setAnimation(fadeOut);
                        progressBarHolder.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        // Opening only on success means the viewer reads a finished download,
                        // never one still in progress.
                        pdfView.fromFile(file).load();


                    }

                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Any failure, network or missing object alike, hides the overlay and shows the
                // same not-found toast.
                exception.printStackTrace();
                progressBarHolder.setVisibility(View.GONE);
                Toast.makeText(SamplePaperActivity.this, "File Does Not Exists", Toast.LENGTH_SHORT).show();
            }

        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {

                int currentProgress = (int) taskSnapshot.getBytesTransferred();
                int total, p;
                total = (int) taskSnapshot.getTotalByteCount();
                p = (int) ((taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount()));
                // Bytes done over total, times 100: 300 of 1,200 bytes gives 25.0, which appears
                // as 25. If both counts are 0 the division yields NaN, the check below fails and
                // the spinner keeps turning.
                double progress = ((double) currentProgress / total) * 100.0;
                // The first positive percentage stops the spin and starts showing the number.
                if (progress>0){
                    progressView.stopSpinning();
                    progressView.setValueAnimated((float)progress,100);
                    progressView.setText(""+(int) Math.round(progress));
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must match the registration in onStart; unregistering a receiver that is not registered
        // makes Android throw.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver is created on each start and listens for connectivity changes until
        // onStop.
        internetReceiver=new InternetBroadcasters();
        registerReceiver(internetReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before the activity finishes and before the local file is
        // considered for deletion.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
        if (file!=null) {
            // A view-only visit deletes the local copy, so reopening downloads it again; with
            // "Download" true the file is kept and the next visit opens it directly.
            if (download==false){
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
