/*
 * Every request follows one path. A named method such as getBalance builds form parameters, call()
 * turns the action into a URL, and post() queues a task on the shared thread pool. The task runs
 * execute() to send the form with the token, region and client headers. parse() then converts the
 * body into the type that resultType() finds on the listener. deliver() posts onResult or onError
 * to the main thread and skips both when the returned handle reports cancelled. The session is
 * read on the calling thread, and the location on the worker thread.
 */
package com.selrorix.android.apps.customer_lite.core.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.platform.net.RequestHandle;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The lite app's HTTP client: posts form parameters with the session headers to the API paths,
 * parses the JSON answer with fastjson into the type the listener takes and calls the listener
 * back on the main thread. The server calls the screens make by name are the methods below it.
 */
public class ApiClient {

    /**
     * Used for both the connect and the read timeout, so a stalled request fails after about 15 s
     * in either phase. The timeout arrives at onError as an IOException.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * This pool is static and unbounded: every ApiClient shares it, each concurrent request gets
     * its own thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final MyApplication application;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient(MyApplication application) {
        this.application = application;
    }

    /**
     * Delegates with null params, so execute sends an empty form body.
     */
    public final RequestHandle post(String url, ResponseListener<?> listener) {
        return post(url, null, listener);
    }

    /**
     * Sends the request on a worker thread. A url without a scheme is a path on the server.
     */
    public final RequestHandle post(String url, final RequestParams params,
            final ResponseListener<?> listener) {
        // An absolute http or https URL is used as given. Anything else is appended to the base
        // URL.
        final String target = url.startsWith("http://") || url.startsWith("https://")
                ? url : ApiUrls.getBaseUrl(true) + url;
        // A one-element array lets the task read the handle that is created after it. The task is
        // only handed to the executor after handle[0] is set, so it never reads null.
        final RequestHandle[] handle = new RequestHandle[1];
        // The session of the moment of the call: a sign-out resets it right after asking the server.
        final Session session = SessionManager.getInstance().getSession();
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    // The network call and the parse share one try block. A timeout, a non-200
                    // status or JSON that does not fit the type therefore all reach onError, and
                    // so does any other Throwable.
                    result = parse(execute(target, params, session), resultType(listener));
                } catch (Throwable t) {
                    error = t;
                }
                deliver(handle[0], listener, result, error);
            }
        }, null);
        handle[0] = new RequestHandle(task);
        // The task starts only here; callers use the returned handle to reach it later.
        EXECUTOR.execute(task);
        return handle[0];
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(final RequestHandle handle, final ResponseListener listener,
            final Object result, final Throwable error) {
        // Without a listener nothing is posted; the request still ran, and its result is dropped.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before the callback; when the handle reports
                // cancelled, neither onResult nor onError runs.
                if (handle.isCancelled()) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }

    private String execute(String url, RequestParams params, Session session) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Pairs are joined as key=value, with '&' before every pair but the first. URLEncoder
            // turns a space into '+', so a mobile value of "a b" gives mobile=a+b, and a null
            // value is sent empty.
            for (Map.Entry<String, String> e : params.asMap().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        // The body is encoded to bytes first, so its exact length is known for fixed-length
        // streaming.
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A null session sends no token header, so the call goes out without a token.
            if (session != null) {
                connection.setRequestProperty(SessionManager.getTokenHeader(), session.getToken());
            }
            Location location = application.getLocation(true);
            // The region header is omitted until the application has a location; when one exists,
            // its regionId is sent in decimal.
            if (location != null) {
                connection.setRequestProperty("Selrorix-Region", String.valueOf(location.regionId));
            }
            connection.setRequestProperty("Selrorix-WAP-Version", "4");
            connection.setRequestProperty("Selrorix-OS", "Android");
            // This must be set before getOutputStream. It fixes the Content-Length at the byte
            // count, so the body is not sent in chunks.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails the request with an
            // IOException that names the status and the URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two 8192-byte reads still decodes correctly.
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Picks the conversion from the listener's type. String gets the raw body, a null type or
     * Object gets fastjson's generic JSONObject or JSONArray, and any other type is bound
     * directly, so RegionResult.class yields a RegionResult.
     */
    static Object parse(String body, Type type) {
        if (type == String.class) {
            return body;
        }
        if (type == null || type == Object.class) {
            return JSON.parse(body);
        }
        return JSON.parseObject(body, type);
    }

    /**
     * The T of the ResponseListener&lt;T&gt; the listener's class implements, or null.
     */
    static Type resultType(ResponseListener<?> listener) {
        if (listener == null) {
            return null;
        }
        // Walks from the listener's own class up through its superclasses. Each class's interfaces
        // are checked before its generic superclass, so the nearest declaration wins.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>();
            for (Type t : c.getGenericInterfaces()) {
                supers.add(t);
            }
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type raw = p.getRawType();
                    // Accepts ResponseListener itself, or any parameterized type whose raw class
                    // is assignable to it.
                    if (raw == ResponseListener.class
                            || (raw instanceof Class && ResponseListener.class.isAssignableFrom((Class<?>) raw))) {
                        Type arg = p.getActualTypeArguments()[0];
                        // A type variable or wildcard, as in class L<T> implements
                        // ResponseListener<T>, is skipped and the search goes on. If nothing
                        // concrete turns up, the method returns null and parse falls back to
                        // JSON.parse.
                        if (arg instanceof Class || arg instanceof ParameterizedType) {
                            return arg;
                        }
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // The server calls the screens make by name. Each posts to ApiUrls.url(action).
    // ---------------------------------------------------------------------------------------------

    private RequestHandle call(String action, RequestParams params, ResponseListener<?> listener) {
        // ApiUrls.url builds the address for the action. post then uses it as given when it is
        // absolute, and adds the base URL otherwise.
        return post(ApiUrls.url(action), params, listener);
    }

    /**
     * Takes keys and values alternately, as in params("region_id", "3").
     */
    private static RequestParams params(String... keyValues) {
        return RequestParamsFactory.create(keyValues);
    }

    /**
     * Posts to an API action with no parameters.
     */
    public final RequestHandle request(String action, ResponseListener<?> listener) {
        // Goes through ApiUrls.url like every named call, with an empty form.
        return call(action, null, listener);
    }

    /**
     * The region of the phone's network: {"region_id", "region_name", "parent_id"}.
     */
    public final RequestHandle getMobileLocationInfo(ResponseListener<?> listener) {
        return call("getMobileLocationInfo", null, listener);
    }

    /**
     * The signed-in account: {"account": {...}}.
     */
    public final RequestHandle getUserinfo(ResponseListener<?> listener) {
        return call("getUserinfo", null, listener);
    }

    /**
     * The listener's type argument decides what the answer is parsed into; a raw listener receives
     * fastjson's generic object.
     */
    public final RequestHandle getSystemConfig(ResponseListener<?> listener) {
        return call("getSystemConfig", null, listener);
    }

    public final RequestHandle loadConfig(int regionId, ResponseListener<?> listener) {
        return call("loadConfig", params("region_id", String.valueOf(regionId)), listener);
    }

    public final RequestHandle fetchRegion(int regionId, ResponseListener<?> listener) {
        return call("fetchRegion", params("region_id", String.valueOf(regionId)), listener);
    }

    /**
     * The region's services with their revision: {"services_revise", "services": [...]}.
     */
    public final RequestHandle getServices(int regionId, ResponseListener<?> listener) {
        return call("getServices", params("region_id", String.valueOf(regionId)), listener);
    }

    /**
     * Adds an address (id below 0) or updates one.
     */
    public final RequestHandle saveAddress(long id, long provinceId, long cityId, long cantonId,
            String address, String mobile, String booker, boolean defaulted,
            ResponseListener<?> listener) {
        RequestParams params = params("p_id", String.valueOf(provinceId),
                "city_id", String.valueOf(cityId), "canton_id", String.valueOf(cantonId),
                "address", address, "mobile", mobile, "linkman", booker,
                "is_default", defaulted ? "1" : "0");
        // Zero counts as an existing id: id 0 sends "id"="0", while -1 sends no "id" field at all.
        if (id >= 0) {
            params.put("id", String.valueOf(id));
        }
        return call("saveAddress", params, listener);
    }

    /**
     * A booking's fields. The booking keeps the number of professionals as its regionId and the contact phone typed
     * on the form as its mobile; an address made on the device (not saved on the server) goes with its fields.
     */
    private static RequestParams bookingParams(String date, String time, HousekeepingAddress address,
            long categoryId, int workTime, int regionId, String mobile, Coupon coupon, String remark) {
        // A null remark is sent as an empty value. The regionId goes out under "people" and the
        // typed mobile under "contact_phone".
        RequestParams params = params("date", date, "time", time,
                "si_id", String.valueOf(categoryId), "work_time", String.valueOf(workTime),
                "people", String.valueOf(regionId), "contact_phone", mobile,
                "remark", remark == null ? "" : remark);
        // A server-side address is sent only by its id, and a local one sends its six fields
        // instead. A null address sends neither, and a null coupon sends no coupon_id.
        if (address != null && !address._isLocal) {
            params.put("address_id", String.valueOf(address.id));
        } else if (address != null) {
            params.put("p_id", String.valueOf(address.provinceId));
            params.put("city_id", String.valueOf(address.cityId));
            params.put("canton_id", String.valueOf(address.cantonId));
            params.put("address", address.address);
            params.put("linkman", address.booker);
            params.put("mobile", address.mobile);
        }
        if (coupon != null) {
            params.put("coupon_id", String.valueOf(coupon.id));
        }
        return params;
    }

    private static RequestParams homeCleaningParams(String date, String time,
            HousekeepingAddress address, long categoryId, int durationType, int workTime,
            boolean isPaid, boolean isEnabled, int regionId, long[] serviceIds, String mobile,
            Coupon coupon, String remark) {
        RequestParams params = bookingParams(date, time, address, categoryId, workTime, regionId,
                mobile, coupon, remark);
        params.put("duration_type", String.valueOf(durationType));
        params.put("is_paid", isPaid ? "1" : "0");
        params.put("is_enabled", isEnabled ? "1" : "0");
        // The ids are comma-joined, so {3, 8, 12} gives "3,8,12". A null or empty array still
        // sends service_ids, with an empty value.
        StringBuilder ids = new StringBuilder();
        if (serviceIds != null) {
            for (long serviceId : serviceIds) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(serviceId);
            }
        }
        params.put("service_ids", ids.toString());
        return params;
    }

    /**
     * Prices a booking without placing it.
     */
    public final RequestHandle previewAppointment(String date, String time,
            HousekeepingAddress address, long categoryId, int workTime, int regionId, String mobile,
            Coupon coupon, String remark, ResponseListener<?> listener) {
        return call("previewAppointment", bookingParams(date, time, address, categoryId, workTime,
                regionId, mobile, coupon, remark), listener);
    }

    /**
     * The home-cleaning overload posts to the same action as the simpler preview, adding the
     * duration, paid, enabled and service-id fields.
     */
    public final RequestHandle previewAppointment(String date, String time,
            HousekeepingAddress address, long categoryId, int durationType, int workTime,
            boolean isPaid, boolean isEnabled, int regionId, long[] serviceIds, String mobile,
            Coupon coupon, String remark, ResponseListener<?> listener) {
        return call("previewAppointment", homeCleaningParams(date, time, address, categoryId,
                durationType, workTime, isPaid, isEnabled, regionId, serviceIds, mobile, coupon,
                remark), listener);
    }

    /**
     * Uses the same bookingParams as the matching previewAppointment, so identical arguments send
     * identical forms, only to a different action.
     */
    public final RequestHandle book(String date, String time, HousekeepingAddress address,
            long categoryId, int workTime, int regionId, String mobile, Coupon coupon,
            String remark, ResponseListener<?> listener) {
        return call("book", bookingParams(date, time, address, categoryId, workTime, regionId,
                mobile, coupon, remark), listener);
    }

    /**
     * For the same arguments, its form equals the one the home-cleaning previewAppointment
     * overload sends.
     */
    public final RequestHandle bookHomeCleaning(String date, String time,
            HousekeepingAddress address, long categoryId, int durationType, int workTime,
            boolean isPaid, boolean isEnabled, int regionId, long[] serviceIds, String mobile,
            Coupon coupon, String remark, ResponseListener<?> listener) {
        return call("bookHomeCleaning", homeCleaningParams(date, time, address, categoryId,
                durationType, workTime, isPaid, isEnabled, regionId, serviceIds, mobile, coupon,
                remark), listener);
    }

    public final RequestHandle applyCoupon(String serialNumber, long couponId,
            ResponseListener<?> listener) {
        return call("applyCoupon", params("serial_no", serialNumber,
                "coupon_id", String.valueOf(couponId)), listener);
    }

    public final RequestHandle cancelCoupon(String serialNumber, ResponseListener<?> listener) {
        return call("cancelCoupon", params("serial_no", serialNumber), listener);
    }

    public final RequestHandle fetchByOrderNumber(String orderNumber, ResponseListener<?> listener) {
        return call("fetchByOrderNumber", params("order_no", orderNumber), listener);
    }

    public final RequestHandle getAlipayOrder(String serialNumber, ResponseListener<?> listener) {
        return call("getAlipayOrder", params("serial_no", serialNumber), listener);
    }

    /**
     * Posts to the same action as getAlipayOrder, but identifies the order by its appointment id
     * under "order_id" instead of by a serial number.
     */
    public final RequestHandle createAlipayOrder(long appointmentId, ResponseListener<?> listener) {
        return call("getAlipayOrder", params("order_id", String.valueOf(appointmentId)), listener);
    }

    public final RequestHandle getWeChatOrder(String serialNumber, ResponseListener<?> listener) {
        return call("getWeChatOrder", params("serial_no", serialNumber), listener);
    }

    /**
     * Pays an order from the account balance; the passphrase comes encrypted.
     */
    public final RequestHandle payWithBalance(String serialNumber, String passphrase,
            ResponseListener<?> listener) {
        return call("payWithBalance", params("serial_no", serialNumber, "pay_password", passphrase),
                listener);
    }

    /**
     * Same action as the serial-number overload, keyed by "order_id" instead of "serial_no".
     */
    public final RequestHandle payWithBalance(long appointmentId, String passphrase,
            ResponseListener<?> listener) {
        return call("payWithBalance", params("order_id", String.valueOf(appointmentId),
                "pay_password", passphrase), listener);
    }

    /**
     * Hands the Alipay client's result to the server to check.
     */
    public final RequestHandle verifyAlipayResult(boolean topUp, String result,
            ResponseListener<?> listener) {
        // topUp is sent as is_top_up, "1" or "0", next to the result text, which is passed on
        // unchanged.
        return call("verifyAlipayResult", params("is_top_up", topUp ? "1" : "0", "result", result),
                listener);
    }

    /**
     * Asks for the WeChat prepay id of a top-up charge.
     */
    public final RequestHandle requestPrepay(String chargeNo, ResponseListener<?> listener) {
        // Goes through getPrepayIdCharge, with the key "charge_no".
        return getPrepayIdCharge(params("charge_no", chargeNo), listener);
    }

    public final RequestHandle queryWeChatCharge(String chargeNo, ResponseListener<?> listener) {
        // Goes through getChargeStatusByChargeNo; this action's key is "chargeNo", unlike the
        // "charge_no" that requestPrepay sends.
        return getChargeStatusByChargeNo(params("chargeNo", chargeNo), listener);
    }

    /**
     * Asks for the UnionPay result of an order.
     */
    public final RequestHandle queryPayResult(String serialNumber, ResponseListener<?> listener) {
        return call("queryPayResult", params("serial_no", serialNumber), listener);
    }

    public final RequestHandle getBalance(ResponseListener<?> listener) {
        return call("getBalance", null, listener);
    }

    public final RequestHandle requestVerifyCode(String mobile, ResponseListener<?> listener) {
        return call("requestVerifyCode", params("mobile", mobile), listener);
    }

    /**
     * Signs in with the code sent by SMS; the answer holds the session token.
     */
    public final RequestHandle signIn(String mobile, String code, ResponseListener<?> listener) {
        // The token in the answer is not stored here; the listener only receives the parsed
        // result.
        return call("signIn", params("mobile", mobile, "code", code), listener);
    }

    public final RequestHandle signOut(ResponseListener<?> listener) {
        return call("signOut", null, listener);
    }

    public final RequestHandle reportShare(ResponseListener<?> listener) {
        return call("reportShare", null, listener);
    }

    public final RequestHandle postReview(long appointmentId, long reviewId, int rating,
            String text, String[] photoTokens, ResponseListener<?> listener) {
        StringBuilder photos = new StringBuilder();
        // Tokens are comma-joined in array order; an empty array sends an empty photos value.
        for (String token : photoTokens) {
            if (photos.length() > 0) {
                photos.append(',');
            }
            photos.append(token);
        }
        RequestParams params = params("order_id", String.valueOf(appointmentId),
                "score", String.valueOf(rating), "content", text, "photos", photos.toString());
        // As in saveAddress, a reviewId of 0 or more adds "id" to the form, and a negative one
        // leaves it out.
        if (reviewId >= 0) {
            params.put("id", String.valueOf(reviewId));
        }
        return call("postReview", params, listener);
    }

    /**
     * Tells the server the push ids of this device for the signed-in account.
     */
    public final RequestHandle bindPush(String userId, String channelId,
            ResponseListener<?> listener) {
        // Sent under "push_user_id" and "channel_id". The session token header goes along as with
        // every call.
        return call("bindPush", params("push_user_id", userId, "channel_id", channelId), listener);
    }

    // ---------------------------------------------------------------------------------------------
    // The server calls whose parameters the screens put together.
    // ---------------------------------------------------------------------------------------------

    /**
     * Adds a professional to the favorites (spId).
     */
    public final RequestHandle addFavorite(RequestParams params, ResponseListener<?> listener) {
        return call("addFavorite", params, listener);
    }

    /**
     * Cancels an order (orderNo).
     */
    public final RequestHandle cancelMyOrderV2(RequestParams params, ResponseListener<?> listener) {
        return call("cancelMyOrderV2", params, listener);
    }

    /**
     * Claims the coins waiting for the account.
     */
    public final RequestHandle claimCoins(ResponseListener<?> listener) {
        return call("claimCoins", null, listener);
    }

    /**
     * Deletes a saved address (id).
     */
    public final RequestHandle deleteUserServiceAddress4App(RequestParams params, ResponseListener<?> listener) {
        return call("deleteUserServiceAddress4App", params, listener);
    }

    /**
     * Exchanges a claim code for a coupon (couponCode).
     */
    public final RequestHandle exchagneCouponCode(RequestParams params, ResponseListener<?> listener) {
        return call("exchagneCouponCode", params, listener);
    }

    /**
     * Alipay order of a top-up (city_id, amount, extra_remark, request_from).
     */
    public final RequestHandle getAlipayPrepayIdTopUp(RequestParams params, ResponseListener<?> listener) {
        // The action carries a path prefix, which is passed to ApiUrls.url unchanged.
        return call("alipay/getPrepayIdTopUp", params, listener);
    }

    /**
     * What sharing the app shows.
     */
    public final RequestHandle getAppShareData(ResponseListener<?> listener) {
        return call("getAppShareData", null, listener);
    }

    /**
     * The coupons of the account, for a service item when siId is given.
     */
    public final RequestHandle getAvailableCashCouponListV2(ResponseListener<?> listener) {
        // This overload sends no siId, so the server gets no service item to limit the list by.
        return call("getAvailableCashCouponListV2", null, listener);
    }

    /**
     * The coupons of the account, for a service item when siId is given.
     */
    public final RequestHandle getAvailableCashCouponListV2(RequestParams params, ResponseListener<?> listener) {
        return call("getAvailableCashCouponListV2", params, listener);
    }

    /**
     * Status of a top-up charge (chargeNo).
     */
    public final RequestHandle getChargeStatusByChargeNo(RequestParams params, ResponseListener<?> listener) {
        return call("getChargeStatusByChargeNo", params, listener);
    }

    /**
     * Latest reviews of a professional (spId, num).
     */
    public final RequestHandle getEvaluateList4Sp(RequestParams params, ResponseListener<?> listener) {
        return call("getEvaluateList4Sp", params, listener);
    }

    /**
     * The customer a contact mobile belongs to (mobile).
     */
    public final RequestHandle getHomeUserByLinkman(RequestParams params, ResponseListener<?> listener) {
        return call("getHomeUserByLinkman", params, listener);
    }

    /**
     * What sharing a placed order shows (orderNo).
     */
    public final RequestHandle getMobileShareData(RequestParams params, ResponseListener<?> listener) {
        return call("getMobileShareData", params, listener);
    }

    /**
     * The balance history.
     */
    public final RequestHandle getMyConsumptionRecords(ResponseListener<?> listener) {
        return call("getMyConsumptionRecords", null, listener);
    }

    /**
     * A page of the favorite professionals (page).
     */
    public final RequestHandle getMyFavoriteList(RequestParams params, ResponseListener<?> listener) {
        return call("getMyFavoriteList", params, listener);
    }

    /**
     * An order with its review and professionals (orderId).
     */
    public final RequestHandle getOrderDetailV2(RequestParams params, ResponseListener<?> listener) {
        return call("getOrderDetailV2", params, listener);
    }

    /**
     * What the booking screen needs for a city and service item (cityId, siId).
     */
    public final RequestHandle getOrderPageData(RequestParams params, ResponseListener<?> listener) {
        return call("getOrderPageData", params, listener);
    }

    /**
     * Recent orders of other customers for a service item (siId).
     */
    public final RequestHandle getOtherUserOrderRecords(RequestParams params, ResponseListener<?> listener) {
        return call("getOtherUserOrderRecords", params, listener);
    }

    /**
     * A page of reviews of a professional (spId, page).
     */
    public final RequestHandle getPagingEvaluateList4Sp(RequestParams params, ResponseListener<?> listener) {
        return call("getPagingEvaluateList4Sp", params, listener);
    }

    /**
     * WeChat prepay id of a top-up charge (charge_no).
     */
    public final RequestHandle getPrepayIdCharge(RequestParams params, ResponseListener<?> listener) {
        return call("getPrepayIdCharge", params, listener);
    }

    /**
     * Prepay id of a placed order (serial_no, extra_remark).
     */
    public final RequestHandle getPrepayIdOrder(RequestParams params, ResponseListener<?> listener) {
        return call("getPrepayIdOrder", params, listener);
    }

    /**
     * Prepay id of a placed order (serial_no, extra_remark).
     */
    public final RequestHandle getPrepayIdOrder(String query, ResponseListener<?> listener) {
        // The query is concatenated to the action URL unchanged, with no separator or encoding
        // added, and the body is empty. This overload bypasses call(), so the form encoding of the
        // params-based overload is not applied.
        return post(ApiUrls.url("getPrepayIdOrder") + query, null, listener);
    }

    /**
     * Prepay id of a top-up (city_id, pc_id, amount, extra_remark, request_from).
     */
    public final RequestHandle getPrepayIdTopUp(RequestParams params, ResponseListener<?> listener) {
        return call("getPrepayIdTopUp", params, listener);
    }

    /**
     * Signed Alipay order of a booking or top-up (pay_type, serial_no or promotion_charge_id, ...).
     */
    public final RequestHandle getRsa4AlipayV2(RequestParams params, ResponseListener<?> listener) {
        // Like the other prefixed actions, "alipay/" is kept in the action name given to
        // ApiUrls.url.
        return call("alipay/getRsa4AlipayV2", params, listener);
    }

    /**
     * Signed Alipay order of a provider bill (transNo).
     */
    public final RequestHandle getRsa4SpVersion(RequestParams params, ResponseListener<?> listener) {
        return call("alipay/getRsa4SpVersion", params, listener);
    }

    /**
     * A page of professionals free for a service at a time (cityId, siId, date, hour, sortType, page).
     */
    public final RequestHandle getServiceableSp(RequestParams params, ResponseListener<?> listener) {
        return call("getServiceableSp", params, listener);
    }

    /**
     * A professional's introduction (spId).
     */
    public final RequestHandle getSpBriefIntroduction(RequestParams params, ResponseListener<?> listener) {
        return call("getSpBriefIntroduction", params, listener);
    }

    /**
     * The saved service addresses (page).
     */
    public final RequestHandle getUserServiceAddressList(RequestParams params, ResponseListener<?> listener) {
        return call("getUserServiceAddressList", params, listener);
    }

    /**
     * Places a booked order to pay later (serial_no).
     */
    public final RequestHandle makeOrderWithoutPay(RequestParams params, ResponseListener<?> listener) {
        return call("makeOrderWithoutPay", params, listener);
    }

    /**
     * A page of the account's reviews (page).
     */
    public final RequestHandle myEvaluateList(RequestParams params, ResponseListener<?> listener) {
        return call("myEvaluateList", params, listener);
    }

    /**
     * Sends feedback (content).
     */
    public final RequestHandle saveFeedback(RequestParams params, ResponseListener<?> listener) {
        return call("saveFeedback", params, listener);
    }

    /**
     * Sets the payment passphrase (newPayPwd).
     */
    public final RequestHandle setPayPasword(RequestParams params, ResponseListener<?> listener) {
        return call("setPayPasword", params, listener);
    }

    /**
     * Sets the service time of an order (orderNo, date, hour, demand).
     */
    public final RequestHandle setServiceTimeV2(RequestParams params, ResponseListener<?> listener) {
        return call("setServiceTimeV2", params, listener);
    }

    /**
     * Pays a provider bill from the balance (transNo, payPasswd).
     */
    public final RequestHandle settleOrderViaPlatform(RequestParams params, ResponseListener<?> listener) {
        // The "accountPay/" prefix is part of the action name passed to ApiUrls.url.
        return call("accountPay/settleOrderViaPlatform", params, listener);
    }

    /**
     * Claims the coupon for sharing a placed order (orderNo).
     */
    public final RequestHandle sharePresentCashCoupon(RequestParams params, ResponseListener<?> listener) {
        return call("sharePresentCashCoupon", params, listener);
    }

    /**
     * Hands the Alipay result of a provider bill to the server (m_result).
     */
    public final RequestHandle verifyCheckoutPayment(RequestParams params, ResponseListener<?> listener) {
        return call("verifyCheckoutPayment", params, listener);
    }
}
