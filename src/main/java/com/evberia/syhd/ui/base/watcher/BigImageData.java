package com.evberia.syhd.ui.base.watcher;

import java.util.ArrayList;

/**
 * The picture viewer's data, as an H5 page sends it: a title, the picture URLs and the one shown
 * first.
 */
public class BigImageData {
    public String title;
    public ArrayList<String> picUrls;
    public int index;

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    public int getIndex() {
        return index;
    }
}
