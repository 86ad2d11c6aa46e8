package com.igexin.sdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings("RedundantThrows")
class GexinMainServiceProxy implements IGexinMainService {
	/**
	 * Binder of the remote service; every call goes through it, and asBinder hands it back
	 * unchanged.
	 */
	private IBinder remote;

	GexinMainServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public String getVersion() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The stub calls enforceInterface with this same descriptor, so the two strings must
			// stay identical or every call is rejected.
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// Flags 0 make this a two-way call that blocks until the stub has filled the reply.
			this.remote.transact(1, data, reply, 0);
			// The reply begins with the exception header the stub writes through writeNoException,
			// so this must be read before the result.
			reply.readException();
			// Reads the string the stub wrote right after its no-exception header.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void initialize(String appId, String appSecret, String appKey) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// The stub reads these three strings back in this exact order, so reordering the
			// writes would swap the values on the other side.
			data.writeString(appId);
			data.writeString(appSecret);
			data.writeString(appKey);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void getNetstat(GexinSdkNetstat netstat) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			this.remote.transact(3, data, reply, 0);
			reply.readException();
			// The stub writes 1 and then the two longs when it sends counters, and 0 otherwise; on
			// 0 the caller's object is left untouched.
			if (0 != reply.readInt()) {
				// Fills the caller's object in place instead of returning a new one.
				netstat.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public int setTag(Tag[] tags) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// Writes the array length and then each Tag through its writeToParcel; the stub
			// rebuilds the array with createTypedArray and Tag.CREATOR.
			data.writeTypedArray(tags, 0);
			this.remote.transact(4, data, reply, 0);
			reply.readException();
			// Passes on the int that the service's setTag returned, unchanged.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void setLogEnable(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// A boolean travels as an int: true becomes 1 and false becomes 0, and the stub maps
			// any nonzero value back to true.
			data.writeInt(enabled ? 1 : 0);
			this.remote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public String getPhoneAddress() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			this.remote.transact(6, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean bindPhoneAddress() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			// The stub writes 1 for true and 0 for false, so any nonzero value reads as true.
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean setSilentTime(int silentTimeBegin, int silentTimeDuration) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// Begin goes first and duration second, matching the stub's two readInt calls.
			data.writeInt(silentTimeBegin);
			data.writeInt(silentTimeDuration);
			this.remote.transact(8, data, reply, 0);
			reply.readException();
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean setHeartbeatInterval(int interval) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			data.writeInt(interval);
			this.remote.transact(9, data, reply, 0);
			reply.readException();
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public boolean sendMessage(String id, byte[] payload) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			data.writeString(id);
			// The stub reads this back with createByteArray right after the id string.
			data.writeByteArray(payload);
			this.remote.transact(10, data, reply, 0);
			reply.readException();
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public void stopService() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.igexin.sdk.aidl.IGexinMainService");
			// Code 11 is the one case the stub handles after leaving its switch.
			this.remote.transact(11, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
