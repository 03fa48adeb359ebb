/*
 * Stand-in for the games-centre server and its Pub/Sub event endpoint (not rebuilt here). It serves
 * pages of the catalogue data file games-catalogue.json beside this file: home feed, category
 * labels, groups and games, ranking tags and lists, a random game, one game's details, the
 * portal config, the games icon, the Pub/Sub token, the game pages and their files (also under
 * a "cdn" path), the cards' videos (files in videos/ beside it) and plain placeholder pictures. Events published to the Pub/Sub path are checked
 * against the tokens it issued (401 otherwise) and recorded; GET /games/pubsub/records reads them
 * back, POST /games/pubsub/control changes token life, revokes tokens or clears the records.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Routes each request by its first path segment under /games/ to pub/sub, pictures, videos, game
 * files or catalogue JSON, and replaces "${server}" in that JSON with the request's Host header.
 * handle is synchronized, so one request at a time touches the shared state: the catalogue (loaded
 * on first use), tokens, records, cdnHits and tokenLife. Any exception becomes a 500 carrying the
 * exception text. Each publish with a readable body is recorded, with status 200 or 401, and its
 * messageId is the record count. Its attr is decrypted with the token's mk whenever that token was
 * issued, even after it has expired or been revoked, because revoking only zeroes the expiry. On
 * control, reset runs before ttl, so a request with both keeps the new ttl.
 */
public final class GamesApi implements HttpHandler {
    private static final long HOUR = 60 * 60 * 1000L;
    private static final Gson GSON = new Gson();

    private final Random random = new Random();
    private JsonObject catalogue;

    // Pub/Sub: issued tokens (value -> [expiry, mk]), records, settings for tests
    private final Map<String, String[]> tokens = new HashMap<>();
    private final JsonArray records = new JsonArray();
    private final Map<String, Integer> cdnHits = new LinkedHashMap<>();
    private long tokenLife = HOUR;

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/games/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String server = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("pubsub/")) {
                pubsub(ex, path.substring("pubsub/".length()), q);
            } else if (path.startsWith("img/")) {
                send(ex, 200, path.endsWith(".gif") ? "image/gif" : "image/png", picture(path.substring(4)));
            } else if (path.startsWith("video/")) {
                Path video = Paths.get("stubs/localserver/videos").resolve(Paths.get(path).getFileName());
                if (Files.isRegularFile(video)) {
                    send(ex, 200, "video/mp4", Files.readAllBytes(video));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("play/") || path.startsWith("cdn/")) {
                gameFile(ex, path);
            } else {
                String json = api(path, q);
                if (json == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json", json.replace("${server}", server).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ catalogue

    private JsonObject catalogue() throws IOException {
        if (catalogue == null) {
            Path file = Paths.get("stubs/localserver/games-catalogue.json");
            catalogue = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return catalogue;
    }

    private JsonObject game(String id) throws IOException {
        for (JsonElement g : catalogue().getAsJsonArray("games")) {
            if (g.getAsJsonObject().get("docid").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray games(JsonArray ids) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = game(id.getAsString());
            if (g != null) {
                out.add(g);
            }
        }
        return out;
    }

    private JsonArray gamesWithTag(String tag) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement g : catalogue().getAsJsonArray("games")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                if (t.getAsString().equals(tag)) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    /** One page (from 1) of the list, as {docs, hasMore}. */
    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray docs = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            docs.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("docs", docs);
        out.addProperty("hasMore", from + size < all.size());
        return out;
    }

    private String api(String path, Map<String, String> q) throws IOException {
        JsonObject c = catalogue();
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int size = c.get("pageSize").getAsInt();
        switch (path) {
            case "home": {
                JsonArray pages = c.getAsJsonArray("home");
                JsonArray docs = new JsonArray();
                if (page >= 1 && page <= pages.size()) {
                    for (JsonElement s : pages.get(page - 1).getAsJsonArray()) {
                        JsonObject section = s.getAsJsonObject().deepCopy();
                        section.add("list", games(section.remove("games").getAsJsonArray()));
                        docs.add(section);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("docs", docs);
                out.addProperty("hasMore", page < pages.size());
                return out.toString();
            }
            case "random": {
                JsonArray all = c.getAsJsonArray("games");
                JsonArray one = new JsonArray();
                one.add(all.get(random.nextInt(all.size())));
                return page(one, 1, 1).toString();
            }
            case "detail": {
                JsonArray one = new JsonArray();
                JsonObject g = game(q.getOrDefault("gameId", ""));
                if (g != null) {
                    one.add(g);
                }
                return page(one, 1, 1).toString();
            }
            case "category/labels":
                return c.getAsJsonArray("categoryLabels").toString();
            case "category/groups": {
                JsonArray groups = new JsonArray();
                JsonElement all = c.getAsJsonObject("categoryGroups").get(q.getOrDefault("cid", ""));
                if (all != null) {
                    for (JsonElement g : all.getAsJsonArray()) {
                        JsonObject group = g.getAsJsonObject().deepCopy();
                        group.add("list", page(gamesWithTag(group.get("cid").getAsString()), 1,
                                c.get("gamesPerGroup").getAsInt()).get("docs"));
                        groups.add(group);
                    }
                }
                return page(groups, page, c.get("groupsPerPage").getAsInt()).toString();
            }
            case "category/games":
                return page(gamesWithTag(q.getOrDefault("cid", "")), page, size).toString();
            case "ranking/tags": {
                JsonObject out = new JsonObject();
                out.add("tagList", c.getAsJsonArray("rankingTags"));
                return out.toString();
            }
            case "ranking/games": {
                JsonElement ids = c.getAsJsonObject("rankings").get(q.getOrDefault("tag", ""));
                return page(ids == null ? new JsonArray() : games(ids.getAsJsonArray()), page, size).toString();
            }
            case "config":
                return c.getAsJsonObject("config").toString();
            case "icon":
                return c.getAsJsonObject("icon").toString();
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ game pages and pictures

    private void gameFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 3) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject game = game(parts[1]);
        String name = parts[parts.length - 1];
        if (path.startsWith("cdn/")) {
            cdnHits.merge(path, 1, Integer::sum);
        }
        if (game == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (name.endsWith(".html")) {
            String title = game.get("title").getAsString();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head>"
                    + "<body style=\"background:#263238;color:#fff;font-family:sans-serif;text-align:center\">"
                    + "<img src=\"logo.png\" width=\"96\" height=\"96\"><h1>" + title + "</h1>"
                    + "<p id=\"state\">loading</p><script src=\"main.js\"></script></body></html>";
            send(ex, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".js")) {
            String js = "document.getElementById('state').textContent = 'Tap to play " + parts[1] + "';";
            send(ex, 200, "application/javascript", js.getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png")) {
            send(ex, 200, "image/png", picture(parts[1] + ".png"));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A plain square in a colour made from the name; a .gif has two frames. */
    private static byte[] picture(String name) throws IOException {
        Color color = new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!name.endsWith(".gif")) {
            ImageIO.write(square(color), "png", out);
            return out.toByteArray();
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(square(color), null, null), null);
            writer.writeToSequence(new IIOImage(square(color.darker()), null, null), null);
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static BufferedImage square(Color color) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        return img;
    }

    // ------------------------------------------------------------------ Pub/Sub

    private void pubsub(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        if (path.equals("token")) {
            long now = System.currentTimeMillis();
            String value = "tok-" + UUID.randomUUID();
            String mk = "mk-" + UUID.randomUUID();
            tokens.put(value, new String[]{String.valueOf(now + tokenLife), mk});
            // the catalogue's token (topic, glu, mid, blocked packages), issued anew
            JsonObject t = catalogue().getAsJsonObject("token").deepCopy();
            t.addProperty("tokenValue", value);
            t.addProperty("expirationTimeMillis", now + tokenLife);
            t.addProperty("systemTimeMillis", now);
            t.addProperty("lid", "lid-" + tokens.size());
            t.addProperty("mk", mk);
            sendJson(ex, 200, t);
        } else if (path.equals("records")) {
            JsonObject out = new JsonObject();
            out.add("records", records);
            out.addProperty("tokensIssued", tokens.size());
            out.add("cdnHits", GSON.toJsonTree(cdnHits));
            sendJson(ex, 200, out);
        } else if (path.equals("control")) {
            if (q.containsKey("reset")) {
                tokens.clear();
                records.asList().clear();
                cdnHits.clear();
                tokenLife = HOUR;
            }
            if (q.containsKey("ttl")) {
                tokenLife = Long.parseLong(q.get("ttl"));
            }
            if (q.containsKey("revoke")) {
                for (String[] t : tokens.values()) {
                    t[0] = "0";
                }
            }
            sendJson(ex, 200, new JsonObject());
        } else if (path.startsWith("v1/projects/") && path.endsWith(":publish")) {
            publish(ex, path);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void publish(HttpExchange ex, String path) throws Exception {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : "";
        String[] issued = tokens.get(token);
        boolean valid = issued != null && Long.parseLong(issued[0]) > System.currentTimeMillis();
        JsonObject body;
        try (InputStream in = ex.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject record = new JsonObject();
        record.addProperty("status", valid ? 200 : 401);
        record.addProperty("topic", path.substring(path.indexOf("/topics/") + 8, path.length() - ":publish".length()));
        record.addProperty("token", token);
        JsonObject message = body.getAsJsonArray("messages").get(0).getAsJsonObject();
        record.addProperty("event", new String(Base64.getDecoder().decode(message.get("data").getAsString()), StandardCharsets.UTF_8));
        JsonObject attributes = message.getAsJsonObject("attributes");
        record.add("attributes", attributes);
        if (issued != null && attributes.has("attr")) {
            record.add("decrypted", JsonParser.parseString(
                    decrypt(attributes.get("attr").getAsString(), issued[1], attributes.get("ts").getAsString())));
        }
        records.add(record);
        JsonObject out = new JsonObject();
        if (valid) {
            JsonArray ids = new JsonArray();
            ids.add(String.valueOf(records.size()));
            out.add("messageIds", ids);
        }
        sendJson(ex, valid ? 200 : 401, out);
    }

    /** Reads a recommendation event's attributes: AES-GCM, key SHA-256(mk), nonce SHA-256(ts)[0..12]. */
    private static String decrypt(String attr, String mk, String ts) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        SecretKeySpec key = new SecretKeySpec(sha.digest(mk.getBytes(StandardCharsets.UTF_8)), "AES");
        byte[] nonce = java.util.Arrays.copyOf(sha.digest(ts.getBytes(StandardCharsets.UTF_8)), 12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        return new String(cipher.doFinal(Base64.getDecoder().decode(attr)), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ HTTP

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
