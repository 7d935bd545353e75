/*
 * Passes two things to the password page as a Parcelable: whether an existing password is reset,
 * and the captcha sign. Both are written and read back in the same order.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The password page: whether an existing password is reset, and the sign the captcha check gave.
 */
public final class PwdSetArgs implements Parcelable {
    public final boolean reset;
    public final String sign;

    public PwdSetArgs(boolean reset, String sign) {
        this.reset = reset;
        this.sign = sign;
    }

    public boolean isReset() {
        return reset;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // reset travels as an int, 1 for true and 0 for false. The creator turns any non-zero
        // value back into true.
        parcel.writeInt(reset ? 1 : 0);
        parcel.writeString(sign);
    }

    public static final Creator CREATOR = new PwdSetArgsCreator();

    public static final class PwdSetArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads the int first and the sign second, matching writeToParcel. A different order
            // would read the sign's bytes as the flag.
            return new PwdSetArgs(in.readInt() != 0, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PwdSetArgs[size];
        }
    }
}
