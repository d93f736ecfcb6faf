/*
 * A callback for a finished page fetch. The page is never null, but it may hold no videos.
 */
package unnamed;

/**
 * Receives a page of videos fetched by VideoRepository.
 */
public interface VideoListView {
    void onVideosLoaded(VideoPage videoPage);
}
