package com.bridetra.platform.ui.model;

/**
 * One floating-menu entry: its title, link, position in the menu and icon drawable id.
 */
public class PageInfo {

    private String title;

    private String url;

    private int index;

    /**
     * 0 when the title has no icon.
     */
    private int iconId;

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
