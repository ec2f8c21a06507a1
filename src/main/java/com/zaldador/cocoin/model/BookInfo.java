package com.zaldador.cocoin.model;

import org.json.JSONArray;

/**
 * Coin summary of the user; CoinService fills the book-named fields with coin amounts.
 */
public class BookInfo {
    private String title;
    private String author;
    private String publisher;
    private String memo;
    private String releaseDate;
    private String summary;
    private String coverUrl;
    private String language;
    private String rating;
    private String isbn;
    private String edition;
    private JSONArray genres;
    private JSONArray reviews;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public void setMemo(String memo) { this.memo = memo; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getIsbn() { return isbn; }
    public void setIsbn(String isbn) { this.isbn = isbn; }
    public String getEdition() { return edition; }
    public void setEdition(String edition) { this.edition = edition; }
    public JSONArray getGenres() { return genres; }
    public void setGenres(JSONArray genres) { this.genres = genres; }
    public JSONArray getReviews() { return reviews; }
    public void setReviews(JSONArray reviews) { this.reviews = reviews; }
}
