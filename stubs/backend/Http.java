// Stand-in for the app's backend, for running and testing the app here: the small HTTP toolkit
// the routes use (route table, parsed request, error and raw replies, form/multipart/JSON bodies).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    interface Handler {
        /** Returns a JsonElement (sent as JSON, status 200) or a Raw reply. */
        Object handle(Request r) throws Exception;
    }

    /** A rule violation or lookup failure, answered as {"message": ...}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Fail forbidden(String message) {
        return new Fail(403, message);
    }

    static Fail notFound(String message) {
        return new Fail(404, message);
    }

    static Fail invalid(String message) {
        return new Fail(422, message);
    }

    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Part {
        String name, filename;
        byte[] bytes;
    }

    static final class Request {
        final String method;
        final Map<String, String> path = new HashMap<>();
        Map<String, List<String>> query = Collections.emptyMap();
        Map<String, List<String>> form = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonElement json;
        BackendState.Player me;

        Request(String method) {
            this.method = method;
        }

        String param(String name) {
            return path.get(name);
        }

        /** A form field, else a query parameter; null when absent. */
        String field(String name) {
            List<String> values = fields(name);
            return values.isEmpty() ? null : values.get(0);
        }

        List<String> fields(String name) {
            List<String> values = form.get(name);
            if (values == null) values = query.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        /** The uploaded file (the part that has a filename), or null. */
        Part file() {
            return files.isEmpty() ? null : files.get(0);
        }
    }

    static final class Route {
        final String method;
        final String[] pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }

        boolean matches(List<String> segments, Map<String, String> params) {
            if (segments.size() != pattern.length) return false;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{")) found.put(p.substring(1, p.length() - 1), segments.get(i));
                else if (!p.equals(segments.get(i))) return false;
            }
            params.putAll(found);
            return true;
        }
    }

    /** Routes in registration order; the first whose method and path match wins. */
    static final class Router {
        final List<Route> routes = new ArrayList<>();

        void get(String path, Handler h) {
            routes.add(new Route("GET", path, false, h));
        }

        void post(String path, Handler h) {
            routes.add(new Route("POST", path, false, h));
        }

        void delete(String path, Handler h) {
            routes.add(new Route("DELETE", path, false, h));
        }

        void head(String path, Handler h) {
            routes.add(new Route("HEAD", path, false, h));
        }

        /** A route that needs no Authorization header. */
        void open(String method, String path, Handler h) {
            routes.add(new Route(method, path, true, h));
        }

        Route match(String method, List<String> segments, Map<String, String> params) {
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> found = new HashMap<>();
                if (!r.matches(segments, found)) continue;
                pathKnown = true;
                if (r.method.equals(method)) {
                    params.putAll(found);
                    return r;
                }
            }
            throw pathKnown ? new Fail(405, "Method not allowed") : notFound("Not found");
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, List<String>> parseForm(String encoded) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    /**
     * Fills form fields, uploaded files or the JSON body from the request body. Body-less POSTs
     * arrive labelled application/json with nothing in them; that is accepted.
     */
    static void readBody(Request r, String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            r.form = parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (m.find()) readMultipart(r, m.group(1), body);
        } else if (body.length > 0 && type.contains("json")) {
            r.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(Request r, String boundary, byte[] body) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the string split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote("--" + boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Part p = new Part();
            p.name = attribute(head, "name");
            p.filename = attribute(head, "filename");
            p.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (p.filename != null) r.files.add(p);
            else if (p.name != null) r.form.computeIfAbsent(p.name, k -> new ArrayList<>()).add(new String(p.bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
