// Stand-in for the app's backend, for running and testing the app here: a small HTTP server on
// 127.0.0.1 that serves the routes the app calls (see the route files registered in the
// constructor) on the in-memory BackendState. Start: BackendServer.start(0), then point the app's
// server-address setting at url().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BackendServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final BackendState state = new BackendState();
    private final Http.Router router = new Http.Router();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        Views views = new Views(state, url());
        // Every area of the API registers its routes here.
        List<Routes> areas = List.of(
                new AccountRoutes(state, views),
                new PlayerRoutes(state, views),
                new GroupRoutes(state, views),
                new InviteRoutes(state, views),
                new GameRoutes(state, views),
                new GuestRoutes(state, views),
                new TeamRoutes(state, views),
                new PostRoutes(state, views),
                new NotificationRoutes(state, views));
        for (Routes area : areas) area.register(router);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL: the API is served at the host root. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result;
            synchronized (state) {
                result = dispatch(ex, method);
            }
            if (result instanceof Http.Raw) {
                Http.Raw raw = (Http.Raw) result;
                status = raw.status;
                type = raw.type;
                out = raw.bytes;
            } else {
                out = GSON.toJson(result == null ? new JsonObject() : (JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Http.Fail f) {
            status = f.status;
            out = message(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = message(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(method)) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream body = ex.getResponseBody()) {
                body.write(out);
            }
        }
        ex.close();
    }

    private Object dispatch(HttpExchange ex, String method) throws Exception {
        // The raw request target keeps a doubled slash ("//pin/42") that URI parsing would
        // otherwise read as a host name.
        byte[] body = ex.getRequestBody().readAllBytes();
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        List<String> segments = new ArrayList<>();
        for (String part : (q < 0 ? target : target.substring(0, q)).split("/")) {
            if (!part.isEmpty()) segments.add(Http.decode(part));
        }
        Http.Request r = new Http.Request(method);
        Http.Route route = router.match(method, segments, r.path);
        r.query = Http.parseForm(q < 0 ? null : target.substring(q + 1));
        Http.readBody(r, ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (!route.open) {
            r.me = state.playerByAuth(ex.getRequestHeaders().getFirst("Authorization"));
            if (r.me == null) throw new Http.Fail(401, "Unauthenticated.");
        }
        return route.handler.handle(r);
    }

    private static byte[] message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
