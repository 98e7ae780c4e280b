/*
 * Checks AuthorizeRequestInterceptor against a MockWebServer that is started on loopback before
 * each test and shut down after it. The send helper queues one empty response and builds a fresh
 * client around the given interceptor. It sends GET /wods with an optional query and header and
 * returns the request as the server received it, so the assertions see what the interceptor
 * changed. The tests cover the signed-in, KEEP_PROJECT, guest and logout paths, changing state on
 * one interceptor between calls through logout, setAuthParams, setProject and setAuthToken.
 */
package de.lorletec.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AuthorizeRequestInterceptorTest {

    /**
     * The project the interceptor adds when it holds no user project.
     */
    private static final String DEFAULT = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Sends one request through a client holding the interceptor and returns what the server got.
     */
    private RecordedRequest send(final AuthorizeRequestInterceptor i, final String query,
                                 final String header, final String value) throws Exception {
        // Each call consumes one queued response.
        server.enqueue(new MockResponse());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(i).build();
        Request.Builder r = new Request.Builder().url(server.url("/wods" + query));
        if (header != null) {
            r.header(header, value);
        }
        client.newCall(r.build()).execute().close();
        // takeRequest waits for the next request the server recorded, which is the one just sent.
        return server.takeRequest();
    }

    private static List<String> projects(final RecordedRequest r) {
        return r.getRequestUrl().queryParameterValues("project");
    }

    @Test
    public void signedInRequestCarriesTokenAndProject() throws Exception {
        AuthorizeRequestInterceptor i = new AuthorizeRequestInterceptor("tok", "prj::user");
        RecordedRequest r = send(i, "", null, null);
        assertEquals("application/json;versions=1", r.getHeader("Accept"));
        assertEquals("tok", r.getHeader("x-access-token"));
        assertEquals(List.of("prj::user"), projects(r));

        // An empty project is treated as missing and replaced, while a project that is already set
        // is left as it is.
        assertEquals(List.of("prj::user"), projects(send(i, "?project=", null, null)));
        assertEquals(List.of("prj::own"), projects(send(i, "?project=prj::own", null, null)));
    }

    @Test
    public void keepProjectIsStrippedAndLeavesTheQuery() throws Exception {
        AuthorizeRequestInterceptor i = new AuthorizeRequestInterceptor("tok", "prj::user");
        // KEEP_PROJECT is removed before the request leaves and stops the project being added; an
        // existing empty project stays as "".
        RecordedRequest r = send(i, "", "KEEP_PROJECT", "1");
        assertNull(r.getHeader("KEEP_PROJECT"));
        assertEquals(List.of(), projects(r));
        assertEquals(List.of(""), projects(send(i, "?project=", "KEEP_PROJECT", "1")));
        i.logout();
        assertEquals(List.of(), projects(send(i, "", "KEEP_PROJECT", "1")));
    }

    @Test
    public void guestGetsDefaultProjectUnlessSetOrTokenHeader() throws Exception {
        AuthorizeRequestInterceptor i = new AuthorizeRequestInterceptor(null, null);
        RecordedRequest r = send(i, "", null, null);
        assertNull(r.getHeader("x-access-token"));
        assertEquals(List.of(DEFAULT), projects(r));
        assertEquals(List.of("prj::own"), projects(send(i, "?project=prj::own", null, null)));
        // A caller's own x-access-token header also stops the default project from being added.
        assertEquals(List.of(), projects(send(i, "", "x-access-token", "own")));
    }

    @Test
    public void logoutAndSwitchingUserAndProject() throws Exception {
        AuthorizeRequestInterceptor i = new AuthorizeRequestInterceptor("tok", "prj::user");
        i.logout();
        RecordedRequest r = send(i, "", null, null);
        assertNull(r.getHeader("x-access-token"));
        assertEquals(List.of(DEFAULT), projects(r));

        i.setAuthParams("tok2", "prj::two");
        r = send(i, "", null, null);
        assertEquals("tok2", r.getHeader("x-access-token"));
        assertEquals(List.of("prj::two"), projects(r));

        // With a token but an empty project, the default project is used, as it is for a guest.
        i.setProject("");
        i.setAuthToken("tok3");
        r = send(i, "", null, null);
        assertEquals("tok3", r.getHeader("x-access-token"));
        assertEquals(List.of(DEFAULT), projects(r));
    }
}
