/*
 * Stand-in for the game's server (not the real service): a small HTTP server on 127.0.0.1 that
 * answers every path the app calls, from per-token state kept in GameState, and serves small
 * placeholder files (PNG images, song blobs, the hero lottie zip) under /res/.
 * Answers are {"result_code":2000,"result":{...},"timestamp":<seconds>}; other codes: 4000 bad
 * request, 4001 bad signature, 4002 no token, 4004 unknown path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.GameState.map;

public final class GameServer {
    private static final String API = "/yellowpage_v3/matrix_general/";
    private static final String VEGAS = API + "crazy_vegas/";
    private static final String BENEFIT = API + "idiom_master/benefit/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final GameState state;
    private final Gson gson = new Gson();

    /** A refused request: its code and the reason sent in result. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** One request: path, query parameters, raw body and its JSON object (empty when none). */
    private static final class Req {
        String path, body;
        final Map<String, String> query = new HashMap<>();
        JsonObject json = new JsonObject();

        String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int num(String key) throws Refusal {
            try {
                return Integer.parseInt(str(key));
            } catch (RuntimeException e) {
                throw new Refusal(4000, "参数错误: " + key);
            }
        }
    }

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new GameState(baseUrl());
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static GameServer start() {
        try {
            return new GameServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs until killed; the first argument, if any, is the port. */
    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("game server at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) r.query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (r.body.trim().startsWith("{")) r.json = new JsonParser().parse(r.body).getAsJsonObject();
            if (r.path.startsWith("/res/")) {
                byte[] file = file(r.path.substring(5));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Object answer;
            try {
                Object result = route(r);
                answer = r.path.equals("/national_ringtone/search_ring_tone") ? result : envelope(2000, result);
            } catch (Refusal refusal) {
                answer = envelope(refusal.code, map("is_ok", false, "reason", refusal.getMessage()));
            }
            send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> envelope(int code, Object result) {
        return map("result_code", code, "result", result, "timestamp", System.currentTimeMillis() / 1000);
    }

    private Object route(Req r) throws Refusal {
        switch (r.path) {
            case API + "activate": {
                String token = "tk" + UUID.randomUUID().toString().replace("-", "");
                state.user(token);
                return map("token", token);
            }
            case API + "ad_duration":
                return map("ad_duration", 1800);
            case BENEFIT + "server_time":
                return map("server_time", System.currentTimeMillis());
        }
        GameState.User u = user(r);
        switch (r.path) {
            case API + "get_matched_res": {
                // Users known by device ids (sent base64 as "i" and "m") get the full game list.
                boolean known = !r.query.getOrDefault("i", "").trim().isEmpty() || !r.query.getOrDefault("m", "").trim().isEmpty();
                return map("is_match", known ? "1" : "0");
            }
            case API + "get_encrypt_uid":
                return map("encrypt_uid", md5(r.query.get("_token")).substring(0, 16));
            case VEGAS + "game_list":
                return state.gameList(u, "1".equals(r.query.get("is_match")));
            case VEGAS + "user_rank": {
                String type = r.query.get("game_type");
                return state.ranking(u, type == null || type.isEmpty() ? null : type);
            }
            case VEGAS + "next_chip_info":
                return state.cupsInfo(u, true, 0);
            case VEGAS + "chips_path":
                return state.cupsPath(u, Math.max(0, Integer.parseInt(r.query.getOrDefault("page", "0"))));
            case VEGAS + "upload_fight": {
                String type = r.str("game_type");
                int fight = r.num("fight");
                if (type == null || !md5(type + "_" + fight).substring(0, 10).equalsIgnoreCase(String.valueOf(r.str("s_fight"))))
                    throw new Refusal(4001, "校验失败");
                return state.passLevel(u, type, fight);
            }
            case VEGAS + "extra_cups":
                checkSign(r);
                return state.doubleCups(u, r.str("game_type") == null ? GameState.IDIOM : r.str("game_type"), r.num("fight"));
            case VEGAS + "cups": {
                checkSign(r);
                String type = r.str("game_type"), cups = r.str("str_cups");
                if (type == null || cups == null || !md5(type + "_" + cups).substring(0, 10).equalsIgnoreCase(String.valueOf(r.str("s_cups"))))
                    throw new Refusal(4001, "校验失败");
                int n = r.num("str_cups");
                if (n < 0) throw new Refusal(4000, "参数错误: str_cups");
                return state.endGame(u, type, n);
            }
            case VEGAS + "award_chips": {
                checkSign(r);
                String type = String.valueOf(r.str("type"));
                Map<String, Object> m = state.awardChips(u, type, type.equals("fight_v3_mix_phone") ? r.num("fight") : 0);
                if (m == null) throw new Refusal(4000, "未知的奖励类型");
                return m;
            }
            case VEGAS + "user_profile":
                synchronized (state) {
                    if (r.str("nick_name") != null) u.nickName = r.str("nick_name");
                    if (r.str("profile_picture") != null) u.picture = r.str("profile_picture");
                    return state.userInfo(u, null);
                }
            case VEGAS + "redeem_prize":
                checkSign(r);
                return state.redeem(u, r.str("prize_id"));
            case VEGAS + "prize_list":
            case BENEFIT + "prize_list":
                return state.prizeList(u);
            case BENEFIT + "history":
                return state.history(u);
            case BENEFIT + "signin_list":
                return state.signList(u);
            case VEGAS + "song_info":
                return state.nextSong(u);
            case "/national_ringtone/search_ring_tone":
                return state.searchRing(r.query.getOrDefault("search_text", ""));
            default:
                throw new Refusal(4004, "未知的接口: " + r.path);
        }
    }

    private GameState.User user(Req r) throws Refusal {
        String token = r.query.get("_token");
        if (token == null || token.isEmpty()) throw new Refusal(4002, "缺少 token");
        return state.user(token);
    }

    /**
     * A sent _sign must be "v1" + the first 10 hex characters of MD5(x + token + ts), where x is
     * the request path (what the app's callers sign) or the raw body.
     */
    private static void checkSign(Req r) throws Refusal {
        String sign = r.query.get("_sign");
        if (sign == null) return;
        String tail = r.query.get("_token") + r.query.get("_ts");
        for (String x : new String[]{r.path, r.body}) {
            if (sign.equalsIgnoreCase("v1" + md5(x + tail).substring(0, 10))) return;
        }
        throw new Refusal(4001, "签名错误");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 && !ex.getRequestURI().getPath().startsWith("/res/")
                ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    // ---- placeholder files

    /** img/<name>.png: a 64x64 PNG in a colour of its name; song/<n>.mp3: a tiny blob; hero_lottie.zip. */
    private static byte[] file(String name) throws IOException {
        if (name.startsWith("img/") && name.endsWith(".png")) return png(name.hashCode() & 0xFFFFFF | 0x404040, 64, 64);
        if (name.startsWith("song/")) return ("ID3placeholder:" + name).getBytes(StandardCharsets.UTF_8);
        if (name.equals("hero_lottie.zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("data.json"));
                zip.write("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        }
        return null;
    }

    /** A solid RGB PNG. */
    static byte[] png(int rgb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
