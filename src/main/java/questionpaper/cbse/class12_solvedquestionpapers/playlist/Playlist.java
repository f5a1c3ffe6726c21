package questionpaper.cbse.class12_solvedquestionpapers.playlist;

/**
 * One entry of a YouTube Data API response: a playlist, or a video of a playlist
 * (then snippet.resourceId holds the video id). The now-playing flag is the app's own.
 */
public class Playlist {
    /**
     * For a playlistItems entry this is the entry's own id; the video id is
     * snippet.resourceId.videoId.
     */
    private String id;
    private Snippet snippet;
    /**
     * Boxed, so it is null until play() sets it; code reading it must allow for null before then.
     */
    private Boolean nowplaying;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public Boolean getNowplaying() {
        return nowplaying;
    }

    public void setNowplaying(Boolean nowplaying) {
        this.nowplaying = nowplaying;
    }

    public static class Snippet {
        private String title;
        /**
         * Gson leaves this null when the response has no thumbnails; PlaylistAdapter checks for
         * that.
         */
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class Thumbnails {
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
