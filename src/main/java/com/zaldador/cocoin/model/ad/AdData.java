package com.zaldador.cocoin.model.ad;

import com.zaldador.cocoin.c.model.CpcData;

/**
 * A CPC ad offered in content lists: its note is the thumbnail key, its name the landing URL.
 */
public class AdData {
    private int id;
    private String title;
    private CpcData cpcData;

    public AdData() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public CpcData getCpcData() { return cpcData; }
    public void setCpcData(CpcData cpcData) { this.cpcData = cpcData; }
}
