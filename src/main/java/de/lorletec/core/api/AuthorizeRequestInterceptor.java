package de.lorletec.core.api;

import de.lorletec.BuildConfig;
import de.lorletec.common.utils.Empty;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp Interceptor
 * Adds header params
 * The token is added to "x-access-token"
 * The project in the query param
 */
public class AuthorizeRequestInterceptor implements Interceptor {

    public static final String TAG = "DBG.AuthInterceptor";
    public static final boolean DEBUG = false;

    private String authToken;
    public String project;
    private boolean isAuthenticated;

    @Inject
    public AuthorizeRequestInterceptor(final String auth, final String prj) {
        setAuthParams(auth, prj);
    }

    /**
     * Remove authentication information
     */
    public synchronized void logout() {
        this.authToken = null;
        this.project = null;
        this.isAuthenticated = false;
    }

    public synchronized void setAuthParams(String auth, String prj) {
        setAuthToken(auth);
        setProject(prj);
    }

    public synchronized void setAuthToken(String auth) {
        this.authToken = auth;
        // isAuthenticated is derived only here and reset by logout, so it always follows the last
        // token passed in.
        this.isAuthenticated = !Empty.d(auth);
    }

    public synchronized void setProject(final String p) {
        // Falls back to the default project, so only logout leaves project null.
        if (Empty.d(p)) {
            this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
        } else {
            this.project = p;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request source = chain.request();

        Request.Builder builder = source.newBuilder()
                .addHeader("Accept", "application/json;versions=1");

        // KEEP_PROJECT is only a marker header. Any value counts, and it is stripped so it is not
        // sent on with the request. While it is present, no project query parameter is added or
        // replaced.
        boolean keep = source.header("KEEP_PROJECT") != null;
        if (keep) {
            builder.removeHeader("KEEP_PROJECT");
        }

        // read the token and project together, so a logout on another thread cannot null them midway
        final String token;
        final String prj;
        synchronized (this) {
            token = isAuthenticated ? authToken : null;
            prj = this.project;
        }

        if (token != null) {
            // if it's been authenticated add the authentication token to request header
            builder.header("x-access-token", token);

            if (BuildConfig.a) {
                HttpUrl hu = source.url();
                if (hu.queryParameter("project") == null) {
                    // no project in the query: add the current one unless the caller asked to keep it
                    if (!keep) {
                        builder.url(hu.newBuilder().addQueryParameter("project", prj).build());
                    }
                } else if (!keep) {
                    // an empty project param is replaced with the current project
                    if (Empty.d(hu.queryParameter("project"))) {
                        // setQueryParameter replaces every existing "project" value, so the empty
                        // one does not stay next to the new one.
                        builder.url(hu.newBuilder().setQueryParameter("project", prj).build());
                    }
                }
            }
        } else {
            // we are not authenticated: as guest user the default project is added
            HttpUrl hu = source.url();
            // A token header set by the caller also stops the default project from being added,
            // even though this interceptor holds no token.
            boolean noTokenHeader = source.header("x-access-token") == null;
            if (noTokenHeader && hu.queryParameter("project") == null && !keep) {
                builder.url(hu.newBuilder().addQueryParameter("project", "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839").build());
            }
        }

        Request request = builder.build();

        return chain.proceed(request);
    }
}
