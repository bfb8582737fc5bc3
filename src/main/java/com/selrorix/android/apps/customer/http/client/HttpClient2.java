/*
 * Every public call goes through params(), which builds the final URL, and then through
 * x.http().request with a Relay wrapper. send() adds map entries as body fields. The Relay
 * subclasses pass the extra CacheCallback and ProgressCallback methods on to the caller's
 * callback. One xUtils String callback can therefore serve callers of all three kinds. The stored
 * token is read from AppPrefs on every request, so signing in or out changes later requests
 * without resetting anything here.
 */
package com.selrorix.android.apps.customer.http.client;

import android.text.TextUtils;

import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

/**
 * The app's one HTTP client, over xUtils x.http().
 * A path is joined to ApiConfig.API_BASE_URL (a full "http..." URL is used as it is). The signed-in
 * user's token goes along as the "_pre_auth_token" query parameter unless the URL already holds
 * one. Maps go as form fields (duplicate keys of an IdentityHashMap each go). The result reaches
 * the callback as the response text; an HTTP error arrives as an HttpException whose result is
 * the response body (a JSON object with "msg" on 400).
 */
public class HttpClient2 {

    /**
     * Plain GET with no parameters. The token still comes from AppPrefs through params.
     */
    public static Callback.Cancelable get(String path, Callback.CommonCallback callback) {
        return send(HttpMethod.GET, path, null, null, new Relay(callback));
    }

    /**
     * GET with the map's entries as query parameters.
     */
    public static Callback.Cancelable get(String path, Map<String, ?> query, Callback.CommonCallback callback) {
        // query must not be null, because its entrySet is iterated straight away. Null values go
        // as empty strings and others through String.valueOf. For example, {page: 2, q: null} adds
        // page=2 and q= as query parameters.
        RequestParams params = params(path, null);
        for (Map.Entry<String, ?> entry : query.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        // Calls xUtils directly instead of send, so the entries stay query parameters rather than
        // becoming body fields.
        return x.http().request(HttpMethod.GET, params, new Relay(callback));
    }

    /**
     * request, requestWithParams and requestWithToken are other names only. The one-argument
     * request is a GET, and the map and token forms are POSTs.
     */
    public static Callback.Cancelable request(String path, Callback.CommonCallback callback) {
        return get(path, callback);
    }

    public static Callback.Cancelable request(String path, Map<String, ?> params, Callback.CommonCallback callback) {
        return post(path, params, callback);
    }

    public static Callback.Cancelable requestWithParams(String path, Map<String, ?> params, Callback.CommonCallback callback) {
        return post(path, params, callback);
    }

    /**
     * A null params gives a POST with no body fields. Values are turned into strings as in the GET
     * form.
     */
    public static Callback.Cancelable post(String path, Map<String, ?> params, Callback.CommonCallback callback) {
        return send(HttpMethod.POST, path, params, null, new Relay(callback));
    }

    /**
     * POST with the token given rather than the stored one.
     */
    public static Callback.Cancelable post(String path, String token, Callback.CommonCallback callback) {
        // A null token falls back to the stored one. An empty token sends no token at all, because
        // params adds only non-empty tokens and falls back only on null.
        return send(HttpMethod.POST, path, null, token, new Relay(callback));
    }

    public static Callback.Cancelable requestWithToken(String path, String token, Callback.CommonCallback callback) {
        return post(path, token, callback);
    }

    /**
     * GET whose callback may also be given a cached copy first (xUtils CacheCallback).
     */
    public static Callback.Cancelable fetch(String path, Callback.CacheCallback callback) {
        // CacheRelay passes onCache's return value back to xUtils, so the caller's boolean decides
        // what xUtils does next with the cached copy.
        return send(HttpMethod.GET, path, null, null, new CacheRelay(callback));
    }

    /**
     * Multipart POST of one file (field "file") with its folder name (field "dir").
     */
    public static Callback.Cancelable uploadFile(String path, String token, String filePath, String dir, Callback.ProgressCallback callback) {
        // A null token here falls back to the stored one, as in every other call.
        RequestParams params = params(path, token);
        // Multipart is needed for the File part. dir and file both become parts of the same form.
        params.setMultipart(true);
        params.addBodyParameter("dir", dir);
        params.addBodyParameter("file", new File(filePath));
        // ProgressRelay passes onWaiting, onStarted and onLoading on to the caller, so upload
        // progress reaches it.
        return x.http().request(HttpMethod.POST, params, new ProgressRelay(callback));
    }

    /**
     * The device's first IPv4 address that is not loopback, or "127.0.0.1".
     */
    public static String getIp() {
        try {
            // Walks the interfaces and their addresses in system order and returns the first
            // match. With several networks up, the result depends on that order. Any exception,
            // including a null interface list passed to Collections.list, ends the search with the
            // fallback.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static String getIpAddress() {
        return getIp();
    }

    /**
     * Only the GET without a query, fetch and both POST forms come through here. Body values
     * become form fields, with null sent as "".
     */
    private static Callback.Cancelable send(HttpMethod method, String path, Map<String, ?> body, String token, Callback.CommonCallback<String> relay) {
        RequestParams params = params(path, token);
        if (body != null) {
            for (Map.Entry<String, ?> entry : body.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return x.http().request(method, params, relay);
    }

    private static RequestParams params(String path, String token) {
        // Any path starting with "http" (which includes "https") is taken as a full URL. Otherwise
        // it is appended to API_BASE_URL with no separator added, so the path brings its own
        // leading slash, as "/v4/do-login" does.
        String url = path.startsWith("http") ? path : ApiConfig.API_BASE_URL + path;
        // A null FKApplication.fKpplication leaves no context for AppPrefs, and the request then
        // goes without a token.
        if (token == null && FKApplication.fKpplication != null) {
            token = AppPrefs.getInstance(FKApplication.fKpplication).getUserToken();
        }
        // The contains check stops a second token from being added when the caller already put one
        // in the URL.
        if (!TextUtils.isEmpty(token) && !url.contains("_pre_auth_token=")) {
            // No "?" in the URL adds "?". A URL ending in "?" or "&" gets nothing, and any other
            // URL gets "&". For example, /v4/x?a=1 with token t becomes
            // /v4/x?a=1&_pre_auth_token=t.
            url += (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + "_pre_auth_token=" + token;
        }
        // Paths carry raw text (titles, keywords); the device's HTTP stack percent-encodes it, as done here.
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Each byte that is negative (any non-ASCII UTF-8 byte) or a space becomes %XX. All
            // other ASCII, including "%", "?" and "&", stays as it is, so text that is already
            // percent-encoded passes through unchanged. For example, "/s?q=a b" becomes
            // "/s?q=a%20b", and "é", bytes C3 A9, becomes "%C3%A9".
            encoded.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
        }
        return new RequestParams(encoded.toString());
    }

    /**
     * Hands the response text on to a callback of any declared result type.
     */
    @SuppressWarnings("unchecked")
    private static class Relay implements Callback.CommonCallback<String> {

        /**
         * Raw type, so callbacks can be handed over whatever result type they declare. Only String
         * result types work, though: for any other declared type, the bridge method's cast of the
         * String passed in would throw a ClassCastException.
         */
        final Callback.CommonCallback target;

        Relay(Callback.CommonCallback target) {
            this.target = target;
        }

        @Override
        public void onSuccess(String result) {
            target.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            target.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            target.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            target.onFinished();
        }
    }

    @SuppressWarnings("unchecked")
    private static class CacheRelay extends Relay implements Callback.CacheCallback<String> {

        CacheRelay(Callback.CacheCallback target) {
            super(target);
        }

        @Override
        public boolean onCache(String result) {
            // The cast holds because only fetch builds a CacheRelay, and it always builds one from
            // a CacheCallback.
            return ((Callback.CacheCallback) target).onCache(result);
        }
    }

    private static class ProgressRelay extends Relay implements Callback.ProgressCallback<String> {

        ProgressRelay(Callback.ProgressCallback target) {
            super(target);
        }

        /**
         * These casts hold because only uploadFile builds a ProgressRelay, from a
         * ProgressCallback. onSuccess and the other common methods come from Relay.
         */
        @Override
        public void onWaiting() {
            ((Callback.ProgressCallback) target).onWaiting();
        }

        @Override
        public void onStarted() {
            ((Callback.ProgressCallback) target).onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            ((Callback.ProgressCallback) target).onLoading(total, current, isDownloading);
        }
    }
}
