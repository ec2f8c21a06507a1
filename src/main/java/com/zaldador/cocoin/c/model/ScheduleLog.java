package com.zaldador.cocoin.c.model;

/**
 * One lock-screen activity log waiting to be sent: what was shown, unlocked or opened.
 */

public class ScheduleLog {
    private String type;            // "contents" or an ad type

    private int contentsId;         // コンテンツID

    private int adId;               // 広告ID

    private String logType;         // "exposeLogs", "unlockLogs" or "landingLogs"

    public ScheduleLog(String type, int contentsId, int adId, String logType) {
        this.type = type;
        this.contentsId = contentsId;
        this.adId = adId;
        this.logType = logType;
    }

    public String getType() {
        return type;
    }

    public int getContentsId() {
        return contentsId;
    }

    public int getAdId() {
        return adId;
    }

    public String getLogType() {
        return logType;
    }
}
