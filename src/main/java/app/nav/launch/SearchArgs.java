/*
 * Moves the search keyword and where it came from to the search page as a Parcelable. Both strings
 * are written and read in the same order, source first.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the search page with a keyword; source says where the keyword came from.
 */
public final class SearchArgs implements Parcelable {
    public final String source;
    public final String keyword;

    public SearchArgs(String source, String keyword) {
        this.source = source;
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(source);
        parcel.writeString(keyword);
    }

    public static final Creator CREATOR = new SearchArgsCreator();

    public static final class SearchArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so source is read before keyword, which
            // mirrors the write order.
            return new SearchArgs(in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new SearchArgs[size];
        }
    }
}
