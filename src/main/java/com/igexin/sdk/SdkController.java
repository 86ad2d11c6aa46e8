/*
 * Lets a host app start SdkMainService and ask whether a push session exists; isRunning becomes
 * true once initialize has created the connection, before login finishes.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 启动 SDK 主服务, 并告知 SDK 是否在运行 (已初始化且未停止)
 */
public class SdkController {

    private final Context context;

    public SdkController(Context context) {
        this.context = context;
    }

    public void start() {
        context.startService(new Intent(context, SdkMainService.class));
    }

    public boolean isRunning() {
        return GexinSdk.connection != null;
    }
}
