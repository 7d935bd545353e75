/*
 * Carries a finished withdrawal between screens as a Parcelable. A Parcel has no field names, so
 * writeToParcel and CREATOR must write and read the four fields in the same order: amount,
 * serviceCharge, account, realname.
 */
package com.evberia.syhd.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal done: the amount, the service charge, and the account and payee it went to.
 */
public class UserTransfer implements Parcelable {
    public double amount;
    public double serviceCharge;
    public String account;
    public String realname;

    public double getAmount() {
        return amount;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public String getAccount() {
        return account;
    }

    public String getRealname() {
        return realname;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. A new field must be written and read at the same place
        // in both methods.
        dest.writeDouble(amount);
        dest.writeDouble(serviceCharge);
        dest.writeString(account);
        dest.writeString(realname);
    }

    /**
     * Android looks this up by the name CREATOR when unparcelling, so it must stay public static
     * final.
     */
    public static final Creator<UserTransfer> CREATOR = new Creator<UserTransfer>() {
        @Override
        public UserTransfer createFromParcel(Parcel in) {
            UserTransfer transfer = new UserTransfer();
            transfer.amount = in.readDouble();
            transfer.serviceCharge = in.readDouble();
            transfer.account = in.readString();
            transfer.realname = in.readString();
            return transfer;
        }

        @Override
        public UserTransfer[] newArray(int size) {
            return new UserTransfer[size];
        }
    };
}
