/*
 * Stand-in for the IPTV panel server, which can't be had: it serves the endpoints that
 * src/main/cpp/native-lib.c names, from the data file stubs/panel.json, on localhost at an
 * ephemeral port, and points native-lib at itself through the system property mmtv.panel.
 * login and restore always refuse (status 0): this stand-in never grants a licence.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PanelStandIn {

    private final HttpServer server;
    private final JSONObject data;
    /** The data file's categories (children included), channels, movies, series and episodes by id. */
    private final Map<Integer, JSONObject> categories = new HashMap<>(), channels = new HashMap<>(),
            movies = new HashMap<>(), series = new HashMap<>(), episodes = new HashMap<>();

    private PanelStandIn(HttpServer server, JSONObject data) throws JSONException {
        this.server = server;
        this.data = data;
        JSONObject bouquets = data.getJSONObject("categories");
        for (Iterator<String> it = bouquets.keys(); it.hasNext(); ) index(categories, bouquets.getJSONArray(it.next()));
        index(channels, data.getJSONArray("channels"));
        index(movies, data.getJSONArray("movies"));
        index(series, data.getJSONArray("series"));
        for (JSONObject s : series.values()) index(episodes, s.getJSONArray("episodes"));
    }

    /** Reads stubs/panel.json, serves it on localhost at a free port and sets mmtv.panel to url(). */
    public static PanelStandIn start() {
        try {
            JSONObject data = new JSONObject(Files.readString(Path.of("stubs/panel.json")));
            PanelStandIn panel = new PanelStandIn(HttpServer.create(new InetSocketAddress("localhost", 0), 0), data);
            panel.server.createContext("/", panel::handle);
            panel.server.start();
            System.setProperty("mmtv.panel", panel.url());
            return panel;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("panel stand-in: " + e, e);
        }
    }

    /** Stops at once; requests to url() fail from then on. */
    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        Object body;
        try {
            body = "GET".equals(ex.getRequestMethod()) ? answer(ex.getRequestURI().getPath().substring(1), id(ex.getRequestURI().getRawQuery())) : null;
        } catch (JSONException | RuntimeException e) {
            body = e; // a broken data file: 500 with the error
        }
        byte[] bytes = String.valueOf(body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        boolean json = body instanceof JSONObject || body instanceof JSONArray;
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : body instanceof Exception ? 500 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply for path: a JSONObject or JSONArray, a String for play/..., or null for 404. */
    private Object answer(String path, Integer id) throws JSONException {
        if (path.startsWith("categories/")) {
            JSONArray bouquet = data.getJSONObject("categories").optJSONArray(path.substring(11));
            return bouquet == null ? null : outline(bouquet);
        }
        switch (path) {
            case "login", "restore": // the licence check: always refused, whatever is asked
                return new JSONObject().put("status", 0).put("msg", data.getJSONObject(path).getString("msg"));
            case "update":
                return new JSONObject().put("version", data.getJSONObject("update").getInt("version"));
        }
        if (id == null)
            return null;
        JSONObject channel = channels.get(id), movie = movies.get(id), serie = series.get(id);
        switch (path) {
            case "live/streams": return wrap(id, map(contents(id, 1, channels), c -> pick(c, "id", "name", "icon")));
            case "live/epg/category": return map(contents(id, 1, channels), PanelStandIn::epg);
            case "live/epg/stream": return channel == null ? null : new JSONArray().put(epg(channel));
            case "movies": return wrap(id, map(contents(id, 2, movies), m -> pick(m, "id", "year", "rating", "name", "icon")));
            case "movies/details":
                return movie == null ? null : new JSONArray().put(pick(movie, "id", "date", "genre", "cast", "director", "plot", "age", "rating", "back", "url"));
            case "series": // a plain array, the rating as a string
                return map(contents(id, 3, series), s -> pick(s, "id", "name", "year", "icon").put("rating", s.getString("rating")));
            case "series/details": // a single object
                return serie == null ? null : pick(serie, "id", "date", "genre", "cast", "director", "plot", "tmdb_id", "rating", "back");
            case "series/episodes":
                if (serie == null)
                    return null;
                List<JSONObject> eps = list(serie.getJSONArray("episodes"));
                eps.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("season")).thenComparingInt(e -> e.optInt("episode")));
                return new JSONArray().put(new JSONObject().put("list", map(eps, e -> pick(e, "id", "name", "oname", "episode", "season"))));
            case "play/live": return note(path, id, channel);
            case "play/movie": return note(path, id, movie);
            case "play/episode": return note(path, id, episodes.get(id));
            default: return null;
        }
    }

    /** The current and the next programme: slots of "minutes" from the Unix epoch, titles in turn by slot number. */
    private static JSONObject epg(JSONObject channel) throws JSONException {
        long len = channel.getLong("minutes") * 60, now = System.currentTimeMillis() / 1000, start = now - now % len;
        JSONArray titles = channel.getJSONArray("titles"), list = new JSONArray();
        for (long s = start; s <= start + len; s += len)
            list.put(new JSONObject().put("title", titles.getString((int) (s / len % titles.length()))).put("start", s).put("end", s + len));
        return new JSONObject().put("id", channel.getInt("id")).put("list", list);
    }

    /** The items (from table) of the category with this id, if it has that type; else null. */
    private List<JSONObject> contents(int id, int type, Map<Integer, JSONObject> table) throws JSONException {
        JSONObject c = categories.get(id);
        if (c == null || c.getInt("type") != type)
            return null;
        JSONArray ids = c.optJSONArray("items");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++)
            if (table.containsKey(ids.getInt(i))) items.add(table.get(ids.getInt(i)));
        return items;
    }

    /** Categories as the app sees them: id, name, type and the children in list (without items). */
    private static JSONArray outline(JSONArray cats) throws JSONException {
        return map(list(cats), c -> pick(c, "id", "name", "type").put("list", outline(c.has("list") ? c.getJSONArray("list") : new JSONArray())));
    }

    /** A copy of these fields of o; a missing "year" is the year of "date", other missing fields "". */
    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys)
            r.put(k, o.has(k) ? o.get(k) : k.equals("year") ? o.getString("date").split("-")[0] : "");
        return r;
    }

    /** A play/... reply (there is no video): a line naming the stream, or null for an unknown id. */
    private static String note(String path, int id, JSONObject item) throws JSONException {
        return item == null ? null : "stand-in stream: " + path.substring(5) + " " + id + " (" + item.getString("name") + "), no video\n";
    }

    private interface Json { Object apply(JSONObject o) throws JSONException; }

    /** f applied to each item, as a JSONArray; null stays null. */
    private static JSONArray map(List<JSONObject> items, Json f) throws JSONException {
        if (items == null)
            return null;
        JSONArray out = new JSONArray();
        for (JSONObject o : items) out.put(f.apply(o));
        return out;
    }

    /** [{"id":category,"list":list}], the shape of live/streams and movies; null stays null. */
    private static JSONArray wrap(int category, JSONArray list) throws JSONException {
        return list == null ? null : new JSONArray().put(new JSONObject().put("id", category).put("list", list));
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Puts each object of a, and of its children in "list", into map by id. */
    private static void index(Map<Integer, JSONObject> map, JSONArray a) throws JSONException {
        for (JSONObject o : list(a)) {
            map.put(o.getInt("id"), o);
            if (o.has("list")) index(map, o.getJSONArray("list"));
        }
    }

    /** The query parameter id, or null if it is missing or not a number. */
    private static Integer id(String query) {
        for (String p : String.valueOf(query).split("&"))
            if (p.startsWith("id=")) try { return Integer.valueOf(p.substring(3)); } catch (NumberFormatException e) { return null; }
        return null;
    }
}
