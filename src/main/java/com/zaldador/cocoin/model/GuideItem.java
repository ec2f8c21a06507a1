package com.zaldador.cocoin.model;

/**
 * One service guide page: title and content string resources and an image resource.
 */
public class GuideItem {
    private int title;
    private int content;
    private int image;

    public GuideItem(int title, int content, int image) {
        this.title = title;
        this.content = content;
        this.image = image;
    }

    public int getTitle() { return title; }
    public int getContent() { return content; }
    public int getImage() { return image; }
}
