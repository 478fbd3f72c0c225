/*
 * Holds one feed entry as four nullable strings with plain getters and setters and no checks;
 * being Serializable, it can travel in an Intent or Bundle. videoId and id are separate fields,
 * and nothing here links them.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** One video of the schooling-online feed. */
public class YoutubeFeed implements Serializable {

    private String videoId;

    public YoutubeFeed() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String id;
    private String title;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
