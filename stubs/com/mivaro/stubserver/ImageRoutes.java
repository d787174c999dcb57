// Stand-in for the image host (SuningUrl.IMAGE_SUNING_COM, "/image/" on the stand-in server) that
// the image pipeline (Meteor / ImageLoader) downloads from: a picture put to a path is kept in
// memory and served back; any other picture path is drawn on first request (size from a "_WxH" in
// the file name, else 200x200; format from the extension) and kept. Requests are counted per path.
package com.mivaro.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ImageRoutes {

    public static final String PREFIX = "/image/";
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})[xX](\\d{1,4})");
    private static final int MAX_SIDE = 1200;

    private final Map<String, Picture> mPictures = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mHits = new ConcurrentHashMap<>();

    /** A stored picture: its bytes and content type. */
    public static class Picture {
        public final String contentType;
        public final byte[] data;

        Picture(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    public void register(StubServer server) {
        server.on(PREFIX, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) throws Exception {
                return serve(request);
            }
        });
    }

    public void reset() {
        mPictures.clear();
        mHits.clear();
    }

    /** How many times the path (e.g. "/image/uimg/cms/img/a.png") was asked for. */
    public int hits(String path) {
        AtomicInteger count = mHits.get(path);
        return count == null ? 0 : count.get();
    }

    /** Stores a picture under the path, as a PUT or POST of it would. */
    public void put(String path, String contentType, byte[] data) {
        mPictures.put(path, new Picture(contentType, data));
    }

    private StubServer.Response serve(StubServer.Request request) throws IOException {
        String path = request.path;
        if ("PUT".equals(request.method) || "POST".equals(request.method)) {
            if (request.body.length == 0) {
                return StubServer.Response.status(400, "{\"code\":0,\"msg\":\"empty picture\"}");
            }
            String type = request.header("Content-Type");
            put(path, type == null ? typeOf(path) : type, request.body);
            return StubServer.Response.json("{\"code\":1,\"msg\":\"stored\",\"size\":" + request.body.length + "}");
        }
        if ("DELETE".equals(request.method)) {
            boolean removed = mPictures.remove(path) != null;
            return StubServer.Response.json("{\"code\":" + (removed ? 1 : 0) + "}");
        }
        mHits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        Picture picture = mPictures.get(path);
        if (picture == null) {
            String format = formatOf(path);
            if (format == null) {
                return StubServer.Response.status(404, "{\"code\":0,\"msg\":\"no picture: " + path + "\"}");
            }
            picture = new Picture(typeOf(path), draw(path, format));
            Picture earlier = mPictures.putIfAbsent(path, picture);
            if (earlier != null) {
                picture = earlier;
            }
        }
        StubServer.Response response = new StubServer.Response();
        response.contentType = picture.contentType;
        response.body = picture.data;
        response.header("Cache-Control", "max-age=86400");
        return response;
    }

    /** ImageIO format for the extension, or null for a path that names no picture. */
    private static String formatOf(String path) {
        String p = path.toLowerCase(Locale.ENGLISH);
        if (p.endsWith(".png") || p.endsWith(".webp")) {
            return "png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "jpg";
        }
        if (p.endsWith(".gif")) {
            return "gif";
        }
        return null;
    }

    private static String typeOf(String path) {
        String format = formatOf(path);
        if ("jpg".equals(format)) {
            return "image/jpeg";
        }
        if ("gif".equals(format)) {
            return "image/gif";
        }
        return "image/png";
    }

    /** A picture of the asked size in a colour taken from the path, with a frame and a cross. */
    private static byte[] draw(String path, String format) throws IOException {
        int width = 200;
        int height = 200;
        Matcher m = SIZE.matcher(path);
        if (m.find()) {
            width = Math.max(1, Math.min(MAX_SIDE, Integer.parseInt(m.group(1))));
            height = Math.max(1, Math.min(MAX_SIDE, Integer.parseInt(m.group(2))));
        }
        int hash = path.hashCode();
        Color fill = new Color(64 + ((hash >> 16) & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + (hash & 0x7f));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, width, height);
        g.setColor(fill.darker());
        g.drawRect(0, 0, width - 1, height - 1);
        g.drawLine(0, 0, width - 1, height - 1);
        g.drawLine(0, height - 1, width - 1, 0);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
