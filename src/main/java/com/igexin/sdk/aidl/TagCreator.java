/*
 * Parcelable creator whose tags come back as a serialized object read from the parcel.
 */
package com.igexin.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class TagCreator implements Parcelable.Creator<Tag> {

	public Tag createFromParcel(Parcel in) {
		return (Tag) in.readSerializable();
	}

	public Tag[] newArray(int size) {
		return new Tag[size];
	}
}
