package com.evberia.syhd.api.bean;

import java.io.Serializable;

/**
 * The upgrade reply: result 0 means this version is the latest; otherwise info describes the APK
 * to download.
 */
public class UpdateInfoBean implements Serializable {
    public int result;
    public String versionName;
    public Info info;

    public static class Info implements Serializable {
        public String versionName;
        public long size;
        public String url;
    }
}
