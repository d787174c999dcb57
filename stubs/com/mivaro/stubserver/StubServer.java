// Stand-in for every server the app calls (fwp-web, passport sign-in, chat business, ...): one
// small HTTP server on 127.0.0.1 that answers the app's paths from in-memory state. Each part adds
// one routes class (ROUTE_CLASSES); every host of the stand-in environment is a path prefix
// (/passport/, /fwp-web/, /yunxinbusi-service-web/, ...), see NetworkConstants LOCAL_TYPE and SuningUrl "local".
package com.mivaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Runs one HTTP server on the loopback address whose paths are answered from in-memory state.
 * start() creates each class of ROUTE_CLASSES by reflection and calls its register(StubServer),
 * adds the member login routes built on the shared accounts, and only then listens. Each request
 * goes through dispatch(), which takes the exact path or else the longest registered prefix ending
 * in "/", and answers 404 JSON when there is neither. Handlers added with on() get a parsed
 * Request and return a Response that send() writes, throttled when bytesPerSecond is set. shared()
 * creates one object per key on first use, and reset() restores the accounts and calls reset() on
 * every route set that has one.
 */
public class StubServer {

    /**
     * The routes classes of the parts; each has a public no-argument constructor and a method
     * register(StubServer). The member login routes are added with the shared accounts.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.mivaro.stubserver.PassportRoutes",
            "com.mivaro.stubserver.FwpRoutes",
            "com.mivaro.stubserver.MemberAccountRoutes",
            "com.mivaro.stubserver.TrainingMyRoutes",
            "com.mivaro.stubserver.StatsPushRoutes",
            "com.mivaro.stubserver.ChatRoutes",
            "com.mivaro.stubserver.ImageRoutes",
            "com.mivaro.stubserver.SdkScreensRoutes",
            "com.mivaro.stubserver.SdkCoreRoutes",
            "com.mivaro.stubserver.PlaceRoutes",
    };

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /** A handler answers one path. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, HttpHandler> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, Object> mShared = new ConcurrentHashMap<>();
    private final List<Object> mRouteSets = new ArrayList<>();
    private HttpServer mServer;

    /** Starts a server on 127.0.0.1 and the given port (0 for any free port) with all routes. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.registerAll();
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        StubServer server = start(port);
        System.out.println("Stand-in servers on " + server.getBaseUrl() + " (" + server.mRoutes.size() + " paths)");
    }

    private void registerAll() {
        for (String name : ROUTE_CLASSES) {
            try {
                Object routes = Class.forName(name).newInstance();
                routes.getClass().getMethod("register", StubServer.class).invoke(routes, this);
                mRouteSets.add(routes);
            } catch (ClassNotFoundException e) {
                System.err.println("StubServer: routes not found: " + name);
            } catch (Exception e) {
                throw new IllegalStateException("StubServer: cannot register " + name, e);
            }
        }
        MemberLoginRoutes member = new MemberLoginRoutes(accounts());
        member.register(this);
        mRouteSets.add(member);
    }

    /**
     * Puts the stand-in back to its data files: the accounts, and every routes object that has a
     * public no-argument reset().
     */
    public void reset() {
        accounts().reset();
        for (Object routes : mRouteSets) {
            try {
                routes.getClass().getMethod("reset").invoke(routes);
            } catch (NoSuchMethodException e) {
                // this part keeps no state to reset
            } catch (Exception e) {
                throw new IllegalStateException("StubServer: cannot reset " + routes.getClass().getName(), e);
            }
        }
    }

    /** The accounts and sign-in sessions every part shares. */
    public StubAccounts accounts() {
        return shared("accounts", StubAccounts.class);
    }

    /** The routes object of the given class, e.g. to look at its state in a test. */
    public <T> T routes(Class<T> type) {
        for (Object routes : mRouteSets) {
            if (type.isInstance(routes)) {
                return type.cast(routes);
            }
        }
        return null;
    }

    private void listen(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        }));
        mServer.start();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8780/ ; the app's mivaro.stub.url / STUB_SERVER setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String baseUrl() {
        return getBaseUrl();
    }

    /**
     * Adds a path answered by a plain exchange handler. A path ending in "/" also answers every
     * path under it that has no route of its own.
     */
    public void route(String path, HttpHandler handler) {
        mRoutes.put(path, handler);
    }

    /** Adds a path answered from a Request with a Response, e.g. on("/fwp-web/api/task/create.do", h). */
    public void on(String path, final Handler handler) {
        route(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Response response;
                try {
                    response = handler.handle(new Request(exchange));
                } catch (Exception e) {
                    e.printStackTrace();
                    response = Response.status(500, "{\"code\":0,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
                }
                send(exchange, response);
            }
        });
    }

    private HttpHandler find(String path) {
        HttpHandler handler = mRoutes.get(path);
        String best = null;
        if (handler == null) {
            for (String key : mRoutes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            handler = best == null ? null : mRoutes.get(best);
        }
        return handler;
    }

    /** State one part shares with another (e.g. the accounts and sessions). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T shared(String key, Class<T> type) {
        Object value = mShared.get(key);
        if (value == null) {
            try {
                value = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            mShared.put(key, value);
        }
        return (T) value;
    }

    public List<Object> getRouteSets() {
        return mRouteSets;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        HttpHandler handler = find(path);
        if (Boolean.getBoolean("stub.trace")) {   // -Dstub.trace=true: each request is printed
            System.out.println("stub: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        try {
            if (handler == null) {
                send(exchange, Response.status(404, "{\"code\":0,\"msg\":\"no such path: " + path + "\"}"));
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        for (Map.Entry<String, List<String>> header : response.headers.entrySet()) {
            for (String value : header.getValue()) {
                exchange.getResponseHeaders().add(header.getKey(), value);
            }
        }
        byte[] body = response.body == null ? new byte[0] : response.body;
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", response.contentType);
        }
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            // a body with a rate goes out a tenth of a second's worth at a time
            int step = response.bytesPerSecond > 0 ? Math.max(1, response.bytesPerSecond / 10) : body.length;
            for (int i = 0; i < body.length; i += step) {
                out.write(body, i, Math.min(step, body.length - i));
                if (response.bytesPerSecond > 0) {
                    out.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
            out.close();
        }
    }

    /** The cookies a request's "Cookie" headers carry, by name. */
    static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new LinkedHashMap<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        return cookies;
    }

    /** A request: path, query and form parameters, headers, cookies and raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> cookies;
        public final byte[] body;
        private final HttpExchange mExchange;

        Request(HttpExchange exchange) throws IOException {
            mExchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, UTF8), params);
            }
            cookies = StubServer.cookies(exchange);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String defValue) {
            String value = params.get(name);
            return value == null ? defValue : value;
        }

        public String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        public List<String> headers(String name) {
            List<String> values = mExchange.getRequestHeaders().get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        public String bodyText() {
            return new String(body, UTF8);
        }
    }

    /** An answer: status, headers and body (JSON unless said otherwise). */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public byte[] body;
        /** Bytes a second the body is sent at; 0 sends it at once. */
        public int bytesPerSecond;
        public final Map<String, List<String>> headers = new LinkedHashMap<>();

        public static Response json(Object value) {
            return json(value instanceof String ? (String) value : new Gson().toJson(value));
        }

        public static Response json(String json) {
            Response r = new Response();
            r.body = json.getBytes(UTF8);
            return r;
        }

        public static Response status(int status, String json) {
            Response r = json(json);
            r.status = status;
            return r;
        }

        public static Response redirect(String location) {
            Response r = new Response();
            r.status = 302;
            r.header("Location", location);
            return r;
        }

        public Response header(String name, String value) {
            List<String> values = headers.get(name);
            if (values == null) {
                values = new ArrayList<>();
                headers.put(name, values);
            }
            values.add(value);
            return this;
        }

        public Response cookie(String name, String value) {
            return header("Set-Cookie", name + "=" + value + "; Path=/");
        }
    }

    public static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // a malformed pair is left out
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Reads a data file of the stand-in: from the directory in system property stubserver.data, else
     * from the class path (com/mivaro/stubserver/data/), else from stubs/com/mivaro/stubserver/data/.
     */
    public static JsonElement loadData(String fileName) {
        try {
            InputStream in = null;
            String dir = System.getProperty("stubserver.data");
            if (dir != null && new File(dir, fileName).exists()) {
                in = new FileInputStream(new File(dir, fileName));
            }
            if (in == null) {
                in = StubServer.class.getResourceAsStream("data/" + fileName);
            }
            if (in == null) {
                File file = new File("stubs/com/mivaro/stubserver/data/" + fileName);
                if (file.exists()) {
                    in = new FileInputStream(file);
                }
            }
            if (in == null) {
                throw new IllegalStateException("stub data file not found: " + fileName);
            }
            Reader reader = new InputStreamReader(in, UTF8);
            try {
                return new JsonParser().parse(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
