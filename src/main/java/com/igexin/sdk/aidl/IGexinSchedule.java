/*
 * Declares two calls a scheduler service offers: enabling a schedule by id and scheduling a timed
 * entry.
 */
package com.igexin.sdk.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 定时器管理类方法
 */
public interface IGexinSchedule extends IInterface {

	boolean setEnabled(int scheduleId) throws RemoteException;

	boolean scheduleTimed(String pkgName, String className, String accessToken, long expireTime) throws RemoteException;
}
