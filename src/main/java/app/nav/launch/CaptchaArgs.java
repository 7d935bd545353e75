/*
 * Carries the captcha page's phone and the sign-up token as a Parcelable. writeToParcel and the
 * creator use the same field order: token first, then phone.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The captcha page's phone, and the temporary token of a sign-up in progress (empty otherwise).
 */
public final class CaptchaArgs implements Parcelable {
    public final String token;
    public final String phone;

    public CaptchaArgs(String token, String phone) {
        this.token = token;
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(token);
        parcel.writeString(phone);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a parcel.
     */
    public static final Creator CREATOR = new CaptchaArgsCreator();

    public static final class CaptchaArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so token is read before phone, as written.
            // Swapping the two reads would silently exchange the values.
            return new CaptchaArgs(in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new CaptchaArgs[size];
        }
    }
}
