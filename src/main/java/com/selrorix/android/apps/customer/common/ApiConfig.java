/*
 * Holds app-wide values as static fields: fixed tags and identifiers, a version string, server
 * hosts, endpoint paths and full URLs, and mutable flags and payment state. Because everything is
 * static and most fields are not final, a value set by one component stays visible to every other
 * until something sets it again. Loading the class runs a static block that replaces the default
 * version with the installed package's version name. The application object must therefore already
 * exist when the class is first touched.
 */
package com.selrorix.android.apps.customer.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.application.FKApplication;

public class ApiConfig {

    /**
     * Same values as PreferenceKeys.USER_TAG and SETTING_TAG, but separate constants; changing one
     * pair leaves the other unchanged.
     */
    public static final String USER_TAG = "User";

    public static final String SETTING_TAG = "Setting";

    public static final String ZERO_CODE = "00";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Mutable statics: any class can overwrite these defaults at runtime, and the change holds for
     * the whole process.
     */
    public static int retryCount = 7;
    public static int pageSize = 4;

    /**
     * Kept only when the lookup below throws; a package without a versionName would set this to
     * null instead.
     */
    public static String appVersion = "5.1.7";

    static {
        // Runs once, when the class is first loaded. If FKApplication.fKpplication is still null,
        // the resulting exception is caught below and the default stays.
        try {
            PackageManager pm = FKApplication.fKpplication.getPackageManager();
            // Flags 0 asks for no extra package details; only versionName is read from the result.
            PackageInfo pi = pm.getPackageInfo(FKApplication.fKpplication.getPackageName(), 0);
            appVersion = pi.versionName;
        }catch (Exception e)
        {
            // The failure is only printed. A static block runs once per class load, so the version
            // is not looked up again later.
            e.printStackTrace();
        }
    }

    public static String textI = "";
    public static String textK = "";
    public static String textBB;

    public static KCWebView webView;
    public static boolean flagAW = false;
    public static boolean flagAX = false;
    public static boolean flagAY = false;
    public static boolean flagAZ = false;
    public static boolean flagBA = false;
    public static boolean flagBD = false;
    /**
     * Starts null, so readers must handle that until something assigns it.
     */
    public static String userAgent;

    /**
     * The web tab reloads on its next show when this is set.
     */
    public static boolean needReload = false;
    public static boolean disableWebBack = false;
    public static boolean errorPageShown = false;
    /**
     * Pay number of the payment in progress.
     */
    public static String currentPayNo;
    /**
     * These payment booleans all start false, and nothing in this class resets them, so whatever
     * sets one must clear it. Nothing here stops several payFrom flags from being true at the same
     * time.
     */
    public static boolean payFromOrder = false;
    public static boolean payFromOther = false;
    public static boolean payFromCart = false;
    public static boolean cardPayFlag = false;
    public static boolean couponBuyFlag = false;
    public static boolean activitySettleFlag = false;
    public static boolean payCompleted = false;
    public static boolean payResultHandled = false;
    public static boolean payResultNotified = false;
    public static boolean payResultShown = false;

    /**
     * API_HOST_V5 is final, while API_BASE_URL can be pointed at another server at runtime.
     * Neither host ends with a slash, and every path below starts with one.
     */
    public static final String API_HOST_V5 = "https://v5.servicehub.example";
    public static String API_BASE_URL = "https://api.servicehub.example";
    /**
     * The final paths carry no trailing '?', while many non-final ones end in '?' so a query
     * string can follow directly.
     */
    public static final String APPLY_INVOICE_PATH = "/v5plus/order/apply-invoice";
    public static final String TOP_UP_RECORDS_PATH = "/v5plus/account/top-up-records";
    public static final String BILL_RECORDS_PATH = "/v5plus/account/bill-records";
    public static final String PROFILE_PATH = "/v5plus/profile";
    public static final String BILLS_FOR_INVOICE_PATH = "/v5plus/account/bills-for-invoice";
    public static final String INVOICES_PATH = "/v5plus/account/invoices";
    public static final String INVOICE_PATH = "/v5plus/account/invoice";
    public static final String TOP_UP_PLANS_PATH = "/v5plus/top-up-plans";
    public static final String INVITE_PATH = "/v5plus/invite";
    public static final String RECOMMENDED_CONTENTS_PATH = "/v5plus/recommended-contents";
    public static final String ADVERTISEMENT_PATH = "/api/customer/lite/common/advertisementPort";//广告接口
    public static final String SEARCH_PATH = "/v5plus/search"; //搜索框api
    public static final String SEARCH_HINT_PATH="/v5plus/searchhint";//搜索框提示
    /**
     * From here most paths are non-final statics, so any class can reassign them.
     */
    public static String RESERVE_MOVING_PATH = "/v5/reserve-moving-new";
    public static String COVER_STORY_PATH = "/v5/cover-story";
    public static String NAV_PATH = "/v5/nav?";
    /**
     * This path already carries a query parameter, so any further parameters must be joined with
     * '&' rather than '?'.
     */
    public static String LATEST_VERSION_PATH = "/api/customer/lite/common/getLatestVersionBy?version_type=1";
    /**
     * Same value as COVER_STORY_PATH but a separate field; reassigning one leaves the other
     * unchanged.
     */
    public static String COVER_STORY_ALT_PATH = "/v5/cover-story";
    public static String THEME_UI_PATH = "/v5/theme-ui?";
    public static String CITY_LIST_PATH = "/v5/city-list?";
    public static String SERVICE_ITEM_LIST_PATH = "/v5/service-item-list?";
    public static String SERVICE_ITEM_INTRO_PATH = "/v5/service-item-intro?";
    public static String COMMENTS_PATH = "/v5/comments?";
    public static String CART_ADD_PATH = "/v5/cart/add?";
    public static String CART_LIST_PATH = "/v5/cart/list?";
    public static String DASHBOARD_PATH = "/v5/user/dashboard";
    public static String FAQS_PATH = "/v5/faqs";
    public static String FAQ_RATING_PATH = "/v5plus/faq/rating?";
    public static String CUSTOMER_SERVICE_PATH = "/ysf/cusPerformce?";
    public static String CASH_LIST_PATH = "/v5/cashlist?";
    public static String CARD_LIST_PATH = "/v5/card/list";
    public static String EXCHANGE_COUPON_PATH = "/v5/exchange-coupon-code?";
    public static String FEEDBACK_PATH = "/v5/user/feedback";
    public static String CART_DELETE_PATH = "/v5/cart/delete?";
    public static String CART_MODIFY_PATH = "/v5/cart/modify?";
    public static String SET_UP_TIME_PATH = "/v5plus/order/set-up-time?";
    public static String PLACE_CYCLE_TIME_PATH = "/v5plus/place-cycle-time?";
    public static String CYCLE_WEEKLY_TIMING_PATH = "/v5plus/cycle-weekly-timing?";
    public static String MARK_WAS_DONE_PATH = "/v5plus/order/mark-was-done?";
    public static String MARK_ARE_LATE_PATH = "/v5plus/order/mark-are-late?";
    public static String READY_CANCEL_PATH = "/v5plus/readyCancel?";
    public static String ORDER_CANCEL_PATH = "/v5plus/order/cancel?";
    public static final String ORDERS_PATH = "/v5plus/orders";
    public static String REFUSE_REASONS_PATH = "/v5plus/order/refuse-reasons?";
    public static String CART_SETTLE_PLUS_PATH = "/v5plus/cart/settle?";
    public static final String ORDER_DETAIL_PATH = "/v5plus/order/detail";
    public static String CART_SETTLE_PATH = "/v5/cart/settle?";
    public static String CARD_BUY_PATH = "/v5/card/buy?";
    public static String CART_SUBMIT_PATH = "/v5/cart/submit?";
    public static String ADDRESSES_PATH = "/v5/user/addresses?";
    public static String ADDRESS_ADD_PATH = "/v5/user/address/add?";
    public static String ADDRESS_UPDATE_PATH = "/v5/user/address/update?";
    public static String ADDRESS_DEL_PATH = "/v5/user/address/del?";
    public static String SET_DEFAULT_ADDRESS_PATH = "/v5/user/set-default-address?";
    public static String DEFAULT_ADDRESS_PATH = "/v5/user/default-address?";
    public static String CART_PAY_PATH = "/v5/cart/pay?";
    public static String ASSET_SERVICE_PATH = "/v5/asset/service?";
    public static String ASSET_TIMESLOTS_PATH = "/v5/asset/timeslots?";
    public static String CART_PENDING_PAYMENT_PATH = "/v5/cart/pending-payment";
    public static String SHARE_CALLBACK_PATH = "/v5/share/callback";
    public static String ASSET_LIST_PATH = "/v5/asset/list?";
    public static String WORK_ORDER_LIST_PATH = "/v5/workOrder/list?";
    public static String WORK_ORDER_CANCEL_PATH = "/v5/workOrder/cancel?";
    public static String WORK_ORDER_DETAIL_PATH = "/v5/workOrder/detail";
    /**
     * These two evaluation paths use different version prefixes and different path shapes, so they
     * name different endpoints.
     */
    public static String EVALUATE_MY_ORDER_PATH = "/v4/evaluate-my-order";
    public static String EVALUATE_ORDER_PATH = "/v6/customer/order/evaluate";
    public static String ASSET_SAVE_PATH = "/v5/asset/save?";
    public static String WORK_ORDER_UPDATE_TIME_PATH = "/v5/workOrder/updateServiceTime";
    public static String SHARE_PATH = "/v5/share?";
    public static String ASSET_REFUND_REQUEST_PATH = "/v5/asset/refund_request";
    public static String ASSET_REFUND_LIST_PATH = "/v5/asset/refund_request_list";
    public static String ASSET_CONFIRM_REFUND_PATH = "/v5/asset/confirm_refund";
    public static String CASH_BY_PAYNO_PATH = "/v5/cashsbypayno?";

    public static String DEVICE_REGISTER_PATH = "/v6/device/register?";
    public static String ACTIVATION_PATH = "/jrtt/getActivation?";
    public static String PUSH_RELIEVED_PATH = "/v5/push/relieved-related?";
    public static String LNGLAT_PATH = "/v5/selrorix/lnglat3?";
    /**
     * Unlike the relative paths above, these are full URLs with their own scheme and host.
     */
    public static String UA_URL = "https://v5.servicehub.example/ua";
    public static String PAY_ACCOUNT_LIST_PATH = "/v5/user/pay_account_list";
    public static String WITHDRAW_APPLY_PATH = "/v5/user/withdraw_apply";
    public static String WITHDRAW_APPLY_LIST_PATH = "/v5/user/withdraw_apply_list";
    /**
     * Ends with the pay_no key and an empty value, so the pay number is appended to complete it.
     */
    public static String CMB_PAY_URL = "https://v5.servicehub.example/cmb/pay?pay_no=";
    public static String WALLET_BALANCE_URL = "https://v5.servicehub.example/wallet/balance";
    public static String TOPUP_URL = "https://v5.servicehub.example/topup";
    /**
     * Differs from TOPUP_URL only by the v6 segment in its path.
     */
    public static String TOPUP_V6_URL = "https://v5.servicehub.example/v6/topup";
    /**
     * Uses https, like the hosts above.
     */
    public static String OSS_UPLOAD_URL = "https://oss-upload.servicehub.example/upload-pic?";

    /**
     * A package name string that differs from this code's Java package only by its suffix.
     */
    public static final String PRO_PACKAGE_NAME = "com.selrorix.android.apps.customer_pro";


    /**
     * Final and without a trailing '?', so callers that pass parameters add their own separator.
     */
    public static final String IS_TOPUP_FIRST_PATH = "/v5/user/is_topup_first";
}
