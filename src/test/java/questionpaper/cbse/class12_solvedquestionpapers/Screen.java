package questionpaper.cbse.class12_solvedquestionpapers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** What the tests read off the screen: the rows of a list laid out in full, and the latest dialog. */
final class Screen {
    private Screen() {
    }

    /** Lays the list out on a screen tall enough for all its rows. */
    static RecyclerView laidOut(RecyclerView list) {
        // 9000 px is tall enough for every row to be bound; rows beyond the laid-out height have
        // no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list;
    }

    /** The view of the row at the position, the list laid out first. */
    static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no bound row, such as one past the
        // end of the list.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }
}
