package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URIBuilder;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils), part of the working replacement: an
 * Apache request whose URI carries the query parameters and whose entity is the body of the
 * RequestParams.
 */
public class HttpRequest extends HttpEntityEnclosingRequestBase {

    public enum HttpMethod {
        /**
         * Only GET and POST exist; xUtils' HttpMethod also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }

    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String uri) {
        this.method = method;
        setURI(URI.create(uri));
    }

    public void setRequestParams(RequestParams params) {
        if (params == null) {
            return;
        }
        if (!params.getQueryStringParams().isEmpty()) {
            try {
                setURI(new URIBuilder(getURI()).addParameters(params.getQueryStringParams()).build());
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (Header header : params.getHeaders()) {
            // Every header goes through setHeader, so a later header replaces an earlier one with
            // the same name; xUtils adds headers from addHeader rather than replacing them.
            setHeader(header);
        }
        setEntity(params.getEntity());
    }

    @Override
    public String getMethod() {
        return method.name();
    }
}
