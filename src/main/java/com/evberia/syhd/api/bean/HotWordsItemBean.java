package com.evberia.syhd.api.bean;

/**
 * A hot search word and where a tap on it goes.
 */
public class HotWordsItemBean {
    public String title;
    public int linkType;
    public String link;
}
