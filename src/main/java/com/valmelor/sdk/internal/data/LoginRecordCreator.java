/*
 * Parcelable creator that rebuilds a LoginRecord through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.valmelor.sdk.internal.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginRecordCreator implements Parcelable.Creator<LoginRecord> {
    @Override
    public LoginRecord createFromParcel(Parcel source) {
        return new LoginRecord(source);
    }

    @Override
    public LoginRecord[] newArray(int size) {
        return new LoginRecord[size];
    }
}
