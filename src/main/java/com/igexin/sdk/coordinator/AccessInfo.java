/*
 * Mutable record of one package's access. AccessStore creates it with the allowed actions from its
 * trust list, and the token and expiry are filled in later. Until then the token is null and the
 * expiry zero. The action list is kept as given, not copied.
 */
package com.igexin.sdk.coordinator;

import java.util.List;

/**
 * 一个应用的访问权限: 令牌, 过期时间及允许的操作
 */
public class AccessInfo {

    private String accessToken;
    private long expireTime;
    private final List<ServiceAction> allowedActions;

    public AccessInfo(List<ServiceAction> allowedActions) {
        this.allowedActions = allowedActions;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<ServiceAction> getAllowedActions() {
        return allowedActions;
    }
}
