/*
 * Performs GET and POST calls against a host chosen by the server environment and returns the
 * response body as a string. Both public methods build the URL with query parameters and add the
 * same default headers. They then hand the request to ProxyRetryHelper along with one lazily
 * created, shared HttpClient. readResponse drains the body, gunzipping it when the server says so,
 * and turns read errors or a non-200 status into HttpStatusException.
 */
package com.qiyukf.unicorn.net.http;

import android.text.TextUtils;

import com.qiyukf.nimlib.config.ServerConfig;
import com.qiyukf.nimlib.log.LogUtil;
import com.qiyukf.nimlib.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * http 接口调用助手
 */

public class HttpClientUtil {

    /**
     * Created on first use by getClient and reused by every later request; its pool holds at most
     * 3 connections.
     */
    private static AbstractHttpClient httpClient;

    /**
     * Returns the body of a 200 response; other statuses and body-read failures come from
     * readResponse as HttpStatusException.
     */
    public static String get(String path, Map<String, String> params) throws HttpStatusException {
        String url = buildUrl(path, params);
        HttpGet get = new HttpGet(url);
        addDefaultHeaders(get);
        try {
            HttpResponse response = ProxyRetryHelper.executeRequest(getClient(), get);
            return readResponse(response);
        } catch (IOException e) {
            // Send-side IOExceptions, including a ConnectTimeoutException that ProxyRetryHelper
            // rethrows, become code 408.
            throw new HttpStatusException("http get error", e);
        }
    }

    public static String post(String path, Map<String, String> params) throws HttpStatusException {
        // Parameters go into the query string, not a body, so a POST carries them just as a GET
        // would.
        String url = buildUrl(path, params);
        HttpPost post = new HttpPost(url);
        addDefaultHeaders(post);
        try {
            HttpResponse response = ProxyRetryHelper.executeRequest(getClient(), post);
            return readResponse(response);
        } catch (IOException e) {
            throw new HttpStatusException("post request error", e);
        }
    }


    /**
     * Joins the environment host, the path as given and the non-empty parameters; params must not
     * be null because its entries are iterated. Only values are URL-encoded and keys are appended
     * raw. For example, {k="x y"} adds "?k=x+y", because URLEncoder turns a space into a plus
     * sign.
     */
    private static String buildUrl(String path, Map<String, String> params) {
        StringBuilder urlSb = new StringBuilder();
        int env = ServerConfig.getServerEnv();
        // Environments 1 to 3 each map to their own plain-http host; any other value uses the
        // https host.
        switch (env) {
            case 1:
                urlSb.append("http://env1.example");
                break;
            case 2:
                urlSb.append("http://env2.example");
                break;
            case 3:
                urlSb.append("http://env3.example");
                break;
            default:
                urlSb.append("https://server.example");
                break;
        }

        urlSb.append(path);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null or empty key or value is dropped, so it never reaches the
            // server.
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // Only the first kept entry gets '?', so a skipped first entry still leaves a
            // well-formed query.
            if (isFirst) {
                isFirst = false;
                urlSb.append("?").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
            } else {
                urlSb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
            }
        }
        String url = urlSb.toString();
        LogUtil.debug("test", "http request: " + url);
        return url;
    }

    /**
     * Built once under the class lock, with null checked again inside it, so concurrent first
     * callers share one instance.
     */
    private static AbstractHttpClient getClient() {
        if (httpClient == null) {
            synchronized (HttpClientUtil.class) {
                if (httpClient == null) {
                    HttpParams params = new BasicHttpParams();
                    // 设置等待数据超时,30秒钟
                    params.setParameter("http.socket.timeout", 30 * 1000);
                    params.setParameter("http.connection.timeout", 15 * 1000);//该值就是连接超时时间

                    // 不使用默认代理
                    if (!NetworkUtil.isProxyEnabled()) {
                        params.setParameter("http.route.default-proxy", null);
                    }

                    // 设置连接池的最大连接数
                    ConnManagerParams.setMaxTotalConnections(params, 3);

                    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(
                            new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(
                            new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                    // 使用线程安全的连接管理来创建HttpClient
                    ThreadSafeClientConnManager conMgr
                            = new ThreadSafeClientConnManager(params, schemeRegistry);
                    AbstractHttpClient _httpClient = new DefaultHttpClient(conMgr, params);
                    // SocketRetryHandler retries inside the client, beneath the proxy-level
                    // retries of ProxyRetryHelper.
                    _httpClient.setHttpRequestRetryHandler(new SocketRetryHandler());
                    httpClient = _httpClient;
                }
            }

        }

        return httpClient;
    }

    /**
     * Asking for gzip is why readResponse checks Content-Encoding and decompresses.
     */
    private static void addDefaultHeaders(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Accept", "*/*");
        request.addHeader("User-Agent", "YSF_Android_client");
    }

    /**
     * Reads the whole body before the status is checked. Any exception while reading, such as a
     * bad gzip stream, is reported with code 204 and the original message.
     */
    private static String readResponse(HttpResponse response) throws HttpStatusException {
        int statusCode;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String result;
        try {
            statusCode = response.getStatusLine().getStatusCode();
            HttpEntity httpEntity = response.getEntity();
            is = httpEntity.getContent();

            if (is != null) {
                // 如果返回的内容是经过 gzip 压缩的，则需要先解压，然后才能读取
                Header header = httpEntity.getContentEncoding();
                if (header != null) {
                    String contentEncoding = header.getValue();
                    if (contentEncoding != null) {
                        if (contentEncoding.contains("gzip")) {
                            is = new GZIPInputStream(is);
                        }
                    }
                }
            }

            // A gzip stream expands, so its buffer starts at 1024 bytes instead of 32; it grows as
            // needed either way.
            bos = new ByteArrayOutputStream(is instanceof GZIPInputStream ? 1024 : 32);
            byte[] tmp = new byte[1024];
            int count;
            while ((count = is.read(tmp, 0, 1024)) > 0) {
                bos.write(tmp, 0, count);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            result = bos.toString("UTF-8");
        } catch (Exception e) {
            throw new HttpStatusException(HttpURLConnection.HTTP_NO_CONTENT, e.getMessage());
        } finally {
            // Close failures are only printed, so they do not replace the result or an exception
            // already thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Checked after the streams are closed, so a non-200 reply is thrown with its code and its
        // body is dropped.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new HttpStatusException(statusCode, "http error");
        }
        return result;
    }
}
