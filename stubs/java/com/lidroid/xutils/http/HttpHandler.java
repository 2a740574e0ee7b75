package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for xUtils' HttpHandler (com.lidroid.xutils), part of the working replacement: runs one
 * request on a background thread and hands the outcome to its callback on the main thread. After
 * cancel() the connection is aborted and the callback hears nothing more.
 */
public class HttpHandler<T> implements Runnable {

    /**
     * There is no STARTED state here, unlike xUtils' enum, so a handler goes straight from WAITING
     * to LOADING.
     */
    public enum State {
        WAITING, LOADING, SUCCESS, FAILURE, CANCELLED
    }

    private final HttpClient client;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;
    private HttpRequest request;

    public HttpHandler(HttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
                       String target, boolean autoResume, RequestCallBack<T> callBack) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    /**
     * No onCancelled callback is made here; xUtils' handler calls RequestCallBack.onCancelled
     * after a cancel.
     */
    public void cancel() {
        HttpRequest running;
        synchronized (this) {
            state = State.CANCELLED;
            running = request;
        }
        if (running != null) {
            running.abort();
        }
    }

    /** Kept for the callers; nothing is cached. */
    public void setExpiry(long expiry) {
    }

    @Override
    public void run() {
        try {
            HttpRequest request = new HttpRequest(method, url);
            request.setRequestParams(params);
            File file = target == null ? null : new File(target);
            boolean resume = file != null && autoResume && file.length() > 0;
            if (resume) {
                request.setHeader("Range", "bytes=" + file.length() + "-");
            }
            synchronized (this) {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.LOADING;
                this.request = request;
            }
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (code >= 300) {
                EntityUtils.consumeQuietly(entity);
                throw new HttpException(code, response.getStatusLine().getReasonPhrase());
            }
            Object result;
            if (file == null) {
                result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            } else {
                save(entity, file, resume && code == 206);
                result = file;
            }
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            finish(State.SUCCESS, new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (Throwable e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            finish(State.FAILURE, new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        }
    }

    private void save(HttpEntity entity, File file, boolean append) throws Exception {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long done = append ? file.length() : 0;
        final long total = entity.getContentLength() < 0 ? -1 : done + entity.getContentLength();
        InputStream in = entity.getContent();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (state == State.CANCELLED) {
                    throw new HttpException(0, "cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                // Progress is posted at most about every 100 ms, plus once at the last byte;
                // xUtils' RequestCallBack defaults to a 1000 ms rate that callers can change.
                if (now - lastReport >= 100 || done == total) {
                    lastReport = now;
                    final long current = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state != State.CANCELLED) {
                                callBack.onLoading(total, current, false);
                            }
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void finish(final State result, final Runnable delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CANCELLED) {
                    state = result;
                    delivery.run();
                }
            }
        });
    }
}
