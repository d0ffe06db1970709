/*
 * Mutable bean for a posted question: title, content, time and author strings, reply, view and
 * like counts, a pinned flag and a raw list of replies. It also holds a separate group of id,
 * name, value and checked fields. Every field has a getter and setter with no checks; counts start
 * at 0, flags at false and references at null.
 */
package com.bridetra.platform.ui.model;

import java.util.List;

public class Question {

    private String title;

    private String content;

    private String time;

    private String author;

    /**
     * A stored number set by the caller; it is not computed from the size of replies.
     */
    private int replyCount;

    private int viewCount;

    private int likeCount;

    private boolean pinned;

    /**
     * Raw List, so element types are not checked and callers must cast what they read.
     */
    private List replies;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplies(List replies) {
        this.replies = replies;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getTime() {
        return time;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public List getReplies() {
        return replies;
    }

    private String id;

    private String name;

    private String value;

    /**
     * Separate from pinned; each flag is set on its own.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
