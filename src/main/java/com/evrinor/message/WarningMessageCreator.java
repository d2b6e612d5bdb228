/*
 * Supplies the Parcelable.Creator for WarningMessage: it rebuilds one through WarningMessage's
 * Parcel constructor and allocates arrays of the requested size.
 */
package com.evrinor.message;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a WarningMessage from a parcel. */
class WarningMessageCreator implements Parcelable.Creator<WarningMessage> {
    @Override
    public WarningMessage createFromParcel(Parcel source) {
        return new WarningMessage(source);
    }

    @Override
    public WarningMessage[] newArray(int size) {
        return new WarningMessage[size];
    }
}
