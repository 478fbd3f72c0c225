/*
 * Mutable, serializable record of one post or message with its author, text, several media
 * references, flags and comments, all exposed as plain getters and setters.
 */
package au.com.dortelio.entity;

import java.io.Serializable;
import java.util.List;

/** A timeline post or message-board message and its media. */
public class MediaEntity implements Serializable {

    private String id;
    private String userId;
    private String username;
    private String post;
    private String mediaType;
    /**
     * mediaUrl, url, uploadedUrl and data are four independent strings; nothing here picks one or
     * fills one from another.
     */
    private String mediaUrl;
    private String url;
    private String uploadedUrl;
    private String data;
    private String thumbnail;
    /**
     * Held apart from mediaType; the class never checks that the flag and the type string agree.
     */
    private boolean video;
    private boolean flagged;
    /**
     * A count stored on its own, not derived from allComments, so it can differ from that list's
     * size; it reads 0 when never set.
     */
    private int comments;
    /**
     * Null until set, and kept by reference: the setter stores the caller's list and the getter
     * returns that same list.
     */
    private List<CommentEntity> allComments;

    public MediaEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Returns the stored count only; callers wanting the loaded comments must read getAllComments.
     */
    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public List<CommentEntity> getAllComments() {
        return allComments;
    }

    public void setAllComments(List<CommentEntity> allComments) {
        this.allComments = allComments;
    }
}
