package questionpaper.cbse.class12_solvedquestionpapers.b;

/**
 * A paper entry mapped from a Firestore document with toObject. download is set afterwards from
 * whether its local PDF exists.
 */
public class Paper {
    /**
     * Firestore fills these by field name; a field missing from the document leaves the value
     * null.
     */
    private String year;
    private String subject;
    private String type;
    /**
     * Starts false after mapping; the caller sets it once it has checked for the local PDF.
     */
    private boolean download = false;

    /**
     * Firestore's toObject needs a public no-argument constructor.
     */
    public Paper() {
    }

    public String getYear() {
        return year;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public boolean getDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
