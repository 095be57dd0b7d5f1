/*
 * Holds on/off notification preferences as ints, where 0 is off and any other value is on. The
 * boolean getters read them that way, and the setters write back 1 or 0.
 */
package com.lanvivex.mutv.model;

public class SettingModel {

    int fbnews = 0;
    int utdtdy = 0;
    int conf = 0;
    int kickoff = 0;
    int report = 0;
    int highlight = 0;
    int marketing = 0;
    int goals = 0;
    int featureVideo = 0;
    /**
     * Not set by the constructor, so it stays 0 until setMutv_push stores a raw int.
     */
    int mutv_push = 0;

    /**
     * Separate from marketing; no method shown here reads or writes it.
     */
    public int marketingPreference = 0;

    /**
     * Parameter order differs from field order: marketing comes first and goals sits between
     * kickoff and report, so positional callers must match this list.
     */
    public SettingModel(int marketing, int fbnews, int utdtdy, int conf, int kickoff, int goals,
            int report, int highlight,
            int featureVideo) {
        super();
        this.fbnews = fbnews;
        this.utdtdy = utdtdy;
        this.conf = conf;
        this.kickoff = kickoff;
        this.report = report;
        this.highlight = highlight;

        this.marketing = marketing;
        this.goals = goals;
        this.featureVideo = featureVideo;
    }

    public boolean getMarketing() {
        // A stored 2 reads as true, and setMarketing(true) then normalises it to 1.
        return (this.marketing != 0) ? true : false;
    }

    public boolean getFeatureVideo() {
        return (this.featureVideo != 0) ? true : false;
    }

    public boolean getFbNews() {
        return (this.fbnews != 0) ? true : false;
    }

    public boolean getPressConf() {
        return (this.conf != 0) ? true : false;
    }

    public boolean getKickOff() {
        return (this.kickoff != 0) ? true : false;
    }

    public boolean getGoals() {
        return (this.goals != 0) ? true : false;
    }

    public boolean getReport() {
        return (this.report != 0) ? true : false;
    }

    public boolean getHighLight() {
        return (this.highlight != 0) ? true : false;
    }

    public void setMarketing(boolean val) {
        this.marketing = (val) ? 1 : 0;
    }

    public void setFeatureVideo(boolean val) {
        this.featureVideo = (val) ? 1 : 0;
    }

    public void setFbNews(boolean val) {
        this.fbnews = (val) ? 1 : 0;
    }

    public void setPressConf(boolean val) {
        this.conf = (val) ? 1 : 0;
    }

    public void setKickOff(boolean val) {
        this.kickoff = (val) ? 1 : 0;
    }

    public void setGoals(boolean val) {
        this.goals = (val) ? 1 : 0;
    }

    public void setReport(boolean val) {
        this.report = (val) ? 1 : 0;
    }

    public void setHighLight(boolean val) {
        this.highlight = (val) ? 1 : 0;
    }

    /**
     * Uses the same non-zero test as the boolean getters, while getMutv_push exposes the raw
     * value.
     */
    public boolean isMutvPush() {
        return mutv_push != 0;
    }

    public int getMutv_push() {
        return mutv_push;
    }

    public void setMutv_push(int mutv_push) {
        this.mutv_push = mutv_push;
    }
}
