package com.zaldador.cocoin.event;

public class PushEvent {
    private int statusCode;
    private char never;
    private String goToWhere;
    private boolean push;

    public PushEvent(String goToWhere) {
        this.goToWhere = goToWhere;
    }

    public PushEvent(boolean isPush) {
        this.push = isPush;
    }

    public String getGoToWhere() {
        return goToWhere;
    }

    public boolean isPush() {
        return push;
    }

    public PushEvent(char never) {
        this.never = never;
    }

    @Override
    public String toString() {
        // Prints every field, including the ones the chosen constructor left at their defaults.
        return "PushEvent{" +
                "push=" + push +
                ", never=" + never +
                ", goToWhere='" + goToWhere + '\'' +
                ", statusCode=" + statusCode +
                '}';
    }
}
