package com.selrorix.android.apps.customer_lite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.testpay.HashUtil;
import com.selrorix.android.apps.customer_lite.ui.phone.TabSelectionListener;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.util.BroadcastUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import com.selrorix.android.apps.customer_lite.AppComponent;
import com.selrorix.android.apps.customer_lite.MyApplication;

/**
 * Reaches the app's core from any context, and the helpers the screens share.
 */
public final class ApiClientProvider {

    private ApiClientProvider() {
    }

    public static AppComponent get(Context context) {
        return (AppComponent) ((MyApplication) context.getApplicationContext()).getCore();
    }

    /**
     * A region name as shown: without surrounding blanks, empty for none.
     */
    public static String sanitize(String regionName) {
        return regionName == null ? "" : regionName.trim();
    }

    /**
     * Adds the time and the signature the server checks: the MD5 of every parameter but the
     * signature, the time among them, sorted by name, "k=v" joined with "&".
     */
    public static RequestParams sign(RequestParams params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        TreeMap<String, String> sorted = new TreeMap<>(params.asMap());
        sorted.remove("sign");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (source.length() > 0) {
                source.append('&');
            }
            source.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        params.put("sign", HashUtil.digest(source.toString().getBytes(StandardCharsets.UTF_8)));
        return params;
    }

    /**
     * The payment passphrase as sent: the MD5 of the passphrase followed by the account's key.
     */
    public static String encryptPassphrase(String passphrase, String key) {
        String source = passphrase + (key == null ? "" : key);
        return HashUtil.digest(source.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The list price less the discount.
     */
    public static float computeGrandTotal(float listPrice, float discount) {
        return listPrice - discount;
    }

    /**
     * A page of the site for a region.
     */
    public static String buildUrl(String path, int regionId) {
        return ApiUrls.getBaseUrl(true) + path + "?region_id=" + regionId;
    }

    /**
     * The pricing page of a service category.
     */
    public static String getPricingUrl(Context context, long categoryId) {
        return ApiUrls.getBaseUrl(true) + "/m/pricing?si_id=" + categoryId;
    }

    public static void refreshActivity(Activity activity) {
        if (activity != null) {
            activity.recreate();
        }
    }

    /**
     * Hands a WeChat pay result to the screens waiting for it.
     */
    public static void handlePayResult(Context context, int errCode) {
        Intent intent = new Intent("WXCHAT_CHANNEL");
        intent.putExtra("WXCHAT_MESSAGE", errCode);
        BroadcastUtil.send(context, intent);
    }

    static final String EXTRA_DATA = "com.selrorix.android.apps.customer_lite.intent.extra.DATA";

    /**
     * An intent for a screen of the app, named by its class under ui.
     */
    private static Intent screen(Context context, String name) {
        return new Intent().setClassName(context, "com.selrorix.android.apps.customer_lite.ui." + name);
    }

    /** The booking of a category. */
    public static void openServiceCategory(Context context, Category category) {
        context.startActivity(screen(context, "phone.BookingAppointmentActivity").putExtra(EXTRA_DATA, category));
    }

    /** The booking of a category picked from the services list. */
    public static void showCategory(Context context, Category category) {
        openServiceCategory(context, category);
    }

    /** The sub-categories of a dashboard action; parentId is the category they belong to. */
    public static void openCategory(Context context, int actionResId, int parentId) {
        context.startActivity(screen(context, "phone.ServicesActivity")
                .putExtra(EXTRA_DATA, parentId).putExtra("actionResId", actionResId));
    }

    /** A web page in the app's web shell. */
    public static void openWebPage(Context context, String title, String url) {
        context.startActivity(screen(context, "phone.WebShellActivity")
                .putExtra(EXTRA_DATA, url).putExtra("TITLE", title));
    }

    /** The user's appointments: the main screen's appointments tab, whose lists AppointmentsFragment shows. */
    public static void openAppointments(Context context) {
        ((TabSelectionListener) context).showTab("TAG_APPOINTMENTS");
    }

    public static void openActivities(Context context) {
        context.startActivity(screen(context, "phone.ActivitiesActivity"));
    }

    /** Buying a top-up card. */
    public static void openCard(Context context, PrepaidCard card) {
        context.startActivity(screen(context, "account.phone.TopUpBalanceActivity").putExtra("PREPAID_CARD", card));
    }

    /** The user's coupons, to look at. */
    public static void openCoupons(Context context) {
        context.startActivity(screen(context, "phone.CouponsActivity"));
    }

    public static void openFavorites(Context context) {
        context.startActivity(screen(context, "phone.FavoritesActivity"));
    }

    public static void openFeedback(Context context) {
        context.startActivity(screen(context, "phone.FeedbackActivity"));
    }

    public static void openPaymentPassphrase(Context context) {
        context.startActivity(screen(context, "account.phone.SetupPaymentPassphraseActivity"));
    }

    /** The user's own reviews. */
    public static void openReviews(Context context) {
        context.startActivity(screen(context, "account.phone.MyReviewsActivity"));
    }

    public static void openSignIn(Context context) {
        context.startActivity(screen(context, "phone.SignInActivity"));
    }

    /**
     * The detail of an appointment, for a result under requestCode (0 for none).
     */
    public static void startAppointmentDetail(Fragment fragment, boolean completed, int requestCode,
            long appointmentId) {
        Intent intent = screen(fragment.getActivity(), "phone.AppointmentDetailActivity")
                .putExtra("EXTRA_APPOINTMENT_ID", appointmentId)
                .putExtra("STATUS_AWAITING_SERVICE", completed);
        if (requestCode > 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Picks the service time of a placed order; the picker posts it to the server itself
     * (request 3 of the caller).
     */
    public static void startSetServiceTime(Activity activity, String orderNumber, int startHour,
            int endHour, int firstDayStart, String[] dates) {
        activity.startActivityForResult(serviceTimeIntent(activity, orderNumber, startHour, endHour,
                firstDayStart, dates), 3);
    }

    /**
     * Picks another service time for an order (request 3 of the caller).
     */
    public static void startRescheduleActivity(Activity activity, String orderNumber, int startHour,
            int endHour, int firstDayStart, String[] dates) {
        activity.startActivityForResult(serviceTimeIntent(activity, orderNumber, startHour, endHour,
                firstDayStart, dates), 3);
    }

    private static Intent serviceTimeIntent(Context context, String orderNumber, int startHour,
            int endHour, int firstDayStart, String[] dates) {
        return screen(context, "phone.SelectDayAndTimeActivity")
                .putExtra("EXTRA_SETUP_APPOINTMENT_SERVICE_TIME", true)
                .putExtra("EXTRA_APPOINTMENT_NUMBER", orderNumber)
                .putExtra("EXTRA_FROM_ORDER", true)
                .putExtra("EXTRA_START", startHour)
                .putExtra("EXTRA_END", endHour)
                .putExtra("EXTRA_FRISTDAY_START", firstDayStart)
                .putExtra("EXTRA_ALLDATELIST", dates);
    }
}
