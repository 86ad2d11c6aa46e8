/*
 * Caller side of IGexinSchedule across processes. Each method writes the interface token and its
 * arguments into a parcel and transacts with the code the stub dispatches on. It then rethrows any
 * remote exception and reads the boolean result back as an int.
 */
package com.igexin.sdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class GexinScheduleProxy implements IGexinSchedule {
	private IBinder remote;

	GexinScheduleProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public boolean setEnabled(int scheduleId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinSchedule");
			data.writeInt(scheduleId);
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean scheduleTimed(String pkgName, String className, String accessToken, long expireTime) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinSchedule");
			data.writeString(pkgName);
			data.writeString(className);
			data.writeString(accessToken);
			// Arguments are written in the order GexinScheduleStub reads them for code 2; changing
			// only one side makes the fields mismatch.
			data.writeLong(expireTime);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
			return 0 != reply.readInt();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}
}
