/*
 * Parcelable creator that rebuilds a LoggedUser through its Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package com.valmelor.sdk.internal.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LoggedUserCreator implements Parcelable.Creator<LoggedUser> {
    @Override
    public LoggedUser createFromParcel(Parcel source) {
        return new LoggedUser(source);
    }

    @Override
    public LoggedUser[] newArray(int size) {
        return new LoggedUser[size];
    }
}
