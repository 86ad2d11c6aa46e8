/*
 * Rebuilds a GexinSdkNetstat by creating an empty instance and letting it read its own fields from
 * the parcel.
 */
package com.igexin.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class GexinSdkNetstatCreator implements Parcelable.Creator<GexinSdkNetstat> {

	public GexinSdkNetstat createFromParcel(Parcel in) {
		GexinSdkNetstat netstat = new GexinSdkNetstat();
		netstat.readFromParcel(in);
		return netstat;
	}

	public GexinSdkNetstat[] newArray(int size) {
		return new GexinSdkNetstat[size];
	}
}
