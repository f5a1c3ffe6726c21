package questionpaper.cbse.class12_solvedquestionpapers;

import com.google.firebase.storage.StorageReference;

/**
 * Shows one Topper's paper file as SamplePaperActivity shows a sample paper: the All India paper
 * ("flag" 1) from the root of Firebase Storage, otherwise the topper's answer sheet from "topper/".
 */
public class TopperPaperActivity extends SamplePaperActivity {

    @Override
    protected StorageReference folder(StorageReference storage) {
        // Any flag but 1, including a missing extra (read as 0), loads from the topper folder.
        return getIntent().getIntExtra("flag", 0) == 1 ? storage : storage.child("topper");
    }
}
