package com.evberia.syhd.api.bean;

/**
 * An ad: its picture, title and where a tap goes (linkType 1 goods, 2 single page, 3 web page).
 */
public class AdBean {
    public String picUrl;
    public String title;
    public int linkType;
    public String link;
}
