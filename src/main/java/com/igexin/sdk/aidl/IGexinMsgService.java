package com.igexin.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGexinMsgService extends IInterface {

	int startService(String appTitle) throws RemoteException;

	int stopService(String appTitle) throws RemoteException;

	int isStarted(String appTitle) throws RemoteException;

	int setSilentTime(int beginTime, int duration, String appTitle) throws RemoteException;
}
