/*
 * Runs Apache HttpClient requests and, when a connection times out while a network is up, steps
 * the shared client through proxy fallbacks before giving up. The static currentMode records the
 * step, and this class changes it only under the class lock. In PROXY the client routes normally,
 * DIRECT forces a no-proxy route planner, and RESTORE clears that planner again. executeRequest
 * snapshots the mode, applies the direct route when needed and executes; on a timeout
 * handleProxyFailure advances the mode and says whether to loop and retry.
 */
package com.qiyukf.unicorn.net.http;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.nimlib.ContextHolder;
import com.qiyukf.nimlib.log.LogUtil;
import com.qiyukf.nimlib.util.NetworkUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

class ProxyRetryHelper {

    // 当前网络代理的设置模式
    static int currentMode = ProxyMode.PROXY;

    static final class ProxyMode {
        public static final int PROXY = 1;  // http proxy
        public static final int DIRECT = 2; // direct connection
        public static final int RESTORE = 3; // restore the default
        private static final int[] ALL_MODES = new int[]{PROXY, DIRECT, RESTORE};

        public static int[] getAllModes() {
            // Returns a copy, so callers cannot change the shared array.
            return ALL_MODES.clone();
        }

        protected ProxyMode() {
        }
    }

    static {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for connectivity broadcasts when the class is first used, before any request
        // runs through it.
        ContextHolder.getContext().registerReceiver(new ConnectivityReceiver(), filter);
    }

    public static HttpResponse executeRequest(HttpClient httpClient, HttpRequestBase request) throws IOException {
        while (true) {
            // Only AbstractHttpClient lets the route planner be swapped, so any other client gets
            // exactly one attempt.
            if (!(httpClient instanceof AbstractHttpClient)) {
                // can't retry
                return httpClient.execute(request);
            }

            // The mode this attempt runs under; handleProxyFailure compares it with currentMode to
            // see whether another thread already switched.
            int mode = currentMode;
            try {
                AbstractHttpClient client = (AbstractHttpClient) httpClient;
                URI targetHost = request.getURI();
                synchronized (ProxyRetryHelper.class) {
                    // enableDirectRoute does nothing if the direct planner is already installed or
                    // the system picks no proxy.
                    if (currentMode == ProxyMode.DIRECT) {
                        // 当前为直连模式
                        enableDirectRoute(client, targetHost);
                    }
                }

                return httpClient.execute(request);
            } catch (ConnectTimeoutException e) {
                // A timeout with no network is not blamed on the proxy, so it is rethrown and the
                // mode stays as it is.
                if (!NetworkUtil.isNetworkConnected(ContextHolder.getContext())) {
                    // no network
                    throw e;
                }
                // True loops back to execute the same request again under the new mode.
                if (!handleProxyFailure(mode, (AbstractHttpClient) httpClient, request.getURI())) {
                    // no retry
                    throw e;
                }
            }
        }
    }

    /**
     * 处理代理连接失败
     *
     * @param mode       上一次的网络代理设置
     * @param httpClient httpClient
     * @param targetHost 目标服务器
     * @return true 表示重试
     */
    private static boolean handleProxyFailure(int mode, AbstractHttpClient httpClient, URI targetHost) {
        synchronized (ProxyRetryHelper.class) {
            // Retrying here keeps one failure from advancing the mode a second step.
            if (mode != currentMode) {
                // 代理模式已改变，直接重试
                return true;
            }

            boolean changed = false;
            switch (currentMode) {
                case ProxyMode.PROXY:
                    // 尝试走直连
                    changed = enableDirectRoute(httpClient, targetHost);
                    // If no real proxy is selected for the host, or the planner was already
                    // direct, nothing is installed: the mode becomes RESTORE and the timeout is
                    // rethrown.
                    currentMode = changed ? ProxyMode.DIRECT : ProxyMode.RESTORE;
                    LogUtil.info("proxy_remover", "remove unreachable proxy: "
                            + ProxySelector.getDefault().select(targetHost).get(0));
                    break;
                case ProxyMode.DIRECT:
                    // 恢复系统默认的设置
                    currentMode = ProxyMode.RESTORE;
                    // Clears the custom planner; changed stays false, so this timeout is rethrown.
                    httpClient.setRoutePlanner(null);
                    LogUtil.info("proxy_remover", "direct connection failed too. restore");
                    break;
            }
            // RESTORE has no case, so from then on every timeout is rethrown. For example, a PROXY
            // timeout moves to DIRECT and retries, and a second timeout moves to RESTORE and
            // throws.
            return changed;
        }
    }

    private static boolean enableDirectRoute(AbstractHttpClient httpClient, URI targetHost) {
        // True only when it newly installs the planner and the default ProxySelector's first
        // choice for the target is a real proxy.
        if (!(httpClient.getRoutePlanner() instanceof DirectRoutePlanner)) {
            List<Proxy> proxies = ProxySelector.getDefault().select(targetHost);
            if (proxies.size() > 0 && proxies.get(0) != Proxy.NO_PROXY) {
                httpClient.setRoutePlanner(new DirectRoutePlanner());
                return true;
            }
        }
        return false;
    }

    private static final class DirectRoutePlanner implements HttpRoutePlanner {
        @Override
        public final HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
            // Routes straight to the target with no proxy, marked secure when the scheme is https
            // in any letter case.
            return new org.apache.http.conn.routing.HttpRoute(
                    target, null, "https".equalsIgnoreCase(target.getSchemeName()));
        }
    }
}
