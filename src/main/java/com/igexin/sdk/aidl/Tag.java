/*
 * A Tag that can be passed through a Parcel, so the main service's setTag can receive an array of
 * them.
 */
package com.igexin.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可通过 Parcel 传输的标签，以序列化形式写入
 */
public class Tag extends com.igexin.sdk.Tag implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new TagCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes the whole object with writeSerializable, so the parent Tag must be Serializable
		// for this to compile.
		out.writeSerializable(this);
	}

}
