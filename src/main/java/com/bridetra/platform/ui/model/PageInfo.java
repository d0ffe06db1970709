package com.bridetra.platform.ui.model;

/**
 * Plain holder for a titled link and an index range.
 */
public class PageInfo {

    private String title;

    private String url;

    /**
     * Both indexes default to 0; no order between them is enforced.
     */
    private int startIndex;

    private int endIndex;

    public String getTitle() {
        return title;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
