/*
 * Parcelable holding a single link URL, passed between screens as the data_key extra.
 * writeToParcel writes only linkUrl, and the creator reads it back in that same order.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkArgs implements Parcelable {
    
    public String getTitle() {
        return null;
    }
    
    public String getLinkUrl() {
        return this.linkUrl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.linkUrl);
    }
    
    public LinkArgs(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    
    public final String linkUrl;

    public static final Creator CREATOR = new LinkArgsCreator();
    
    public static final class LinkArgsCreator implements Parcelable.Creator {
        
        @Override
        public final Object createFromParcel(Parcel in) {
            // This reads the one string written above. It always builds a plain LinkArgs, so a
            // subclass with more fields needs its own creator.
            return new LinkArgs(in.readString());
        }
        
        @Override
        public final Object[] newArray(int size) {
            return new LinkArgs[size];
        }
    }
}
