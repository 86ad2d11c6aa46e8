/*
 * Declares the calls a client can make on the main service; GexinMainServiceProxy and
 * GexinMainServiceStub pair each method with a transaction code from 1 to 11 in declaration order.
 */
package com.igexin.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 服务管理类方法。
 */
public interface IGexinMainService extends IInterface {

	String getVersion() throws RemoteException;

	void initialize(String appId, String appSecret, String appKey) throws RemoteException;

	/**
	 * Returns nothing; the service's counters arrive by filling the object that is passed in.
	 */
	void getNetstat(GexinSdkNetstat netstat) throws RemoteException;

	int setTag(Tag[] tags) throws RemoteException;

	void setLogEnable(boolean enabled) throws RemoteException;

	String getPhoneAddress() throws RemoteException;

	boolean bindPhoneAddress() throws RemoteException;

	boolean setSilentTime(int silentTimeBegin, int silentTimeDuration) throws RemoteException;

	boolean setHeartbeatInterval(int interval) throws RemoteException;

	boolean sendMessage(String id, byte[] payload) throws RemoteException;

	void stopService() throws RemoteException;
}
