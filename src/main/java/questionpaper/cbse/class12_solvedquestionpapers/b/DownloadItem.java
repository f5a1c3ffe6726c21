/*
 * Holds the data for one book: the streams it belongs to, its subject, its name, an icon id and a
 * downloaded flag. The no-argument constructor and the setters let a Firestore document be mapped
 * onto it with toObject, as BooksFragment does. The downloaded flag is later set from the local
 * file state, not from the stored data.
 */
package questionpaper.cbse.class12_solvedquestionpapers.b;

import java.util.ArrayList;

public class DownloadItem {
    /**
     * Starts false and stays false unless the five-argument constructor or setDownload sets it.
     */
    private boolean isDownload = false;
    private ArrayList<String> stream;
    private String subject;
    private String iconid;

    private String name;

    public DownloadItem() {
    }

    public DownloadItem(ArrayList<String> stream, String subject, String name) {
        this.stream = stream;
        this.subject = subject;
        this.name = name;
    }

    public DownloadItem(ArrayList<String> stream, String subject, String name, boolean isDownload, String iconid) {
        this.stream = stream;
        this.subject = subject;
        this.name = name;
        this.isDownload = isDownload;
        this.iconid = iconid;
    }

    public ArrayList<String> getStream() {
        return stream;
    }

    public void setStream(ArrayList<String> stream) {
        this.stream = stream;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }


    public String getIconid() {
        return iconid;
    }

    public void setIconid(String iconid) {
        this.iconid = iconid;
    }
}
