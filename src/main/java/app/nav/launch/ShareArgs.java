/*
 * Collects the goods share page's data through setters and moves it between screens as a
 * Parcelable. Only source is fixed at construction; every other string stays null until set.
 * writeToParcel and ShareArgsCreator walk the fields in one fixed order, from source first to the
 * picture list last. A field added to one must be added at the same position in the other, or
 * every later field is read into the wrong place.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the goods share page shows and shares: the goods, its prices and earning, its Taobao
 * password and link, and its pictures (the main picture first). source names the page that asked.
 */
public final class ShareArgs implements Parcelable {
    public final String source;
    public String title;
    public String taobaoPassword;
    public String stdPrice;
    public String couponPrice;
    public String estimateEarn;
    public String url;
    public String description;
    public String goodsId;
    /**
     * The reference is final, but the list itself changes: callers fill it through getPicUrls(),
     * main picture first, and the creator fills it in place.
     */
    public final ArrayList<String> picUrls = new ArrayList<>();

    public ShareArgs(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTaobaoPassword(String taobaoPassword) {
        this.taobaoPassword = taobaoPassword;
    }

    public void setStdPrice(String stdPrice) {
        this.stdPrice = stdPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setEstimateEarn(String estimateEarn) {
        this.estimateEarn = estimateEarn;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public ArrayList<String> getPicUrls() {
        return picUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(source);
        parcel.writeString(title);
        parcel.writeString(taobaoPassword);
        parcel.writeString(stdPrice);
        parcel.writeString(couponPrice);
        parcel.writeString(estimateEarn);
        parcel.writeString(url);
        parcel.writeString(description);
        parcel.writeString(goodsId);
        // The pictures go last, as a string list. readStringList on the other side fills the new
        // object's existing list rather than replacing it.
        parcel.writeStringList(picUrls);
    }

    public static final Creator CREATOR = new ShareArgsCreator();

    public static final class ShareArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // source is read first because the constructor needs it. The remaining fields are
            // assigned directly, bypassing the setters, in exactly the order writeToParcel used.
            ShareArgs args = new ShareArgs(in.readString());
            args.title = in.readString();
            args.taobaoPassword = in.readString();
            args.stdPrice = in.readString();
            args.couponPrice = in.readString();
            args.estimateEarn = in.readString();
            args.url = in.readString();
            args.description = in.readString();
            args.goodsId = in.readString();
            in.readStringList(args.picUrls);
            return args;
        }

        @Override
        public final Object[] newArray(int size) {
            return new ShareArgs[size];
        }
    }
}
