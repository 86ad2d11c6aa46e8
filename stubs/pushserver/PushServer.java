/*
 * Stand-in for the push server, which can't be had here. Written from the SDK's own connection
 * code (com.igexin.sdk.PushConnection): one request a line, tab-separated fields, answered with
 * "OK[<tab>value]" or "ERR<tab>reason". It gives each login an address and keeps each client's
 * tags, binding, silent period, last heartbeat and upstream messages.
 * Run: java stubs/pushserver/PushServer.java PORT
 */
package pushserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements Runnable {

    /** What the server holds for one logged-in client. */
    public static class Client {
        public String appId;
        public List<String> tags = new ArrayList<>();
        public boolean bound;
        public int silentBegin = -1;
        public int silentDuration = -1;
        public long lastHeartbeat;
        public final Map<String, byte[]> messages = new ConcurrentHashMap<>();
    }

    public final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final ServerSocket serverSocket;

    public PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this, "push-server").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void run() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "push-client").start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        String address = null;
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                System.out.println("push-server " + address + " " + f[0] + " " + String.join(" ", Arrays.asList(f).subList(1, f.length)));
                if (f[0].equals("LOGIN")) {
                    if (f.length < 2 || f[1].isEmpty() || f[1].equals("null")) {
                        out.print("ERR\tno appid\n");
                    } else {
                        address = UUID.randomUUID().toString().replace("-", "");
                        Client client = new Client();
                        client.appId = f[1];
                        clients.put(address, client);
                        out.print("OK\t" + address + "\n");
                    }
                } else if (address == null) {
                    out.print("ERR\tnot logged in\n");
                } else {
                    out.print(answer(clients.get(address), f) + "\n");
                }
                out.flush();
            }
        } catch (IOException e) {
            // client gone
        }
        System.out.println("push-server " + address + " closed");
    }

    private String answer(Client client, String[] f) {
        switch (f[0]) {
            case "TAG":
                client.tags = new ArrayList<>(Arrays.asList(f).subList(1, f.length));
                return "OK\t0";
            case "BIND":
                client.bound = true;
                return "OK";
            case "SILENT":
                client.silentBegin = Integer.parseInt(f[1]);
                client.silentDuration = Integer.parseInt(f[2]);
                return "OK";
            case "HEARTBEAT":
                client.lastHeartbeat = System.currentTimeMillis();
                return "OK";
            case "MSG":
                client.messages.put(f[1], Base64.getDecoder().decode(f[2]));
                return "OK";
            default:
                return "ERR\tunknown request";
        }
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(Integer.parseInt(args[0]));
        System.out.println("push-server listening on port " + server.getPort());
    }
}
