/*
 * Holds one goods item's share data as the server sends it. That is the title, a Taobao password
 * text, prices and expected earnings as strings, the link, a main picture and extra pictures.
 */
package com.evberia.syhd.api.bean;

import java.util.ArrayList;

/**
 * The share info of one goods item.
 */
public class ShareBean {
    public String title;
    public String taobaoPassword;
    public String stdPrice;
    public String useCouponPrice;
    public String estimateEarn;
    public String url;
    public String picUrl;
    /**
     * Starts empty, so readers see an empty list rather than null unless a null is assigned.
     */
    public ArrayList<String> smallImages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getTaobaoPassword() {
        return taobaoPassword;
    }

    public String getStdPrice() {
        return stdPrice;
    }

    public String getUseCouponPrice() {
        return useCouponPrice;
    }

    public String getEstimateEarn() {
        return estimateEarn;
    }

    public String getUrl() {
        return url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public ArrayList<String> getSmallImages() {
        return smallImages;
    }
}
