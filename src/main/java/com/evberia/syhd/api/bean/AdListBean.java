package com.evberia.syhd.api.bean;

import java.util.ArrayList;

/**
 * The ads of the search page.
 */
public class AdListBean {
    public ArrayList<AdBean> list;
}
