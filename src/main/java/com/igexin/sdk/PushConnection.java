/*
 * Keeps one TCP session with the push server and runs all use of it on a single scheduler thread.
 * Login, requests, heartbeats and close are queued there as tasks, so only that thread touches the
 * socket and stream fields, and each request waits for the one before it. Callers that need a
 * result go through await, which blocks for up to ten seconds on the queued task; login and close
 * return at once. A failure, an ERR reply or a closed stream becomes null rather than an
 * exception.
 */
package com.igexin.sdk;

import com.igexin.sdk.aidl.GexinSdkNetstat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sdk.common.util.log.Logger;

/**
 * 到推送服务器的 TCP 连接。请求与应答各占一行 (UTF-8), 字段以制表符分隔:
 * LOGIN appid appsecret appkey packageName, TAG name..., BIND, SILENT begin duration,
 * HEARTBEAT, MSG taskId base64(payload)。应答为 OK 加上可选的值, 或 ERR 加上原因。
 * 所有读写都在一个线程上依次进行, 收发的字节数记在 GexinSdkNetstat 中。
 */
class PushConnection {

    private static final int TIMEOUT_SECONDS = 10;

    /**
     * The single thread keeps each write paired with its read, so a heartbeat can never slip its
     * line between a request and its reply.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final String server;
    private Socket socket;
    private BufferedReader in;
    private OutputStream out;
    private String address;
    private ScheduledFuture<?> heartbeat;

    PushConnection(String server) {
        this.server = server;
    }

    void login(String appId, String appSecret, String appKey, String pkgName, int heartbeatInterval) {
        executor.execute(() -> {
            try {
                // The port follows the last colon, so localhost:5000 gives host localhost and port
                // 5000. Without a colon, substring throws, and the failure is only logged.
                int colon = server.lastIndexOf(':');
                socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out = socket.getOutputStream();
                address = exchange("LOGIN", appId, appSecret, appKey, pkgName);
                Logger.info("PushConnection", "login address = " + address);
                // Because this runs on the executor thread, it queues the scheduling as a further
                // task that runs right after login.
                startHeartbeat(heartbeatInterval);
            } catch (IOException | RuntimeException e) {
                Logger.info("PushConnection", "login to " + server + " failed: " + e);
            }
        });
    }

    String getAddress() {
        return await(() -> address);
    }

    /** 发出一个请求; 返回应答的值, 失败时返回 null */
    String request(String... fields) {
        // The task queues behind login, so a request made straight after initialize still finds
        // the socket once login has run.
        return await(() -> exchange(fields));
    }

    /** 每 interval 秒向服务器发一次心跳 */
    void startHeartbeat(int interval) {
        executor.execute(() -> {
            // An earlier schedule is cancelled without interrupting it, so the new interval counts
            // from now.
            if (heartbeat != null) {
                heartbeat.cancel(false);
            }
            // Only an OK reply to LOGIN sets address, so a failed login schedules no heartbeat.
            if (address != null) {
                heartbeat = executor.scheduleWithFixedDelay(() -> exchange("HEARTBEAT"), interval, interval, TimeUnit.SECONDS);
            }
        });
    }

    void close() {
        executor.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        // shutdown still runs the queued close task, while the scheduler drops the periodic
        // heartbeat by default.
        executor.shutdown();
    }

    private <T> T await(Callable<T> task) {
        try {
            // On timeout the task stays queued and still runs later; its result is then discarded.
            return executor.submit(task).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.info("PushConnection", "request failed: " + e);
            return null;
        }
    }

    private String exchange(String... fields) {
        // There is no socket before login or after a failed connect.
        if (socket == null) {
            return null;
        }
        try {
            byte[] line = (String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8);
            out.write(line);
            out.flush();
            GexinSdkNetstat.outboundBytes += line.length;
            String reply = in.readLine();
            if (reply == null) {
                return null;
            }
            // readLine strips the newline, so one byte is added back; a reply of OK counts as 3
            // bytes.
            GexinSdkNetstat.inboundBytes += reply.getBytes(StandardCharsets.UTF_8).length + 1;
            Logger.debug("PushConnection", fields[0] + " -> " + reply);
            // A bare OK yields an empty string, and OK plus a separator and 0 yields 0; any other
            // reply, such as ERR, yields null.
            return reply.startsWith("OK") ? reply.substring(Math.min(3, reply.length())) : null;
        } catch (IOException e) {
            Logger.info("PushConnection", fields[0] + " failed: " + e);
            return null;
        }
    }
}
