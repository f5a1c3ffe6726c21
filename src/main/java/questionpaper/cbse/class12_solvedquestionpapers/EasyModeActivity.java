/*
 * Shows a question paper and its solution in two stacked PDF viewers, in a window that blocks
 * screenshots. It carries a banner and an interstitial that appears as soon as it loads. onCreate
 * builds the two Storage references from the Type extra and passes each to showDocument, which
 * renders the local copy or first downloads it. The pending counter tracks downloads in flight;
 * each finished download lowers it and calls hideWhenDone, which hides the progress overlay only
 * at zero. In onDestroy the two download flags decide whether each local copy survives.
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;

/**
 * Shows a paper ("Unsolve") and its solution ("Solve") on one screen, one above the other. Where
 * each file lives in Storage depends on "Type": "SamplePaper" keeps both in "sample/",
 * "TopperPaper" keeps the answer sheet in "topper/" and the paper at the root, "QuestionPaper"
 * keeps both at the root. Local copies are deleted on close unless their download flag is set.
 */
public class EasyModeActivity extends AppCompatActivity {

    private File solveFile;
    private File unsolveFile;
    /**
     * From the "SolveDownload" extra, false when absent.
     */
    private boolean solveDownload;
    /**
     * From the "UnSolveDownload" extra, with that exact capitalisation; false when absent.
     */
    private boolean unsolveDownload;
    private PDFView solvePdfView;
    private PDFView unsolvePdfView;
    private InternetBroadcasters internetReceiver;
    private FrameLayout progressBarHolder;
    private AlphaAnimation fadeIn, fadeOut;
    private CircleProgressView progressView;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Downloads still running; the progress circle hides when it comes back to 0.
     */
    private int pending;
    /**
     * Kept as a field because showDocument checks it once for each of the two files.
     */
    private NetworkChecker networkChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_mode);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The interstitial is requested first; its listener shows it the moment loading ends, over
        // whatever the screen shows then.
        interstitialAd = new InterstitialAd(EasyModeActivity.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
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
                // Shown as soon as it is loaded, without waiting for the papers.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        progressView = findViewById(R.id.circle);
        progressView.spin();
        progressView.setShowTextWhileSpinning(true);
        progressView.setUnit("%");
        solvePdfView = findViewById(R.id.solve_pdfviewer);
        unsolvePdfView = findViewById(R.id.unsolve_pdfviewer);
        progressBarHolder = findViewById(R.id.progressBarHolder);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        progressBarHolder.setAnimation(fadeIn);
        progressBarHolder.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String solveName = intent.getStringExtra("Solve");
        String unsolveName = intent.getStringExtra("Unsolve");
        solveDownload = intent.getBooleanExtra("SolveDownload", false);
        unsolveDownload = intent.getBooleanExtra("UnSolveDownload", false);
        String type = intent.getStringExtra("Type");

        StorageReference storage = FirebaseStorage.getInstance().getReference();
        // Root references, used as they are for "QuestionPaper" and for any other or missing Type.
        StorageReference solveRef = storage.child(solveName);
        StorageReference unsolveRef = storage.child(unsolveName);
        // equals is called on the literal, so a null Type does not throw and keeps the root
        // references.
        if ("SamplePaper".equals(type)) {
            solveRef = storage.child("sample").child(solveName);
            unsolveRef = storage.child("sample").child(unsolveName);
        } else if ("TopperPaper".equals(type)) {
            solveRef = storage.child("topper").child(solveName);
        }

        // The local names drop the Storage folder, so each copy sits directly in the files
        // directory under its bare name.
        solveFile = new File(getFilesDir(), solveName);
        unsolveFile = new File(getFilesDir(), unsolveName);
        networkChecker = new NetworkChecker(this);
        // Both downloads are started before hideWhenDone runs. Their callbacks arrive on the main
        // thread only after onCreate returns, so pending cannot reach zero early. Example: one
        // local copy and one remote file leave pending at 1. hideWhenDone then does nothing, and
        // the later success lowers pending to 0 and hides the overlay.
        showDocument(solveRef, solveFile, solvePdfView);
        showDocument(unsolveRef, unsolveFile, unsolvePdfView);
        hideWhenDone();
    }

    /**
     * Shows the local copy when there is one, otherwise writes the remote file to it first while
     * the circle shows the progress.
     */
    private void showDocument(StorageReference ref, final File file, final PDFView pdfView) {
        // A local copy is rendered without touching the network or the pending count.
        if (file.exists()) {
            pdfView.fromFile(file).load();
            return;
        }
        // Offline with no copy, the viewer stays empty and pending is unchanged, so the other file
        // alone decides when the overlay hides.
        if (!networkChecker.isOnline()) {
            Toast.makeText(this, "Need Active Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Raised before getFile, so the counter already includes this download when any of its
        // callbacks runs.
        pending++;
        ref.getFile(file)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // The document is rendered before the count drops, so the overlay fades
                        // only with the file already loading.
                        pdfView.fromFile(file).load();
                        pending--;
                        hideWhenDone();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                Toast.makeText(EasyModeActivity.this, "File Does Not Exists", Toast.LENGTH_SHORT).show();
                // Failure also lowers the count; otherwise the overlay would never hide after a
                // failed file.
                pending--;
                hideWhenDone();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Both downloads report to the one circle, so it shows whichever download reported
                // last.
                double progress = ((double) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount()) * 100.0;
                if (progress > 0) {
                    progressView.stopSpinning();
                    progressView.setValueAnimated((float) progress, 100);
                    progressView.setText("" + (int) Math.round(progress));
                }
            }
        });
    }

    private void hideWhenDone() {
        // Called after each finished download and once from onCreate; only the call that sees zero
        // fades the overlay.
        if (pending == 0) {
            fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(200);
            progressBarHolder.setAnimation(fadeOut);
            progressBarHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before super.onDestroy while their context is still alive.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
        // Unless its download flag was set, each local copy is deleted when the screen closes.
        if (solveFile != null && !solveDownload && solveFile.exists())
            solveFile.delete();
        if (unsolveFile != null && !unsolveDownload && unsolveFile.exists())
            unsolveFile.delete();
    }
}
