/*
 * Holds one banner: an id, image URL, type and two landing targets, landUrl and landUri. An
 * instance can start empty and be filled through setters, or be set up all at once by the
 * five-argument constructor.
 */
package com.zaldador.cocoin.model;

public class BannerData {
    private int id;
    private String title;
    private String imageUrl;
    private String type;
    private String landUrl;
    private String landUri;

    public BannerData() {
    }

    /**
     * title is not a parameter here and stays null until setTitle is called; landUrl has no
     * setter, so only this constructor fills it.
     */
    public BannerData(int id, String imageUrl, String type, String landUrl, String landUri) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.type = type;
        this.landUrl = landUrl;
        this.landUri = landUri;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getLandUrl() { return landUrl; }
    public String getLandUri() { return landUri; }
    public void setLandUri(String landUri) { this.landUri = landUri; }
}
