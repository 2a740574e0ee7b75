/*
 * This stub has no charset constructor or setting; form and multipart text are always UTF-8, which
 * is also the library's default. A null text value in a multipart body is sent as an empty string.
 */
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils), part of the working replacement. The
 * body is the entity set with setBodyEntity, else multipart when a file was added, else a UTF-8
 * form of the body parameters.
 */
public class RequestParams {
    private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();
    private final List<Header> headers = new ArrayList<Header>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void setContentType(String contentType) {
        addHeader("Content-Type", contentType);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryParams;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(List<NameValuePair> params) {
        bodyParams.addAll(params);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.add(new Object[]{name, file, mimeType});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (!fileParams.isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
            ContentType text = ContentType.create("text/plain", Consts.UTF_8);
            for (NameValuePair pair : bodyParams) {
                builder.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(), text);
            }
            for (Object[] part : fileParams) {
                File file = (File) part[1];
                ContentType type = part[2] == null ? ContentType.DEFAULT_BINARY : ContentType.create((String) part[2]);
                builder.addBinaryBody((String) part[0], file, type, file.getName());
            }
            return builder.build();
        }
        return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, Consts.UTF_8);
    }
}
