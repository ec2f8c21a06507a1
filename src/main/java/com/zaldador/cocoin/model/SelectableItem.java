package com.zaldador.cocoin.model;

/**
 * A spinner choice: the text shown (title), the value sent (subtitle) and whether it is chosen.
 */
public class SelectableItem {
    private String title;
    private String subtitle;
    private boolean checked;

    public SelectableItem(String title, String subtitle, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
