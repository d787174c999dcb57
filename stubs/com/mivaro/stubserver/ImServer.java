// Stand-in for the chat's long-connection (IM) server: plain TCP on 127.0.0.1, each frame a
// 4-byte big-endian length followed by UTF-8 JSON {"head":{...},"body":{...}}, the framing of the
// client's NettyConnection. The business state (chats, messages, transfers) lives in ChatRoutes.
package com.mivaro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImServer {

    /** What the server does with a packet; ChatRoutes answers every biz code. */
    public interface PacketHandler {
        void onPacket(Connection connection, JsonObject head, JsonObject body) throws IOException;

        void onClosed(Connection connection);
    }

    /** One client socket; userId is set once 0006 succeeded. */
    public static class Connection {
        private final Socket mSocket;
        private final DataOutputStream mOut;
        public volatile String userId;
        public volatile String sessionId;

        Connection(Socket socket) throws IOException {
            mSocket = socket;
            mOut = new DataOutputStream(socket.getOutputStream());
        }

        public synchronized void send(JsonObject head, JsonObject body) throws IOException {
            JsonObject packet = new JsonObject();
            packet.add("head", head);
            packet.add("body", body == null ? new JsonObject() : body);
            byte[] bytes = packet.toString().getBytes(StubServer.UTF8);
            mOut.writeInt(bytes.length);
            mOut.write(bytes);
            mOut.flush();
        }

        public void close() {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }

        public boolean isOpen() {
            return !mSocket.isClosed();
        }
    }

    private final PacketHandler mHandler;
    private final Map<String, Connection> mByUser = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Connection> mAll = new CopyOnWriteArrayList<>();
    private ServerSocket mServerSocket;

    public ImServer(PacketHandler handler) {
        mHandler = handler;
    }

    public synchronized void start(int port) throws IOException {
        if (mServerSocket != null) {
            return;
        }
        mServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized boolean isStarted() {
        return mServerSocket != null;
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    public synchronized void stop() {
        dropAll();
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
            mServerSocket = null;
        }
    }

    /** Closes every client socket (the clients then reconnect). */
    public void dropAll() {
        for (Connection c : mAll) {
            c.close();
        }
        mAll.clear();
        mByUser.clear();
    }

    public void bind(Connection connection, String userId, String sessionId) {
        Connection old = mByUser.put(userId, connection);
        connection.userId = userId;
        connection.sessionId = sessionId;
        if (old != null && old != connection) {
            // a new sign-in of the same agent elsewhere: the older connection gets 0014; a
            // reconnect of the same sign-in only replaces the old socket
            if (sessionId != null && !sessionId.equals(old.sessionId)) {
                try {
                    old.send(head("0014", "1", UUID.randomUUID().toString()), new JsonObject());
                } catch (IOException ignored) {
                }
            }
            old.userId = null;
            old.close();
        }
    }

    public Connection connection(String userId) {
        Connection c = userId == null ? null : mByUser.get(userId);
        return c != null && c.isOpen() ? c : null;
    }

    public boolean isOnline(String userId) {
        return connection(userId) != null;
    }

    /** Sends a server request (type 1) to an agent; false when the agent has no connection. */
    public boolean sendTo(String userId, String biz, JsonObject body) {
        return sendTo(userId, biz, "1", body);
    }

    /** Pushes (0020/0024) travel as type 2. */
    public boolean sendTo(String userId, String biz, String type, JsonObject body) {
        Connection c = connection(userId);
        if (c == null) {
            return false;
        }
        try {
            c.send(head(biz, type, UUID.randomUUID().toString()), body);
            return true;
        } catch (IOException e) {
            c.close();
            return false;
        }
    }

    public static JsonObject head(String biz, String type, String id) {
        JsonObject head = new JsonObject();
        head.addProperty("biz", biz);
        head.addProperty("id", id);
        head.addProperty("type", type);
        head.addProperty("date", date(System.currentTimeMillis()));
        return head;
    }

    public static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(time));
    }

    private void acceptLoop() {
        ServerSocket server = mServerSocket;
        while (server != null && !server.isClosed()) {
            try {
                final Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                final Connection connection = new Connection(socket);
                mAll.add(connection);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(socket, connection);
                    }
                }, "im-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket, Connection connection) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 0 || length > 16 * 1024 * 1024) {
                    break;
                }
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                JsonElement element = new JsonParser().parse(new String(bytes, StubServer.UTF8));
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject packet = element.getAsJsonObject();
                JsonObject head = packet.has("head") && packet.get("head").isJsonObject()
                        ? packet.getAsJsonObject("head") : new JsonObject();
                JsonObject body = packet.has("body") && packet.get("body").isJsonObject()
                        ? packet.getAsJsonObject("body") : new JsonObject();
                try {
                    mHandler.onPacket(connection, head, body);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            // socket closed or reset
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            connection.close();
            mAll.remove(connection);
            if (connection.userId != null && mByUser.get(connection.userId) == connection) {
                mByUser.remove(connection.userId);
            }
            mHandler.onClosed(connection);
        }
    }
}
