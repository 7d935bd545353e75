/*
 * Carries one long to the profile page as a Parcelable: the time the withdraw password was set. A
 * value of 0 means it was never set.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile page's argument: when the withdraw password was set, or 0 when it never was.
 */
public final class UserInfoArgs implements Parcelable {
    public final long passwordTime;

    public UserInfoArgs(long passwordTime) {
        this.passwordTime = passwordTime;
    }

    public long getPasswordTime() {
        return passwordTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The single long is the whole parcel. The creator reads it back unchanged, so 0 stays 0
        // and still means no password.
        parcel.writeLong(passwordTime);
    }

    public static final Creator CREATOR = new UserInfoArgsCreator();

    public static final class UserInfoArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            return new UserInfoArgs(in.readLong());
        }

        @Override
        public final Object[] newArray(int size) {
            return new UserInfoArgs[size];
        }
    }
}
