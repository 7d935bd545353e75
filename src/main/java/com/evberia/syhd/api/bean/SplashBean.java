/*
 * Holds one startup splash entry, whose type matches TYPE_IMG (1) or TYPE_VIDEO (2) and whose url
 * list carries its addresses.
 */
package com.evberia.syhd.api.bean;

import app.util2.StringUtils;

import java.util.ArrayList;

public class SplashBean {

    public static final int TYPE_IMG = 1;
    public static final int TYPE_VIDEO = 2;

    public String id;
    public int type;
    public String title;
    public String link = "";
    public int linkType;
    public ArrayList<String> url;

    public String getTitle() {
        // Turns a null or empty title into "", so callers never get null.
        return StringUtils.isEmpty(title) ? "" : title;
    }
}
