/*
 * An immutable event entry; all six values come from the constructor and are read through getters.
 */
package com.zaldador.cocoin.model;

/**
 * An event in the event list; attendCount is its number of participants.
 */
public class EventItem {
    private String imageKey;
    private String title;
    private String attendCount;
    private String startDate;
    private String endDate;
    private int id;

    /**
     * id is the last argument here; attendCount and both dates are kept as Strings, so this class
     * does no counting or date parsing.
     */
    public EventItem(String imageKey, String title, String attendCount, String startDate,
                     String endDate, int id) {
        this.imageKey = imageKey;
        this.title = title;
        this.attendCount = attendCount;
        this.startDate = startDate;
        this.endDate = endDate;
        this.id = id;
    }

    public String getImageKey() { return imageKey; }
    public String getTitle() { return title; }
    public String getAttendCount() { return attendCount; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public int getId() { return id; }
}
