/*
 * A mutable mission record with only the default constructor, so every field is filled through
 * setters. Numbers start at 0 and references at null until they are set.
 */
package com.zaldador.cocoin.model;

public class MissionData {
    private int id;
    private String title;
    private String contents;
    private int reward;
    private String codeType;
    private String imageKey;
    /**
     * rewardAlpha and alpha are doubles while reward and progress are ints, and the class enforces
     * no range on any of them.
     */
    private double rewardAlpha;
    private int progress;
    private double alpha;
    /**
     * missionLog is typed Object, so a reader has to know the concrete type that was stored and
     * cast it.
     */
    private Object missionLog;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContents() { return contents; }
    public void setContents(String contents) { this.contents = contents; }
    public int getReward() { return reward; }
    public void setReward(int reward) { this.reward = reward; }
    public String getCodeType() { return codeType; }
    public void setCodeType(String codeType) { this.codeType = codeType; }
    public String getImageKey() { return imageKey; }
    public void setImageKey(String imageKey) { this.imageKey = imageKey; }
    public double getRewardAlpha() { return rewardAlpha; }
    public void setRewardAlpha(double rewardAlpha) { this.rewardAlpha = rewardAlpha; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public double getAlpha() { return alpha; }
    public void setAlpha(double alpha) { this.alpha = alpha; }
    public Object getMissionLog() { return missionLog; }
    public void setMissionLog(Object missionLog) { this.missionLog = missionLog; }
}
