/*
 * Lists the books for the stream saved in the "SQP" preferences and shows them in a two-column
 * grid, with native ads spanning both columns. fetchBooks reads the matching Firestore "book"
 * documents. It marks each book whose PDF is already in the app's files directory and sorts the
 * list by subject. Tapping a book opens BooksAct with its file name and downloaded flag. The
 * download icon deletes a downloaded file, refuses when the "bookcount" limit of 6 is reached or
 * another download is running, or else fetches "Books/<name>.pdf" from Storage and shows a
 * progress notification. bookcount goes up before a download starts, goes down on delete, failure
 * or cancel, and is recounted from the files on disk in fetchBooks.
 */
package questionpaper.cbse.class12_solvedquestionpapers.c;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import questionpaper.cbse.class12_solvedquestionpapers.BooksAct;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;
import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.BookAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.DownloadItem;

public class BooksFragment extends Fragment {

    BookAdapter adapter;
    RecyclerView recyclerView;
    FrameLayout container;
    ProgressBar progressBar;
    /**
     * Shared with BookAdapter; it holds DownloadItem entries and, once native ads load, ad objects
     * too.
     */
    ArrayList<Object> items = new ArrayList<>(20);
    private String stream;
    private FirebaseFirestore firestore;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Overwritten by each download click and by every pass of the fetchBooks loop; the download
     * callbacks use the captured book and pdfFile, not this field.
     */
    private String bookName;
    /**
     * Reset at each download start and kept between progress callbacks, so a callback with an
     * unknown total repeats the last percentage.
     */
    private int downloadProgress;
    private FirebaseStorage storage;
    /**
     * Allows one download at a time: set when a download starts and cleared on success or failure.
     */
    private boolean downloading;
    private NetworkChecker connectivity;
    private InterstitialAd interstitialAd;
    private NativeAdsManager nativeAdsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_books, container, false);
        this.container = view.findViewById(R.id.root);
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        // restore saved download state
        if (savedInstanceState != null) {
            // Restores the flag from the saved state, defaulting to false.
            downloading = savedInstanceState.getBoolean("downloading", false);
        } else {
            downloading = false;
        }

        if (getContext() != null) {
            // The listener below shows the ad as soon as it loads, so each loadAd call ends in a
            // display once the ad is ready.
            interstitialAd = new InterstitialAd(getContext(), "INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback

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

                    interstitialAd.show();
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
        }

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.books_rec);
        storage = FirebaseStorage.getInstance();

        if (getContext() != null) {
            prefs = getContext().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        }
        editor = prefs.edit();
        // The saved stream is the filter that fetchBooks uses in its Firestore query.
        stream = prefs.getString("Stream", null);

        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");

        // The spinner stays up and the list hidden until fetchBooks reports success.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        connectivity = new NetworkChecker(getContext());
        firestore = FirebaseFirestore.getInstance();

        // From Android O, notifications need a channel; the builders below post to this same
        // channel id "id".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("id", "SQP", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("books download");

            if (getContext() != null) {
                getContext().getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
            }

        }
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        adapter = new BookAdapter(getContext(), items, new BookAdapter.OnBookClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The ad is only requested here; the listener shows it once it has loaded.
                interstitialAd.loadAd();
                Intent intent = new Intent(getContext(), BooksAct.class);
                intent.putExtra("Download", ((DownloadItem) items.get(position)).isDownload());
                intent.putExtra("filename", ((DownloadItem) items.get(position)).getName());
                startActivity(intent);
            }

            @Override
            public void onDownloadClick(final int position) {
                downloadProgress = 0;
                // Read once per click; it decides the limit branch below.
                int count = prefs.getInt("bookcount", 0);
                Log.d("BooksDebug", "click" + count);
                // The book and its file are held for this click's dialog and download callbacks,
                // whatever is tapped or inserted in the list meanwhile.
                final DownloadItem book = (DownloadItem) items.get(position);
                bookName = book.getName();
                final File pdfFile = new File(getContext().getFilesDir(), bookName + ".pdf");
                final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getContext(), "id");
                notificationBuilder.setContentTitle(bookName).setContentText("Download in progress").setSmallIcon(R.drawable.ic_file_download_24dp);

                // A book already on disk gets a delete prompt instead of a download.
                if (book.isDownload()) {


                    new AlertDialog.Builder(getContext()).setTitle("Delete").setMessage("Do you want to delete this file.").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pdfFile.delete();
                            int count = prefs.getInt("bookcount", 0);
                            // The check keeps the counter from going below zero; the same guard is
                            // used in the failure, cancel and over-limit paths.
                            if (count != 0) {
                                editor.putInt("bookcount", count - 1);
                            }
                            editor.commit();
                            book.setDownload(false);
                            // Rebinds all rows so this book's icon switches back to download.
                            adapter.notifyDataSetChanged();

                        }

                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (count >= 6) {
                    new AlertDialog.Builder(getContext()).setTitle("Limit Reached").setMessage("Your Download Limit of 6 Books is reached. Delete Your previously downloaded book to proceed").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (downloading) {
                    new AlertDialog.Builder(getContext()).setTitle("Download Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                } else {
                    // Set before the download starts, so another tap while it runs hits the branch
                    // above.
                    downloading = true;
                    try {
                        interstitialAd.loadAd();
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext()).setTitle("Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

                    }
                    // Shows the ad right away if one from an earlier request is still loaded and
                    // valid.
                    if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }

                    // The slot is reserved before the transfer starts; the failure and cancel
                    // listeners give it back.
                    editor.putInt("bookcount", prefs.getInt("bookcount", 0) + 1);
                    editor.commit();

                    // The file is written straight to pdfFile in the app's files directory, under
                    // the same name that fetchBooks checks.
                    storage.getReference().child("Books").child(bookName + ".pdf").getFile(pdfFile).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            downloading = false;
                            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                            }
                            // If the counter has passed 6, for example 7, it goes back to 6, the
                            // new file is removed and the download is reported as failed.
                            if (prefs.getInt("bookcount", 0) > 6) {
                                int count = prefs.getInt("bookcount", 0);
                                if (count != 0) {
                                    editor.putInt("bookcount", count - 1);
                                }
                                editor.commit();
                                if (pdfFile.exists()) {
                                    pdfFile.delete();
                                }

                                notificationBuilder.setContentText("Download Failed").setProgress(0, 0, false);
                                // The notification id is the row position, so each row has its own
                                // notification and later updates for that row replace it.
                                notificationManager.notify(position, notificationBuilder.build());
                            } else {

                                notificationBuilder.setContentText("Download complete").setProgress(0, 0, false);
                                notificationManager.notify(position, notificationBuilder.build());
                                // The captured book is flagged, so the right row gets the delete
                                // icon even if the list shifted during the download.
                                book.setDownload(true);
                                adapter.notifyDataSetChanged();
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Download Successful", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the flag and the reserved slot are released, and the
                            // partial file is deleted so that fetchBooks will not count it.
                            downloading = false;
                            int count = prefs.getInt("bookcount", 0);
                            if (count != 0) {
                                editor.putInt("bookcount", count - 1);
                            }
                            editor.commit();

                            notificationBuilder.setContentText("Download Failed").setProgress(0, 0, false);
                            notificationManager.notify(position, notificationBuilder.build());

                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Download Fail", Toast.LENGTH_SHORT).show();
                            }
                            pdfFile.delete();
                            book.setDownload(false);
                            adapter.notifyDataSetChanged();

                        }


                    }).addOnProgressListener((new com.google.firebase.storage.OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {

                            // Progress is computed in kilobytes. For example, 524288 of 2097152
                            // bytes gives 512 of 2048 KB, and 512*100/2048 = 25%. If the total is
                            // under 1 KB, totalKb is 0 and the previous percentage is kept.
                            int transferredKb = (int) taskSnapshot.getBytesTransferred() / 1024;
                            int totalKb = (int) taskSnapshot.getTotalByteCount() / 1024;
                            if (totalKb != 0) {
                                downloadProgress = transferredKb * 100 / totalKb;
                            }
                            // Each progress event reposts the same notification with the new
                            // percentage and bar value.
                            notificationBuilder.setContentText(downloadProgress + "%");
                            notificationBuilder.setProgress(100, downloadProgress, false);
                            notificationManager.notify(position, notificationBuilder.build());
                        }
                    })).addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            // A cancelled transfer gives back the slot reserved before it started.
                            int count = prefs.getInt("bookcount", 0);
                            if (count != 0) {
                                editor.putInt("bookcount", count - 1);
                            }
                            editor.commit();
                        }
                    });
                }


            }
        });
        recyclerView.setAdapter(adapter);


        // Two columns: the span lookup gives a view type 0 row one column and a type 1 row both
        // columns, so an ad fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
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

        // The query runs asynchronously; the list and spinner change only in its completion
        // callback.
        fetchBooks();

        if (getContext() != null) {
            AudienceNetworkAds.initialize(getContext());
            // Two native ads are requested, one for each insertion point in onAdsLoaded.
            nativeAdsManager = new NativeAdsManager(getContext(), "NATIVE_PLACEMENT_ID", 2 /* Num ads requested */);
            nativeAdsManager.setListener(new NativeAdsManager.Listener() {

                @Override
                public void onAdsLoaded() {

                    // Indexes are counted in the list as it stands when the ads arrive. With 10
                    // books, the first ad goes in at 2 and makes 11 items, so the second is
                    // skipped. With 12 books, the list grows to 13 and the second ad goes in at 7.
                    if (2 <= items.size()) {
                        items.add(2, nativeAdsManager.nextNativeAd());
                    }
                    if (12 <= items.size()) {
                        items.add(7, nativeAdsManager.nextNativeAd());
                    }

                    adapter.notifyDataSetChanged();
                }


                @Override
                public void onAdError(AdError adError) {

                }
            });
            nativeAdsManager.loadAds();

        }


        return view;
    }

    private void fetchBooks() {
        // Matches documents whose "stream" array contains the saved stream value.
        firestore.collection("book").whereArrayContains("stream", stream).get().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                // A successful result is used only if NetworkChecker reports the device online;
                // otherwise the spinner hides and a toast says there is no connection.
                if (task.isSuccessful() && connectivity.isOnline()) {

                    // Clearing first means a repeat fetch replaces the list instead of adding to
                    // it.
                    items.clear();
                    if (task.getResult() != null) {
                        for (int i = 0; i < task.getResult().size(); i++) {
                            DownloadItem item = task.getResult().getDocuments().get(i).toObject(DownloadItem.class);
                            if (item != null) {
                                bookName = item.getName();
                            }
                            if (getContext() != null) {
                                File file = new File(getContext().getFilesDir(), bookName + ".pdf");

                                // A book counts as downloaded only if its file exists and is not
                                // empty, so a zero-length file leaves the flag false.
                                if (file.exists() && file.length() != 0) {
                                    if (item != null) {
                                        item.setDownload(true);
                                    }
                                }
                                // Items are added only while the fragment has a context, since the
                                // file check needs it.
                                items.add(item);
                            }

                        }
                        /*Sort Books */
                        Collections.sort(items, new Comparator<Object>() {
                            public int compare(Object o1, Object o2) {

                                // String.compareTo is case-sensitive, so "Physics" sorts before
                                // "biology".
                                return ((DownloadItem) o1).getSubject().compareTo(((DownloadItem) o2).getSubject());
                            }
                        });
                        int count = 0;
                        // Counts the flagged books, which is the number of non-empty PDFs found on
                        // disk for this list.
                        for (DownloadItem item : (ArrayList<DownloadItem>) (ArrayList) items) {
                            if (item.isDownload()) {
                                count += 1;
                            }
                        }
                        // The counter is synced only when the count is 6 or less; for example, 4
                        // files set it to 4, while 7 leaves the stored value as it was.
                        if (count <= 6) {
                            if (editor != null) {
                                editor.putInt("bookcount", count);
                                editor.commit();
                            }
                        }

                        // Rows are redrawn, then the list replaces the spinner.
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial when the fragment is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
        super.onDestroy();
    }
}
