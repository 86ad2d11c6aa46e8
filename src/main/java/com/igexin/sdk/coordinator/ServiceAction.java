/*
 * Operations an access record may allow; checkAccess compares them by identity.
 */
package com.igexin.sdk.coordinator;

public enum ServiceAction {
    START_SERVICE, STOP_SERVICE, IS_STARTED, SET_SILENTTIME
}
