/*
 * Receiving side of IGexinSchedule. Subclasses implement setEnabled and scheduleTimed, and
 * onTransact unpacks each incoming parcel, calls the matching method, and writes back no-exception
 * plus the result as 1 or 0. asInterface returns the local object when the binder lives in this
 * process and a GexinScheduleProxy otherwise.
 */
package com.igexin.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GexinScheduleStub extends Binder implements
		IGexinSchedule {

	public GexinScheduleStub() {
		attachInterface(this, "com.igexin.sdk.aidl.IGexinSchedule");
	}

	public static IGexinSchedule asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iInterface = binder
				.queryLocalInterface("com.igexin.sdk.aidl.IGexinSchedule");
		// A binder from another process has no local interface, so it is wrapped in a proxy.
		if (iInterface != null && iInterface instanceof IGexinSchedule) {
			return (IGexinSchedule) iInterface;
		}
		return new GexinScheduleProxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		case INTERFACE_TRANSACTION:
			reply.writeString("com.igexin.sdk.aidl.IGexinSchedule");
			return true;
		case 1:
			// Throws SecurityException when the parcel's interface token does not match this
			// descriptor.
			data.enforceInterface("com.igexin.sdk.aidl.IGexinSchedule");
			boolean enabled = setEnabled(data.readInt());
			reply.writeNoException();
			reply.writeInt(enabled ? 1 : 0);
			return true;
		// Code 2 leaves the switch and is handled by the statements after it; every other unlisted
		// code has already returned through default.
		case 2:
		}
		data.enforceInterface("com.igexin.sdk.aidl.IGexinSchedule");
		String pkgName = data.readString();
		String className = data.readString();
		String accessToken = data.readString();
		long expireTime = data.readLong();
		boolean scheduled = scheduleTimed(pkgName, className, accessToken, expireTime);
		reply.writeNoException();
		reply.writeInt(scheduled ? 1 : 0);
		return true;
	}
}
