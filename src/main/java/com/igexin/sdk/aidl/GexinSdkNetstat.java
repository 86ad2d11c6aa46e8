/*
 * A Parcelable holder for inbound and outbound byte counts, passed across Binder by getNetstat as
 * two longs.
 */
package com.igexin.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 流量统计信息
 */
public class GexinSdkNetstat implements Parcelable {
	/**
	 * The counters are static, so every instance reads and writes the same process-wide values.
	 */
	public static long inboundBytes = 0;
	public static long outboundBytes = 0;

	public static final Parcelable.Creator CREATOR = new GexinSdkNetstatCreator();

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel out, int flag) {
		// readFromParcel reads the values back in this same order, inbound first.
		out.writeLong(inboundBytes);
		out.writeLong(outboundBytes);
	}

	public void readFromParcel(Parcel in) {
		inboundBytes = in.readLong();
		outboundBytes = in.readLong();
	}
}
