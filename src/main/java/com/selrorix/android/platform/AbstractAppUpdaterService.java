/*
 * Runs the app's update cycle as a bound service. onCreate starts a background HandlerThread with
 * an UpdaterHandler on it. Each step is reported both as a message to that handler and as a local
 * broadcast, which receivers get through registerUpdateReceiver. checkForUpdates works out the
 * base address, fetches the update JSON with a Basic-auth GET, decides whether the update is
 * forced, picks external or internal storage, and sets downloadUrl and patchPath, which
 * startDownload and installPatch later read. The package-visible fields are shared with
 * DownloadRunnable, UpdaterHandler and UpdaterBinder, which all receive this service. Methods that
 * send messages need onCreate to have run first, because handler is null until then.
 */
package com.selrorix.android.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.selrorix.android.platform.util.BroadcastUtil;
import com.selrorix.android.platform.util.FileUtil;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.StorageUtil;

/**
 * 抽象软件更新服务
 *
 */
public abstract class AbstractAppUpdaterService extends AppUpdater {

    private static final String LOG_TAG = LogUtil.makeLogTag(AbstractAppUpdaterService.class);

    // 上下文，应用，基础地址，下载目录等
    AbstractApplication app;
    /**
     * Set to the Application object in onCreate, so code that uses it, such as
     * registerUpdateReceiver and installPatch, must run after onCreate.
     */
    Context context;
    String baseUrl;
    File downloadDir;

    // 处理线程和消息处理器
    HandlerThread workerThread = null;
    /**
     * The looper of workerThread; the handler is built on it, so handler messages run off the main
     * thread.
     */
    private Looper workerLooper;
    // 运行下载任务的线程
    Thread updateThread;
    UpdaterHandler handler = null;

    /**
     * A fixed default title that is never reassigned in the code shown here.
     */
    private String notificationTitle = "App 可以更新";

    // 各种更新所需要的状态信息
    String downloadUrl = null;
    String patchName = null;
    String patchPath = null;
    UpdateInfo updateInfo = null;
    boolean checkStarted = false;
    boolean forceUpdate = false;
    boolean useSdCard = false;
    boolean updateAvailable = false;
    boolean downloadStarted = false;
    boolean downloadFailed = false;
    boolean progressComplete = false;
    /**
     * Guards the one-time thread and handler setup in onCreate, so a second onCreate on the same
     * instance does not start another worker thread.
     */
    private boolean firstCreate = true;
    private boolean paused = false;
    boolean installing = false;
    private IntentFilter intentFilter;

    private boolean cancelled = false;

    /**
     * 下载任务
     */
    final Runnable downloadRunnable = new DownloadRunnable(this);

    /**
     * 发送无内容的消息到处理线程
     * @param messageId
     */
    private void sendMessageToHandler(int messageId) {
        // Returns silently when onCreate has not yet created the handler, so messages sent earlier
        // are dropped, not queued.
        if (null != handler) {
            handler.sendEmptyMessage(messageId);
        }
    }

    @Deprecated
    public final void cancelUpdate() {
        // Removing callbacks and messages with a null token clears everything pending on the
        // worker handler, so message 4128 is not preceded by steps that were queued before it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        sendMessageToHandler(4128);
    }

    public final void registerUpdateReceiver(BroadcastReceiver receiver) {
        // The filter is built once, on the first call, and the same instance is reused for every
        // later receiver.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.selrorix.android.updater.action.NO_UPDATES_AVAILABLE");
            intentFilter.addAction("com.selrorix.android.updater.action.UPDATES_AVAILABLE");
            intentFilter.addAction("com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE");
            intentFilter.addAction("com.selrorix.android.updater.action.APP_UP_TO_DATE");
            intentFilter.addAction("com.selrorix.android.updater.action.CHECKING");
            intentFilter.addAction("com.selrorix.android.updater.action.TIMEOUT");
            intentFilter.addAction("com.selrorix.android.updater.action.DOWNLONG_ERROR");
            intentFilter.addAction("com.selrorix.android.updater.action.PUBLISH_PROGRESS");
            intentFilter.addAction("com.selrorix.android.updater.action.DOWNLOADED");
            intentFilter.addAction("com.selrorix.android.updater.action.BEING_START_INSTALLING");
        }
        // Uses LocalBroadcastManager, so receivers only get intents sent inside this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public final void unregisterUpdateReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 判定是否是HTTP链接
     * @param url
     * @return
     */
    private static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 查询更新信息
     * @param baseUrl 更新信息地址，返回JSON
     * @return
     */
    private UpdateInfo fetchUpdateInfo(String baseUrl) {

        // The result stays UpdateInfo.EMPTY when the status is not 200 or any exception occurs,
        // because the catch below swallows every exception. fastjson can also return null for an
        // empty body, which is why callers check for null.
        UpdateInfo info = UpdateInfo.EMPTY;

        try {
            // 建立REST请求
            HttpGet httpGet = new HttpGet(baseUrl);
            try {
                // 授权
                String authHeader = Configurations.authUser + ":" + Configurations.authPassword;
                // The header is "Basic " followed by Base64 of "user:password" in UTF-8. NO_WRAP
                // keeps the encoded value on one line, because a line break would break the
                // header.
                httpGet.setHeader(
                        "Authorization",
                        "Basic " + Base64.encodeToString(authHeader.getBytes("UTF-8"), Base64.NO_WRAP)
                );
            } catch (UnsupportedEncodingException ignored) {
            }

            // 设置连接参数和连接对象
            HttpParams httpParams = new BasicHttpParams();
            // The same timeoutMs value, 5000 ms by default, limits both connecting and waiting for
            // data, so a slow server ends the check with an exception.
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
            HttpClient httpClient = new DefaultHttpClient(httpParams);

            // 发起请求
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // 处理200 OK的情况
            if (200 == httpResponse.getStatusLine().getStatusCode()) {
                String responseBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                info = JSON.parseObject(responseBody, UpdateInfo.class);
                if (info != null) {
                    // The version of the installed app is stored on the parsed result, so isNewer
                    // and compareVersions in checkForUpdates can compare it with the server's
                    // version.
                    info.currentVersion = app.getVersionName();
                }
            }

        } catch (Exception ignored) {
        }

        return info;
    }

    /**
     * 检查更新，确定下载目录和补丁路径并广播检查结果
     */
    void checkForUpdates() {
        // Marks the start of the check; updateTimeEstimates measures elapsed time from this value.
        startNanos = System.nanoTime();
        String url = app.getUpdateEndpoint();
        if (isHttpUrl(url)) {
            // 取协议和主机部分作为基础地址
            String lower = url.toLowerCase();
            baseUrl = lower.substring(0, lower.indexOf("/", -1 != lower.indexOf("http://") ? 7 : 8));
        } else {
            // A relative endpoint needs a server address from the application; if none comes back,
            // an error is broadcast and message -1 is sent instead of making a request.
            baseUrl = app.resolveServerUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                broadcastDownloadError();
                sendMessageToHandler(-1);
                return;
            }
            if (!isHttpUrl(baseUrl)) {
                baseUrl = "http://" + baseUrl;
            }
            // The relative endpoint is added to the base address, so it is expected to start with
            // a slash.
            url = baseUrl + url;
        }

        updateInfo = fetchUpdateInfo(url);
        if (updateInfo != null) {
            UpdateInfo info = updateInfo;
            // Both a version and a download url are required; a response without either is treated
            // like no response and ends with NO_UPDATES_AVAILABLE.
            if (!TextUtils.isEmpty(info.version) && !TextUtils.isEmpty(info.url)) {
                if (updateInfo.isNewer()) {
                    UpdateInfo newInfo = updateInfo;
                    String currentVersion = newInfo.currentVersion;
                    if (!TextUtils.isEmpty(newInfo.options)) {
                        // The options are upper-cased before any hasOption call, so the later
                        // checks for "F", "D" and "C" see upper-case letters.
                        newInfo.options = newInfo.options.toUpperCase();
                    }
                    // 带F选项且当前版本不低于基线时为强制更新
                    newInfo.forced = newInfo.isNewer() && newInfo.hasOption("F")
                            && (TextUtils.isEmpty(newInfo.baseline)
                            || -1 >= UpdateInfo.compareVersions(currentVersion, newInfo.baseline));
                    // The update is forced only when it is newer, the options contain F, and
                    // either there is no baseline or compareVersions(current, baseline) returns -1
                    // or less.
                    forceUpdate = newInfo.forced;

                    // 外部存储空间足够时下载到SD卡
                    long requiredBytes = updateInfo != null
                            ? (long) (1048576F * updateInfo.patchSize) : 20971520L;
                    // The value -1 from StorageUtil means the space is unknown, and then internal
                    // storage is used.
                    long availableBytes = StorageUtil.getAvailableBytes();
                    // patchSize is multiplied by 1048576, so a patch size of 12.5 needs 13107200
                    // bytes; external storage is chosen only when at least that many bytes are
                    // free.
                    useSdCard = availableBytes != -1L && availableBytes >= requiredBytes;

                    if (useSdCard) {
                        File[] dirs = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DOWNLOADS);
                        // The first external files directory for downloads gets an "upgrade"
                        // subfolder. It is created if missing, and the mkdirs result is not
                        // checked.
                        downloadDir = new File(dirs[0], "upgrade");
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }
                    } else {
                        downloadDir = context.getFilesDir();
                    }

                    // A url starting with "/" is treated as relative to baseUrl; any other url is
                    // used as given.
                    if (updateInfo.url.startsWith("/")) {
                        downloadUrl = baseUrl + updateInfo.url;
                    } else {
                        downloadUrl = updateInfo.url;
                    }

                    patchName = "com.selrorix.android.platformLAIRENPATCH";
                    // The patch always has the same fixed file name, so each download replaces the
                    // file in the chosen directory.
                    patchPath = downloadDir.getPath() + File.separator + patchName;

                    // The handler is told the result first, then receivers get the matching
                    // broadcast, and finally message 4096 is queued.
                    sendMessageToHandler(forceUpdate
                            ? UpdaterHandler.MSG_FORCED_UPDATES_AVAILABLE
                            : UpdaterHandler.MSG_UPDATES_AVAILABLE);
                    BroadcastUtil.send(this, new Intent(forceUpdate
                            ? "com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE"
                            : "com.selrorix.android.updater.action.UPDATES_AVAILABLE"));
                    sendMessageToHandler(4096);
                    return;
                }

                // 已是最新版本，清理下载目录
                BroadcastUtil.send(this, new Intent("com.selrorix.android.updater.action.APP_UP_TO_DATE"));
                sendMessageToHandler(17);
                // downloadDir is only set when an update was found, so this deletes a folder left
                // from an earlier check in the same service instance.
                if (downloadDir != null && downloadDir.exists()) {
                    FileUtil.delete(downloadDir);
                }
                return;
            }
        }

        BroadcastUtil.send(this, new Intent("com.selrorix.android.updater.action.NO_UPDATES_AVAILABLE"));
        sendMessageToHandler(22);
    }

    /**
     * 广播下载错误
     */
    final void broadcastDownloadError() {
        BroadcastUtil.send(this, new Intent("com.selrorix.android.updater.action.DOWNLONG_ERROR"));
    }

    /**
     * 广播下载完毕
     */
    void notifyDownloaded() {
        BroadcastUtil.send(this, new Intent("com.selrorix.android.updater.action.DOWNLOADED"));
        sendMessageToHandler(UpdaterHandler.MSG_DOWNLOADED);
    }

    /**
     * 广播下载进度
     * @param progress 进度百分比
     */
    void publishProgress(int progress) {
        // Only exactly 100 marks the progress as complete; any later lower value clears the flag
        // again.
        progressComplete = 100 == progress;
        Intent intent = new Intent("com.selrorix.android.updater.action.PUBLISH_PROGRESS");
        intent.putExtra("PROGRESS", progress);
        BroadcastUtil.send(this, intent);
    }

    /**
     * 广播下载错误并把错误信息发送到处理线程
     * @param errorMessage
     */
    void sendDownloadError(String errorMessage) {
        broadcastDownloadError();
        // Unlike sendMessageToHandler, this uses handler directly, so calling it before onCreate
        // throws NullPointerException. The error text travels as the message obj with what set to
        // 0.
        Message message = handler.obtainMessage(0, errorMessage);
        handler.sendMessage(message);
    }

    /**
     * 更新已用时间和超时前的剩余时间
     * @return
     */
    boolean updateTimeEstimates() {
        // Converts the nanoTime difference to milliseconds. For example, 1500 ms after the check
        // started with the 5000 ms timeout, remainingMillis becomes 3500.
        elapsedMillis = (System.nanoTime() - startNanos) / 1000000L;
        remainingMillis = timeoutMs - elapsedMillis;
        return timeoutMs > remainingMillis;
    }

    /**
     * 启动下载线程
     */
    void startDownload() {
        // The handler is notified before the download thread starts; DownloadRunnable runs on its
        // own thread, not on the worker looper.
        sendMessageToHandler(4112);
        updateThread = new Thread(downloadRunnable);
        updateThread.start();
    }

    /**
     * 处理下载失败
     */
    void onDownloadFailed() {
        broadcastDownloadError();
        sendMessageToHandler(4136);
    }

    void markInstalling() {
        installing = true;
        downloadFailed = true;
    }

    /**
     * 启动补丁安装，按更新选项清理文件
     */
    void installPatch() {
        File file = new File(patchPath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The APK is opened through a file Uri and the package-archive MIME type. NEW_TASK is
            // needed because context is the Application, not an Activity.
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            // updateInfo must already be set by checkForUpdates; calling this before a check finds
            // an update throws NullPointerException.
            boolean deleteOption = updateInfo.hasOption("D");
            boolean externalFlag = ((AbstractApplication) context.getApplicationContext()).externalFlag;
            // With option D, external files are cleaned only when the patch went to the SD card
            // and externalFlag is false.
            if (useSdCard && deleteOption && !externalFlag) {
                Context appContext = context;
                FileUtil.cleanExternalFiles(appContext);
            }
            // Option C only matters without D, so when both are given only the external cleanup
            // can run.
            if (!deleteOption && updateInfo.hasOption("C") && !externalFlag) {
                Context appContext = context;
                FileUtil.cleanInternalFiles(appContext);
            }
        }
    }

    /**
     * 广播开始安装
     */
    void broadcastStartInstalling() {
        BroadcastUtil.send(this, new Intent("com.selrorix.android.updater.action.BEING_START_INSTALLING"));
    }

    void requestUpdateCheck() {
        sendMessageToHandler(UpdaterHandler.MSG_CHECK);
    }

    // ---------------------------------------------------------------------------------------------

    private boolean serviceActive = true;

    /**
     * Created with the field initializers and returned by every onBind call, so all clients share
     * one binder.
     */
    private IBinder binder = new UpdaterBinder(this);

    long elapsedMillis = 0;  // 自检查开始经过的毫秒数
    long remainingMillis = 0;  // 超时前剩余的毫秒数
    long startNanos = -1;  // 检查开始时的纳秒时间

    /**
     * One hour: 3600 * 1000 = 3600000 ms.
     */
    private int checkIntervalMs = 3600 * 1000;

    /**
     * 请求超时时间：5秒
     */
    int timeoutMs = 5000;

    /**
     * 重试间隔
     */
    int retryIntervalMs = checkIntervalMs;

    /**返回绑定接口的实例*/
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the Application object instead of the service, so context stays valid for the whole
        // app's lifetime.
        context = getApplication();
        app = (AbstractApplication) context;
        if (firstCreate) {
            firstCreate = false;

            // 启动工作线程
            workerThread = new HandlerThread("UpdaterServiceWorker", Process.THREAD_PRIORITY_BACKGROUND);
            workerThread.start();
            workerLooper = workerThread.getLooper();
            // The handler is bound to the worker looper, so its handleMessage runs on the
            // background thread.
            handler = new UpdaterHandler(this, workerLooper);

            // Looper.myQueue is the queue of the thread calling onCreate, not the worker's, so the
            // handler is also called as an idle handler when that thread has no messages to
            // process.
            MessageQueue queue = Looper.myQueue();
            queue.addIdleHandler(handler);
        }
    }

}
