/*
 * Lists one subject's papers from Firestore in a grid, and lets the user open a paper, its
 * solution or both together, or download and delete the pair for offline use. loadPapers fills
 * items, marks papers whose PDF is on disk, and resyncs a per-subject file count in shared
 * preferences; a native ad may be slotted in at index 1. downloadPaper chooses between delete,
 * limit reached, busy and start. A start charges two to the count and runs downloadFile for each
 * file, whose callbacks hand one back on a failure, a cancel or a dropped success. The downloading
 * flag blocks a second start, and the shared failed array ties the two files of one pair.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.YearAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

/**
 * Lists the solved question papers of one subject in a two-column grid. A paper and its solution
 * ("_ms") sit at the root of Storage as <subject>_<year>_<type>.pdf; both can be downloaded for
 * offline use, at most 2 papers per subject (the count under "question" + subject is 2 per paper).
 */
public class PaperYearActivity extends AppCompatActivity {
    /**
     * Paper entries, plus at most one native ad at index 1.
     */
    ArrayList<Object> items = new ArrayList<>(2);
    YearAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Last percentage computed by either file's progress callback. It is shared by both files of a
     * pair and reset to 0 when a download starts.
     */
    private int progress;
    /**
     * From the "Subject" extra. It is used in the title, the Firestore query, the file names and
     * the preference key "question" + subject.
     */
    private String subject;
    private SharedPreferences prefs;
    /**
     * Every change is committed right away, so the stored count survives the screen closing
     * between callbacks.
     */
    private SharedPreferences.Editor prefsEditor;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private NotificationManager notificationManager;
    private InternetBroadcasters internetReceiver;
    /**
     * True from the start of a download until the first callback of either file clears it;
     * restored from the saved state under "downloading".
     */
    private boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_year);
        // The ad SDK is initialised before any ad object is created.
        AudienceNetworkAds.initialize(this);
        if (savedInstanceState != null)
            downloading = savedInstanceState.getBoolean("downloading", false);
        else
            downloading = false;
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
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

                // Shown as soon as it is loaded, so each loadAd call below ends with the ad on
                // screen whenever it arrives.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        subject = getIntent().getStringExtra("Subject");
        prefs = getSharedPreferences("SQP", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without a subject, the toolbar keeps the title from the layout.
        if (subject != null)
            toolbar.setTitle(subject + " Solved Papers");
        setSupportActionBar(toolbar);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O (API 26). The builders below post to the
        // channel id "id", which must match this one on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("id", "SQP", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("books download");
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        recyclerView = findViewById(R.id.year_recycler);
        recyclerView.setVisibility(View.GONE);

        // Positions index straight into items, and each handler casts the entry there to Paper.
        adapter = new YearAdapter(this, items, new YearAdapter.ItemListener() {
            @Override
            public void onUnsolvedClick(int position) {

                Intent intent = new Intent(PaperYearActivity.this, QuestionPaperActivity.class);
                // Example: subject "Physics", year 2019 and type "A" give "Physics_2019_A.pdf",
                // and the solution is "Physics_2019_A_ms.pdf".
                intent.putExtra("Filename", fileName((Paper) items.get(position), ".pdf"));
                // One flag covers both files, because downloads keep the pair together.
                intent.putExtra("Download", ((Paper) items.get(position)).getDownload());
                startActivity(intent);
            }

            @Override
            public void onSolvedClick(int position) {

                Intent intent = new Intent(PaperYearActivity.this, QuestionPaperActivity.class);
                intent.putExtra("Filename", fileName((Paper) items.get(position), "_ms.pdf"));
                intent.putExtra("Download", ((Paper) items.get(position)).getDownload());
                startActivity(intent);
            }

            @Override
            public void onDownloadClick(int position) {

                downloadPaper(position);
            }

            @Override
            public void onRootClick(int position) {

                // The ad request sits in a try; on an exception a dialog asks the user to retry,
                // but the screen below is still started.
                try {
                    interstitialAd.loadAd();
                } catch (Exception e) {
                    new AlertDialog.Builder(PaperYearActivity.this)
                            .setTitle("Please Wait").setMessage("Try Again after 4-5 seconds. Sorry for the inconvenience caused.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    }).create().show();
                }

                Intent intent = new Intent(PaperYearActivity.this, EasyModeActivity.class);
                intent.putExtra("Solve", fileName((Paper) items.get(position), "_ms.pdf"));
                intent.putExtra("Unsolve", fileName((Paper) items.get(position), ".pdf"));
                intent.putExtra("SolveDownload", ((Paper) items.get(position)).getDownload());
                intent.putExtra("UnSolveDownload", ((Paper) items.get(position)).getDownload());
                // "QuestionPaper" makes EasyModeActivity fetch both files from the Storage root,
                // which is where downloadFile stores them too.
                intent.putExtra("Type", "QuestionPaper");
                startActivity(intent);
            }
        });

        // Two columns: paper rows (type 0) take one column, and ad rows (type 1) span both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The native ad is requested before the papers.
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

                // Between the first and second paper, only when there are at least two.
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
        // If the ad loads first, items is still empty and nothing is inserted, and a later
        // loadPapers success clears items anyway. The ad therefore shows only when it loads after
        // at least two papers have arrived.
        nativeAd.loadAd();

        loadPapers();
    }

    /**
     * The paper's file name with the given ending: ".pdf" for the paper, "_ms.pdf" for its
     * solution.
     */
    private String fileName(Paper paper, String ending) {
        // The year and type come from the Firestore document, so the names must match the Storage
        // objects exactly.
        return subject + "_" + paper.getYear() + "_" + paper.getType() + ending;
    }

    private void downloadPaper(final int position) {
        // Reset here because both files of the new pair write to the same field.
        progress = 0;
        // The paper and whether one of its files failed are held for this download's own
        // callbacks, whatever is tapped or inserted in the list meanwhile.
        final Paper paper = (Paper) items.get(position);
        // A one-element array, because anonymous classes can capture only effectively final
        // locals, yet both files' callbacks must read and set the flag.
        final boolean[] failed = {false};
        final String paperName = fileName(paper, ".pdf");
        final String solutionName = fileName(paper, "_ms.pdf");
        final File paperFile = new File(getFilesDir(), paperName);
        final File solutionFile = new File(getFilesDir(), solutionName);

        // The builder is shared by both files, so text set by one file's callback stays on it
        // until the other file's callback sets its own.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "id")
                .setContentTitle("Question Paper Download")
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_file_download_24dp);
        // The count is in files, two per paper, so 4 means two papers.
        int downloadCount = prefs.getInt("question" + subject, 0);
        // A downloaded paper always offers deletion, whatever the count or the downloading flag.
        if (paper.getDownload()) {
            new AlertDialog.Builder(this)
                    .setTitle("Delete").setMessage("Do you want to delete this file.").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    paperFile.delete();
                    solutionFile.delete();
                    int count = prefs.getInt("question" + subject, 0);
                    // Math.max keeps the count from going negative; for example, a stored 1
                    // becomes 0 rather than -1.
                    prefsEditor.putInt("question" + subject, Math.max(count - 2, 0));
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
                    .setTitle("Limit Reached").setMessage("Your Download Limit of 2 Question Papers is reached. Delete Your previously downloaded question papers to proceed").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
            // Set before anything else starts, so a second tap during this call sees it and gets
            // the busy dialog.
            downloading = true;
            try {
                // The request is asynchronous, so the check just after it passes only for an ad
                // that is already loaded and valid. Otherwise the listener shows it once loading
                // ends.
                interstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated())
                interstitialAd.show();

            // Both files are counted up front; each failed or cancelled file hands back one.
            prefsEditor.putInt("question" + subject, downloadCount + 2);
            prefsEditor.commit();

            // Each file gets the other as its pair to delete on failure. Notification ids are
            // position and position + 50, so position 3 posts as 3 and 53.
            downloadFile(paperName, paperFile, solutionFile, paper, failed, position, builder);
            downloadFile(solutionName, solutionFile, paperFile, paper, failed, position + 50, builder);
        }
    }

    /**
     * Fetches one file of the pair from the storage root into the given local file, reporting in
     * notification id. A failure removes the pair's other file too, and drops it when it arrives
     * later, so the paper is not counted as present.
     */
    private void downloadFile(String name, final File file, final File pairFile, final Paper paper, final boolean[] failed, final int id, final NotificationCompat.Builder builder) {
        // Fetched from the Storage root, the same place EasyModeActivity uses for "QuestionPaper".
        FirebaseStorage.getInstance().getReference().child(name).getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Cleared by the first callback of either file, so the second file may still be
                // running when another download is allowed to start.
                downloading = false;
                int count = prefs.getInt("question" + subject, 0);
                // Above the limit another download got in meanwhile, or the other file failed: this
                // file is dropped.
                if (count > 4 || failed[0]) {
                    // Example: a stored 2 becomes 4 at start. The paper file fails, giving 3 and
                    // setting failed. The solution then succeeds, sees failed, writes 2 and
                    // deletes itself, back where it began.
                    prefsEditor.putInt("question" + subject, count - 1);
                    prefsEditor.commit();
                    file.delete();
                    builder.setContentText("Download Failed").setProgress(0, 0, false);
                    notificationManager.notify(id, builder.build());
                } else {
                    builder.setContentText("Download complete").setProgress(0, 0, false);
                    notificationManager.notify(id, builder.build());
                    // Set by each successful file; the row shows as downloaded after the first one
                    // arrives.
                    paper.setDownload(true);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PaperYearActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                downloading = false;
                failed[0] = true;
                int count = prefs.getInt("question" + subject, 0);
                // The count never drops below 0 here.
                prefsEditor.putInt("question" + subject, count != 0 ? count - 1 : count);
                prefsEditor.commit();

                builder.setContentText("Download Failed").setProgress(0, 0, false);
                notificationManager.notify(id, builder.build());
                Toast.makeText(PaperYearActivity.this, "Download Fail", Toast.LENGTH_SHORT).show();
                // Both files are removed, because loadPapers checks only the paper PDF and would
                // otherwise count a half pair as downloaded.
                file.delete();
                pairFile.delete();
                paper.setDownload(false);
                adapter.notifyDataSetChanged();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(@NonNull FileDownloadTask.TaskSnapshot taskSnapshot) {
                // The cast applies to the byte count before dividing. Example: 512,000 of
                // 2,048,000 bytes gives 500 and 2000 KB, so 25%.
                int transferredKb = (int) taskSnapshot.getBytesTransferred() / 1024;
                int totalKb = (int) taskSnapshot.getTotalByteCount() / 1024;
                // Files under 1024 bytes give a total of 0 KB; the division is skipped and the
                // last percentage is reported again.
                if (totalKb != 0)
                    progress = (transferredKb * 100) / totalKb;

                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
                notificationManager.notify(id, builder.build());
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                // A cancel hands back one file. Unlike failure, it leaves the downloading flag,
                // the failed array and the files as they are.
                int count = prefs.getInt("question" + subject, 0);
                prefsEditor.putInt("question" + subject, count != 0 ? count - 1 : count);
                prefsEditor.commit();
            }
        });
    }

    /**
     * Fetches this subject's papers, marks the ones whose paper PDF exists and is non-empty, sorts
     * them newest first, and resyncs the stored count.
     */
    private void loadPapers() {

        FirebaseFirestore.getInstance().collection("question papers")
                .whereEqualTo("subject", subject)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // Cleared first, so a reload does not duplicate papers; any ad inserted
                        // earlier is dropped with them.
                        items.clear();

                        for (QueryDocumentSnapshot d : documentSnapshots) {
                            Paper paper = d.toObject(Paper.class);
                            File file = new File(getFilesDir(), fileName(paper, ".pdf"));
                            // A zero-length file counts as not downloaded, and only the paper PDF
                            // is checked, not the solution.
                            if (file.exists() && file.length() != 0)
                                paper.setDownload(true);
                            items.add(paper);
                        }

                        Collections.sort(items, new Comparator<Object>() {
                            @Override
                            public int compare(Object o, Object t1) {
                                // The arguments are swapped to sort in descending order, so a 2019
                                // paper comes before a 2018 one.
                                return ((Paper) t1).getYear().compareTo(((Paper) o).getYear());
                            }
                        });

                        int count = 0;
                        // The list was just cleared and refilled with papers in this callback, and
                        // the ad callback cannot run in between on the main thread, so every entry
                        // is a Paper.
                        for (Paper paper : (ArrayList<Paper>) (ArrayList) items)
                            if (paper.getDownload())
                                count++;

                        // Rebuilt from the files on disk, two per paper, while within the limit.
                        if (count <= 2) {
                            // Example: one downloaded paper stores 2. Above two papers the stored
                            // count is left unchanged.
                            prefsEditor.putInt("question" + subject, count * 2);
                            prefsEditor.commit();
                        }
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // On failure the spinner stays visible and the list stays hidden.
                Toast.makeText(PaperYearActivity.this, "Can't be loaded", Toast.LENGTH_SHORT).show();
            }
        });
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
        // Null checks guard the ad objects before they are destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
