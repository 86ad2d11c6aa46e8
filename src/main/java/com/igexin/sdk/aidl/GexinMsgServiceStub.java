/*
 * A server-side base for IGexinMsgService that maps Binder transaction codes 1 to 4 onto
 * startService, stopService, isStarted and setSilentTime. Each case checks the interface token and
 * reads its arguments. It then calls the subclass's method and writes a no-exception header
 * followed by the int result. Unknown codes go to Binder.onTransact.
 */
package com.igexin.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GexinMsgServiceStub extends Binder implements
		IGexinMsgService {

	public GexinMsgServiceStub() {
		attachInterface(this, "com.igexin.sdk.aidl.IGexinMsgService");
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
		// Answers a descriptor query with the string that enforceInterface checks in every other
		// case.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.igexin.sdk.aidl.IGexinMsgService");
			return true;
		case 1:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
			String startToken = data.readString();
			int startResult = startService(startToken);
			reply.writeNoException();
			reply.writeInt(startResult);
			return true;
		case 2:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
			String stopToken = data.readString();
			int stopResult = stopService(stopToken);
			reply.writeNoException();
			reply.writeInt(stopResult);
			return true;
		case 3:
			data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
			String queryToken = data.readString();
			int started = isStarted(queryToken);
			reply.writeNoException();
			reply.writeInt(started);
			return true;
		// Code 4 leaves the switch; all other cases have already returned, so only code 4 reaches
		// the code below.
		case 4:
		}
		data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
		// A caller must write begin, duration and token in this order, because the values are read
		// strictly in sequence.
		int beginTime = data.readInt();
		int duration = data.readInt();
		String silentToken = data.readString();
		int silentResult = setSilentTime(beginTime, duration, silentToken);
		reply.writeNoException();
		reply.writeInt(silentResult);
		return true;
	}
}
