/*
 * Lists one subject's sample papers from Firestore, opens their two PDF files in other screens,
 * and downloads or deletes both files of a paper in app-private storage, with Audience Network
 * interstitial and native ads alongside. onCreate wires the toolbar, notification channel, list,
 * adapter callbacks and ads, then calls loadPapers. loadPapers fills the shared items list, sorts
 * it newest first and rebuilds the per-subject download counter in SharedPreferences from what is
 * on disk. downloadPaper reserves counter units before starting two Firebase Storage downloads,
 * and their callbacks give units back when a file fails, is cancelled or is discarded. The
 * downloading flag blocks a second paper until the first paper's solved-file download reports a
 * result.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;

import java.io.File;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import questionpaper.cbse.class12_solvedquestionpapers.adapter.PaperAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

public class SampleYearActivity extends AppCompatActivity {
    /**
     * Holds Paper entries and, after a native ad loads, that Ad at index 1; the initial capacity
     * of 2 only sizes the backing array. Adapter callbacks read entries by position and cast them
     * to Paper.
     */
    ArrayList<Object> items = new ArrayList<>(2);
    PaperAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Percentage shared by both progress listeners of a download; downloadPaper resets it to 0
     * each time it runs.
     */
    private int progress;
    ProgressBar progressBar;
    private String subject;
    private SharedPreferences prefs;
    private NativeAd nativeAd;
    private NotificationManager notificationManager;
    /**
     * True from the start of a download until the solved file's success or failure callback; while
     * true, downloadPaper refuses to start another paper.
     */
    private boolean downloading;
    private InterstitialAd interstitialAd;
    /**
     * One editor is reused for every write; each write is followed by commit, so the next getInt
     * sees the new value.
     */
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_year);
        AudienceNetworkAds.initialize(this);
        // Restores the flag from the saved state under "downloading", defaulting to false on a
        // fresh start.
        if (savedInstanceState != null)
            downloading = savedInstanceState.getBoolean("downloading", false);
        else
            downloading = false;
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The interstitial is loaded on a row tap or a download start, and the listener shows it
        // as soon as loading finishes.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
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

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // The subject goes into the toolbar title, the Firestore filter, every file name and the
        // counter key "sample" + subject.
        subject = getIntent().getStringExtra("Subject");
        prefs = getSharedPreferences("SQP", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        progressBar = findViewById(R.id.progressBar);
        // The progress bar stays visible and the list hidden until loadPapers succeeds and swaps
        // them.
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (subject != null)
            toolbar.setTitle(subject + " Sample Papers");
        setSupportActionBar(toolbar);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels only exist on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "books download";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This channel id must match the "id" passed to NotificationCompat.Builder in
            // downloadPaper, or download notifications have no channel on API 26+.
            final String CHANNEL_ID = "id";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "SQP", importance);
            channel.setDescription(description);
            // This local variable shadows the field but fetches the same system service.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        recyclerView = findViewById(R.id.sample_recycler);
        recyclerView.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // Each listener method receives a position in items, which is also the index into the
        // adapter's list.
        adapter = new PaperAdapter(this, items, new PaperAdapter.PaperAdapterListener() {
            @Override
            public void onUnsolvedClick(int position) {

                Intent intent = new Intent(SampleYearActivity.this, SamplePaperActivity.class);
                // File names follow subject_sample_year, plus "_ms" for this button; for subject
                // Physics and year 2019 this gives Physics_sample_2019_ms.pdf.
                intent.putExtra("Filename", subject + "_sample_" + ((Paper) items.get(position)).getYear() + "_ms.pdf");
                // Passes the paper's download flag as set by loadPapers' disk check or by a
                // finished or deleted download.
                intent.putExtra("Download", ((Paper) items.get(position)).getDownload());
                startActivity(intent);
            }

            @Override
            public void onSolvedClick(int position) {

                Intent intent = new Intent(SampleYearActivity.this, SamplePaperActivity.class);
                intent.putExtra("Filename", subject + "_sample_" + ((Paper) items.get(position)).getYear() + ".pdf");
                intent.putExtra("Download", ((Paper) items.get(position)).getDownload());
                startActivity(intent);
            }

            @Override
            public void onDownloadClick(int position) {

                downloadPaper(position);
            }

            @Override
            public void onRootClick(int position) {

                // loadAd can throw; the catch only shows a retry dialog, and the activity change
                // below goes ahead either way.
                try {
                    interstitialAd.loadAd();
                } catch (Exception e) {
                    new AlertDialog.Builder(SampleYearActivity.this)
                            .setTitle("Please Wait").setMessage("Try Again after 4-5 seconds. Sorry for the inconvenience caused.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    }).create().show();
                }

                // Both names come from the same year and differ only by the "_ms" suffix.
                String solveFileName = subject + "_sample_" + ((Paper) items.get(position)).getYear() + ".pdf";
                String unsolveFileName = subject + "_sample_" + ((Paper) items.get(position)).getYear() + "_ms.pdf";

                Intent intent = new Intent(SampleYearActivity.this, EasyModeActivity.class);

                intent.putExtra("Solve", solveFileName);
                intent.putExtra("Unsolve", unsolveFileName);
                // Both extras carry the same single per-paper flag, since Paper keeps one download
                // flag for both files.
                intent.putExtra("SolveDownload", ((Paper) items.get(position)).getDownload());
                intent.putExtra("UnSolveDownload", ((Paper) items.get(position)).getDownload());
                intent.putExtra("Type", "SamplePaper");

                startActivity(intent);

            }
        });

        recyclerView.setAdapter(adapter);

        // The native ad loads at the same time as the Firestore query, so either can finish first.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The ad goes in at index 1 only when at least two entries are present; if it
                // loads before the papers arrive it is not inserted, and a later loadPapers clear
                // would remove it.
                if (items.size() > 1)
                    items.add(1, ad);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Ad loading and the paper query both run asynchronously and report back through their
        // listeners.
        nativeAd.loadAd();

        loadPapers();
    }

    /**
     * A tap does one of four things, checked in order: offer deletion of a downloaded paper,
     * refuse at the limit, refuse while another download runs, or start both downloads. The
     * counter key "sample" + subject holds 2 units per paper, so 4 units is the two-paper limit.
     */
    private void downloadPaper(int position) {
        progress = 0;
        // The paper, its files and whether one of them failed are held for this download's own
        // callbacks, whatever is tapped or inserted in the list meanwhile.
        final Paper paper = (Paper) items.get(position);
        // A one-element array lets the anonymous callbacks change the flag, since captured locals
        // must be effectively final; both files' callbacks share it.
        final boolean[] failed = {false};
        String solveFileName = subject + "_sample_" + paper.getYear() + ".pdf";
        String unsolveFileName = subject + "_sample_" + paper.getYear() + "_ms.pdf";
        // Both files live in getFilesDir, the same place loadPapers checks for existing downloads.
        final File solveFile = new File(getFilesDir(), solveFileName);
        final File unsolveFile = new File(getFilesDir(), unsolveFileName);

        // One builder is shared by both downloads; the solved file posts under notification id
        // position and the other file under position + 50.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "id")
                .setContentTitle("Sample Paper Download")
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_file_download_24dp);
        // Each paper adds two files to this counter
        int downloadCount = prefs.getInt("sample" + subject, 0);
        // Deletion removes both files and gives back 2 units, floored at 0 by Math.max: a counter
        // of 1 becomes 0 rather than -1, and 4 becomes 2.
        if (paper.getDownload()) {
            new AlertDialog.Builder(this)
                    .setTitle("Delete").setMessage("Do you want to delete this file.").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    unsolveFile.delete();
                    solveFile.delete();
                    int count = prefs.getInt("sample" + subject, 0);
                    prefsEditor.putInt("sample" + subject, Math.max(count - 2, 0));
                    // commit writes synchronously, so a later tap reads the lowered count at once.
                    prefsEditor.commit();

                    paper.setDownload(false);
                    adapter.notifyDataSetChanged();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (downloadCount >= 4) {
            new AlertDialog.Builder(this)
                    .setTitle("Limit Reached").setMessage("Your Download Limit of 2 Sample Papers is reached. Delete Your previously downloaded sample papers to proceed").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();

        } else if (downloading) {
            new AlertDialog.Builder(this)
                    .setTitle("Download Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {

            // The flag is set before any asynchronous work starts, so a second tap during the ad
            // or the downloads hits the busy check.
            downloading = true;
            try {
                // If loading finishes later, the listener in onCreate shows the ad.
                interstitialAd.loadAd();
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setTitle("Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }

            // Shows right away when an earlier load already finished and the ad is still valid.
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated())
                interstitialAd.show();

            // Reserves 2 units before either download starts; for example a counter of 2 becomes
            // 4, and if one file then fails it drops to 3.
            prefsEditor.putInt("sample" + subject, prefs.getInt("sample" + subject, 0) + 2);
            prefsEditor.commit();

            FirebaseStorage.getInstance().getReference().child("sample").child(solveFileName).getFile(solveFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // The busy flag is cleared on the solved file's result, whatever the other
                    // file is doing.
                    downloading = false;
                    // A count above 4 means the limit was exceeded by a concurrent reservation; that
                    // or a failed other file discards the file just fetched and reports a failure.
                    if (prefs.getInt("sample" + subject, 0) > 4 || failed[0]) {
                        // Gives back one unit, but only when the counter is above 0, then drops
                        // the fetched file and reports failure.
                        int count = prefs.getInt("sample" + subject, 0);
                        if (count != 0)
                            prefsEditor.putInt("sample" + subject, prefs.getInt("sample" + subject, 0) - 1);
                        prefsEditor.commit();
                        if (solveFile.exists())
                            solveFile.delete();

                        builder.setContentText("Download Failed").setProgress(0, 0, false);
                        // Notification id position replaces this file's progress notification with
                        // the final state.
                        notificationManager.notify(position, builder.build());
                    } else {
                        builder.setContentText("Download complete").setProgress(0, 0, false);
                        notificationManager.notify(position, builder.build());
                        if (position > 0) {
                            paper.setDownload(true);
                        }

                        adapter.notifyDataSetChanged();

                        if (AccessController.getContext() != null)
                            Toast.makeText(SampleYearActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Setting failed makes the other file's later success discard its copy instead
                    // of keeping half a paper.
                    downloading = false;
                    failed[0] = true;
                    int count = prefs.getInt("sample" + subject, 0);

                    // Gives back this file's unit; a counter already at 0 is left at 0.
                    prefsEditor.putInt("sample" + subject, count != 0 ? count - 1 : count);
                    prefsEditor.commit();

                    builder.setContentText("Download Failed").setProgress(0, 0, false);
                    notificationManager.notify(position, builder.build());

                    if (AccessController.getContext() != null)
                        Toast.makeText(SampleYearActivity.this, "Download Fail", Toast.LENGTH_SHORT).show();
                    solveFile.delete();
                    // The row is redrawn as not downloaded after the list refresh below.
                    paper.setDownload(false);

                    adapter.notifyDataSetChanged();
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(@NonNull FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Works in kilobytes: 512000 of 1024000 bytes gives 500 of 1000 KB, so 50.
                    // When the total is under 1024 bytes or unknown, totalKb is 0 and progress
                    // keeps its previous value.
                    int transferredKb = (int) taskSnapshot.getBytesTransferred() / 1024;
                    int totalKb = (int) taskSnapshot.getTotalByteCount() / 1024;

                    if (totalKb != 0)
                        progress = (transferredKb * 100) / totalKb;

                    builder.setContentText(progress + "%");

                    // A determinate bar with maximum 100, matching the percentage above.
                    builder.setProgress(100, progress, false);
                    notificationManager.notify(position, builder.build());
                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    // A cancelled download gives back one unit, floored at 0.
                    int count = prefs.getInt("sample" + subject, 0);
                    prefsEditor.putInt("sample" + subject, count != 0 ? count - 1 : count);
                    prefsEditor.commit();
                }
            });

            // The second download starts right after the first, so both run at once and finish in
            // either order.
            FirebaseStorage.getInstance().getReference().child("sample").child(unsolveFileName).getFile(unsolveFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // The same checks as the solved file apply, but they only discard this file.
                    if (prefs.getInt("sample" + subject, 0) > 4 || failed[0]) {
                        int count = prefs.getInt("sample" + subject, 0);
                        if (count != 0)
                            prefsEditor.putInt("sample" + subject, prefs.getInt("sample" + subject, 0) - 1);
                        prefsEditor.commit();
                        if (unsolveFile.exists())
                            unsolveFile.delete();

                        builder.setContentText("Download Failed").setProgress(0, 0, false);
                        // Adding 50 keeps this file's notification apart from the solved file's,
                        // which uses position itself.
                        notificationManager.notify(position + 50, builder.build());
                    } else {
                        builder.setContentText("Download complete").setProgress(0, 0, false);
                        notificationManager.notify(position + 50, builder.build());
                        // Marks the paper downloaded and redraws the list so its row shows the
                        // downloaded state.
                        paper.setDownload(true);

                        adapter.notifyDataSetChanged();

                        if (AccessController.getContext() != null)
                            Toast.makeText(SampleYearActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Setting failed makes the solved file's success, if it arrives later, discard
                    // that copy.
                    failed[0] = true;
                    int count = prefs.getInt("sample" + subject, 0);
                    prefsEditor.putInt("sample" + subject, count != 0 ? count - 1 : count);
                    prefsEditor.commit();

                    builder.setContentText("Download Failed").setProgress(0, 0, false);
                    notificationManager.notify(position + 50, builder.build());

                    if (AccessController.getContext() != null)
                        Toast.makeText(SampleYearActivity.this, "Download Fail", Toast.LENGTH_SHORT).show();
                    solveFile.delete();

                    if (position > 0) {
                        paper.setDownload(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(@NonNull FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Same kilobyte percentage as the solved file's listener, writing to the
                    // shared progress field.
                    int transferredKb = (int) taskSnapshot.getBytesTransferred() / 1024;
                    int totalKb = (int) taskSnapshot.getTotalByteCount() / 1024;

                    if (totalKb != 0)
                        progress = (transferredKb * 100) / totalKb;

                    builder.setContentText(progress + "%");

                    builder.setProgress(100, progress, false);
                    // Posts under position + 50, so the two downloads show as separate
                    // notifications.
                    notificationManager.notify(position + 50, builder.build());
                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    // Gives back one unit on cancellation, floored at 0, as the solved file's
                    // handler does.
                    int count = prefs.getInt("sample" + subject, 0);
                    prefsEditor.putInt("sample" + subject, count != 0 ? count - 1 : count);
                    prefsEditor.commit();
                }
            });
        }
    }

    /**
     * Queries the "sample papers" collection for documents whose subject field equals this subject
     * and rebuilds the list on success.
     */
    private void loadPapers() {

        FirebaseFirestore.getInstance().collection("sample papers")
                .whereEqualTo("subject", subject)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // Clearing drops every earlier entry, including a native ad inserted
                        // before the query finished.
                        items.clear();

                        for (QueryDocumentSnapshot d : documentSnapshots) {
                            // toObject maps the document's fields onto a Paper.
                            Paper paper = d.toObject(Paper.class);
                            String sampleFileName = subject + "_sample_" + paper.getYear() + ".pdf";
                            File sampleFile = new File(getFilesDir(), sampleFileName);
                            // A paper counts as downloaded when its solved file exists and is not
                            // empty; the "_ms" file is not checked here.
                            if (sampleFile.exists() && sampleFile.length() != 0)
                                paper.setDownload(true);
                            items.add(paper);
                        }

                        // Sorts newest first by comparing the second year against the first: 2018,
                        // 2020, 2019 becomes 2020, 2019, 2018.
                        Collections.sort(items, new Comparator<Object>() {
                            @Override
                            public int compare(Object o, Object t1) {
                                return ((Paper) t1).getYear().compareTo(((Paper) o).getYear());
                            }
                        });

                        int count = 0;

                        // The raw cast holds here because the list was just cleared and refilled
                        // with Paper objects only.
                        for (Paper paper : (ArrayList<Paper>) (ArrayList) items)
                            if (paper.getDownload())
                                count++;

                        // Rewrites the counter as 2 units per paper found on disk, for example one
                        // downloaded paper gives 2; with more than two found the stored value is
                        // left unchanged.
                        if (count <= 2 && prefsEditor != null) {
                            prefsEditor.putInt("sample" + subject, count * 2);
                            prefsEditor.commit();
                        }
                        // Swaps the loading bar for the list now that items is filled.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // On failure the list stays hidden and the progress bar keeps showing.
                Toast.makeText(SampleYearActivity.this, "Can't be loaded", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys both ads before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }
}
