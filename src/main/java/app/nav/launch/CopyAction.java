package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opens the search page with a keyword; source says where the keyword came from.
 */
public final class CopyAction implements Parcelable {
    public final String source;
    public final String keyword;

    public CopyAction(String source, String keyword) {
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

    public static final Creator CREATOR = new CopyActionCreator();

    public static final class CopyActionCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            return new CopyAction(in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new CopyAction[size];
        }
    }
}
