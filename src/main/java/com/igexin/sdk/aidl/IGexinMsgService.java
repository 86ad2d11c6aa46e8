/*
 * Declares four calls that each take an access token and return an int result through
 * GexinMsgServiceStub.
 */
package com.igexin.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGexinMsgService extends IInterface {

	int startService(String accessToken) throws RemoteException;

	int stopService(String accessToken) throws RemoteException;

	int isStarted(String accessToken) throws RemoteException;

	int setSilentTime(int beginTime, int duration, String accessToken) throws RemoteException;
}
