/*
 * A server-side base for IGexinMainService: a subclass implements the interface methods, and this
 * Binder unpacks incoming transactions and calls them. asInterface returns the local object when
 * the binder lives in this process and otherwise wraps it in GexinMainServiceProxy. For each call,
 * onTransact checks the interface token, reads the arguments in the order the proxy wrote them,
 * calls the method, and writes a no-exception header followed by any result. Codes it does not
 * know fall back to Binder.onTransact.
 */
package com.igexin.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class GexinMainServiceStub extends Binder implements
		IGexinMainService {

	public GexinMainServiceStub() {
		// Registering this object under the descriptor lets queryLocalInterface in asInterface
		// return it directly when caller and service share a process.
		attachInterface(this, "com.igexin.sdk.aidl.IGexinMainService");
	}

	public static IGexinMainService asInterface(IBinder binder) {
		// A null binder gives null rather than a proxy that would fail on its first call.
		if (binder == null) {
			return null;
		}
		IInterface iInterface = binder
				.queryLocalInterface("com.igexin.sdk.aidl.IGexinMainService");
		// A local object that does not implement IGexinMainService is not returned; the binder is
		// wrapped in a proxy instead.
		if (iInterface != null && iInterface instanceof IGexinMainService) {
			return (IGexinMainService) iInterface;
		}
		return new GexinMainServiceProxy(binder);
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
		// Answers a descriptor query with the same string the proxy writes as its interface token.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.igexin.sdk.aidl.IGexinMainService");
			return true;
		case 1:
			// enforceInterface throws a SecurityException when the token the caller wrote differs
			// from this descriptor.
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			String version = getVersion();
			reply.writeNoException();
			reply.writeString(version);
			return true;
		case 2:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			String appId = data.readString();
			String appSecret = data.readString();
			String appKey = data.readString();
			initialize(appId, appSecret, appKey);
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			// The counters are static, so this fresh object carries the current process-wide
			// values after getNetstat runs.
			GexinSdkNetstat netstat = new GexinSdkNetstat();
			getNetstat(netstat);
			reply.writeNoException();
			if (netstat != null) {
				// The 1 flag tells the proxy that two longs follow.
				reply.writeInt(1);
				netstat.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 4:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			// The typed array is rebuilt element by element through Tag.CREATOR, matching the
			// proxy's writeTypedArray.
			Tag[] tags = (Tag[]) data
					.createTypedArray(Tag.CREATOR);
			int tagResult = setTag(tags);
			reply.writeNoException();
			reply.writeInt(tagResult);
			return true;
		case 5:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			// Any nonzero int counts as true, matching the proxy's 1 or 0.
			boolean enabled = 0 != data.readInt();
			setLogEnable(enabled);
			reply.writeNoException();
			return true;
		case 6:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			String phoneAddress = getPhoneAddress();
			reply.writeNoException();
			reply.writeString(phoneAddress);
			return true;
		case 7:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			boolean bound = bindPhoneAddress();
			reply.writeNoException();
			if (bound) {
				reply.writeInt(1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 8:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			int silentTimeBegin = data.readInt();
			int silentTimeDuration = data.readInt();
			boolean silentTimeSet = setSilentTime(silentTimeBegin, silentTimeDuration);
			reply.writeNoException();
			if (silentTimeSet) {
				reply.writeInt(1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 9:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			int interval = data.readInt();
			boolean intervalSet = setHeartbeatInterval(interval);
			reply.writeNoException();
			if (intervalSet) {
				reply.writeInt(1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case 10:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
			String id = data.readString();
			// createByteArray reads the length-prefixed array that the proxy wrote with
			// writeByteArray.
			byte[] payload = data.createByteArray();
			boolean sent = sendMessage(id, payload);
			reply.writeNoException();
			if (sent) {
				reply.writeInt(1);
			} else {
				reply.writeInt(0);
			}
			return true;
		// Case 11 leaves the switch and reaches the code below; every other case returns inside
		// the switch, so only code 11 gets there.
		case 11:
		}
		data.enforceInterface("com.igexin.sdk.aidl.IGexinMainService");
		stopService();
		reply.writeNoException();
		return true;
	}
}
