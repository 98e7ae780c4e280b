/*
 * Runs the request layer end to end against a loopback HttpServer that echoes each request's path,
 * query and x-access-token header as its body. Settings and a temporary preferences node supply
 * the values RequestParams turns into query fields. url copies the non-null ones onto a path, and
 * send pushes each URL through an OkHttpClient holding the interceptor and prints the echo. The
 * calls run in order: signed-in requests first, then logout, then a guest request. The finally
 * block removes the node, stops the client's executor and stops the server.
 */
import de.lorletec.api.enums.CategoryType;
import de.lorletec.core.api.AuthorizeRequestInterceptor;
import de.lorletec.core.api.RequestParams;
import de.lorletec.core.db.Settings;
import de.lorletec.core.store.Prefs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the request layer as the app does. The app's API server can't be had here: a local
 * HttpServer on 127.0.0.1 stands in for it and answers each request with the path, the query and
 * the x-access-token header that it received.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        // Port 0 lets the system pick a free port, which the base URL later reads back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getQuery is null for a request without a query, so the echo then shows "null".
            byte[] body = (exchange.getRequestURI().getPath() + " ? " + exchange.getRequestURI().getQuery()
                    + " | x-access-token: " + exchange.getRequestHeaders().getFirst("x-access-token"))
                    .getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the response has a fixed length and must be
            // written in full before the exchange is closed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Settings s = new Settings();
        s.C().b = "branch-1";
        s.C().g = "prj::chain";
        s.C().h = "prj::gym";
        s.C().e0 = "prj::course";
        s.C().f0 = 1;
        s.B().D = "at";
        s.q().isCountryAllowed = true;
        s.q().hasOwnShop = true;
        s.d.C = new Settings.Contract();
        s.d.C.p = "prj::own-shop";
        s.d.C.ownShop = true;
        // The node holds countryProject for Prefs and lives in the user's preference store, so the
        // finally block removes it.
        Preferences node = Preferences.userRoot().node("de/lorletec/example");
        node.put("countryProject", "prj::country-at");
        Prefs prefs = new Prefs(node);

        AuthorizeRequestInterceptor auth = new AuthorizeRequestInterceptor("token-123", "prj::user");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(auth).build();
        HttpUrl base = HttpUrl.get("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            send(client, "WOD", url(base, "wods", new RequestParams(RequestParams.WOD, s, prefs)), false);
            send(client, "SHOP", url(base, "products", new RequestParams(RequestParams.SHOP, s, prefs)), false);
            send(client, "CATEGORIES course", url(base, "categories",
                    new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.course)), false);
            // With KEEP_PROJECT the interceptor strips the header and adds no project, so this
            // echo shows a null query.
            send(client, "KEEP_PROJECT", base.resolve("profile"), true);
            // After logout the interceptor sends no token, and the guest request gets the default
            // project.
            auth.logout();
            send(client, "guest", base.resolve("wods"), false);
        } finally {
            node.removeNode();
            // The client's dispatcher threads are stopped so they don't outlive main.
            client.dispatcher().executorService().shutdown();
            server.stop(0);
        }
    }

    /**
     * The request's query values, named after the fields of p; null fields are left out.
     */
    private static HttpUrl url(final HttpUrl base, final String path, final RequestParams p) {
        HttpUrl.Builder b = base.newBuilder().addPathSegment(path);
        String[][] values = {{"language", p.language}, {"country", p.country}, {"select", p.select},
                {"project", p.project}, {"subProject", p.subProject}, {"subSubProject", p.subSubProject}};
        // Only null values are skipped; an empty string still becomes a parameter such as
        // "project=".
        for (String[] v : values) {
            if (v[1] != null) {
                b.addQueryParameter(v[0], v[1]);
            }
        }
        return b.build();
    }

    private static void send(final OkHttpClient client, final String name, final HttpUrl url,
                             final boolean keep) throws IOException {
        Request.Builder r = new Request.Builder().url(url);
        if (keep) {
            r.header("KEEP_PROJECT", "1");
        }
        try (Response response = client.newCall(r.build()).execute()) {
            System.out.println(name + ": " + response.body().string());
        }
    }
}
