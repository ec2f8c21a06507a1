package com.zaldador.cocoin.model;

/**
 * A reply to an event.
 */
public class CommentItem {
    private String userName;
    private String comment;
    private String inDate;
    private int replyCount; // the event reply JSON carries no count, so it stays 0

    public CommentItem(String userName, String comment, String inDate) {
        this.userName = userName;
        this.comment = comment;
        this.inDate = inDate;
    }

    public String getUserName() { return userName; }
    public String getComment() { return comment; }
    public String getInDate() { return inDate; }
    public int getReplyCount() { return replyCount; }
}
