/*
 * Wraps one fetched page. The list is kept by reference, so any change to it shows through
 * getVideos.
 */
package unnamed;

import java.util.List;

/**
 * One page of videos as VideoRepository returns it; never null, empty when nothing matched.
 */
public class VideoPage {
    private final List<Video> videos;

    public VideoPage(List<Video> videos) {
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
