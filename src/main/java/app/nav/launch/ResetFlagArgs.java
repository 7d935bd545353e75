/*
 * Parcelable carrying one boolean for the password-reset screens, sent as the data_key extra. The
 * flag travels as an int, 1 for true and 0 for false.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 重置密码
 */
public final class ResetFlagArgs implements Parcelable {
    
    public final boolean isReset() {
        return this.reset;
    }
    
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.reset ? 1 : 0);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    
    public ResetFlagArgs(boolean reset) {
        this.reset = reset;
    }
    
    public boolean reset;

    public static final Creator CREATOR = new ResetFlagArgsCreator();
    
    public static final class ResetFlagArgsCreator implements Parcelable.Creator {
        
        @Override
        public final Object createFromParcel(Parcel in) {
            // Any nonzero int reads back as true, which matches the 1 written for true.
            return new ResetFlagArgs(in.readInt() != 0);
        }
        
        @Override
        public final Object[] newArray(int size) {
            return new ResetFlagArgs[size];
        }
    }
    
}
