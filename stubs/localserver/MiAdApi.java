/*
 * Stand-in for the Mi ad server and its feedback endpoint (not rebuilt here), served by
 * LocalServer under /mi/: the ad config, the icon (position 3), icons (position 2) and splash
 * (position 4) materials, their placeholder images (PNGs of one solid shape each, made here), and
 * the feedback posts, which it records and lists again on GET /mi/feedback.
 * Answers are the envelope the SDK reads: {"code": 0, "message": "...", "data": ...}.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Routes each request by path (and, for /mi/ad and /mi/splash, by the position query) to a
 * handler. Every JSON answer goes out with HTTP status 200, and any failure is carried as the code
 * inside the envelope, such as 400 for feedback without packageName or content, or 404 for an
 * unknown position. Only a missing image and an unknown path get a real HTTP 404, with an empty
 * body. Images are built again on each request by deflating raw RGBA rows into IHDR, IDAT and IEND
 * chunks. Feedback lives in one static array, locked on itself, so it survives stop() and start()
 * while the class stays loaded, and GET returns a copy made under that lock.
 */
final class MiAdApi implements HttpHandler {
    /** Icon colours of the items, by file name. */
    private static final String[][] ICONS = {
            {"icon_red.png", "com.example.bubblepop", "E53935"},
            {"icon_green.png", "com.example.gardenmatch", "43A047"},
            {"icon_blue.png", "com.example.oceanblocks", "1E88E5"},
            {"icon_orange.png", "com.example.fruitjump", "FB8C00"},
            {"icon_purple.png", "com.example.starpuzzle", "8E24AA"},
    };
    private static final JSONArray FEEDBACK = new JSONArray();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/mi/res/";
            if (path.startsWith("/mi/res/")) {
                byte[] png = image(path.substring("/mi/res/".length()));
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.equals("/mi/config")) {
                ok(exchange, new JSONObject().put("enabled", true));
            } else if (path.equals("/mi/ad") && "3".equals(query.get("position"))) {
                ok(exchange, material("icon-1", base, 1));
            } else if (path.equals("/mi/ad") && "2".equals(query.get("position"))) {
                ok(exchange, material("icons-1", base, ICONS.length).put("bgImage", "bg.png"));
            } else if (path.equals("/mi/splash") && "4".equals(query.get("position"))) {
                ok(exchange, new JSONObject().put("adId", "splash-1").put("imageUrl", base + "splash.png")
                        .put("title", "Bubble Pop").put("description", "Pop the bubbles in a brand-new puzzle game!")
                        .put("link", "market://details?id=com.example.bubblepop"));
            } else if (path.equals("/mi/feedback") && "POST".equals(exchange.getRequestMethod())) {
                feedback(exchange);
            } else if (path.equals("/mi/feedback")) {
                synchronized (FEEDBACK) {
                    ok(exchange, new JSONArray(FEEDBACK.toString()));
                }
            } else if (path.equals("/mi/ad") || path.equals("/mi/splash")) {
                answer(exchange, 404, "no ad for position " + query.get("position"), null);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** An ad with its first count items; the last item of the icons row jumps to its store page. */
    private static JSONObject material(String adId, String base, int count) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < count; i++) {
            boolean jump = count > 1 && i == count - 1;
            items.put(new JSONObject().put("id", adId + "-" + (i + 1)).put("pkg", ICONS[i][1])
                    .put("iconName", ICONS[i][0]).put("jump", jump).put("jumpType", 1)
                    .put("jumpTarget", new JSONObject().put("link", "market://details?id=" + ICONS[i][1]))
                    .put("statsExtra", adId));
        }
        return new JSONObject().put("adId", adId).put("resBaseUrl", base).put("frameName", "frame.png")
                .put("items", items);
    }

    private static void feedback(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> post = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String pkg = post.get("packageName");
        String content = post.get("content");
        if (pkg == null || pkg.isEmpty() || content == null || content.isEmpty()) {
            answer(exchange, 400, "packageName and content are required", null);
            return;
        }
        JSONObject record = new JSONObject().put("packageName", pkg).put("content", content);
        if (post.containsKey("email")) {
            record.put("email", post.get("email"));
        }
        synchronized (FEEDBACK) {
            FEEDBACK.put(record);
        }
        answer(exchange, 0, "ok", null);
    }

    /** The placeholder images: a ring frame, a bar background, round icons, a round splash. */
    private static byte[] image(String name) throws IOException {
        if (name.equals("frame.png")) {
            return png(96, 96, 0xFFC107, (x, y) -> x < 6 || y < 6 || x >= 90 || y >= 90);
        }
        if (name.equals("bg.png")) {
            return png(360, 96, 0xBBDEFB, (x, y) -> true);
        }
        if (name.equals("splash.png")) {
            return png(360, 640, 0x7E57C2, (x, y) -> (x - 180) * (x - 180) + (y - 320) * (y - 320) < 150 * 150);
        }
        for (String[] icon : ICONS) {
            if (icon[0].equals(name)) {
                return png(96, 96, Integer.parseInt(icon[2], 16), (x, y) -> (x - 48) * (x - 48) + (y - 48) * (y - 48) < 44 * 44);
            }
        }
        return null;
    }

    private interface Shape {
        boolean contains(int x, int y);
    }

    /** An RGBA PNG: the shape in the colour, the rest transparent. */
    private static byte[] png(int w, int h, int rgb, Shape shape) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean in = shape.contains(x, y);
                    z.write(in ? rgb >> 16 : 0);
                    z.write(in ? rgb >> 8 : 0);
                    z.write(in ? rgb : 0);
                    z.write(in ? 255 : 0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, w);
        writeInt(header, h);
        header.write(new byte[] {8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException, JSONException {
        answer(exchange, 0, "ok", data);
    }

    private static void answer(HttpExchange exchange, int code, String message, Object data)
            throws IOException, JSONException {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
