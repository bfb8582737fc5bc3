package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.bespeak.IMBespeakActivity;
import com.selrorix.android.apps.customer.bespeak.NewBookServiceActivity;
import com.selrorix.android.apps.customer.bespeak.NewCashierActivity;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.mine.activity.AddressDetailInfoActivity;
import com.selrorix.android.apps.customer.mine.activity.MyOrderActivity;
import com.selrorix.android.apps.customer.serviceproduct.activity.ServiceProductActivity;
import com.selrorix.android.apps.customer.util.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps that several order jobs take through the app's own screens. */
final class OrderSteps {

    /** The seeded account (balance 128.5). */
    static final String MOBILE = "13800138000";
    /** The visit bookService books: tomorrow at 10:00. */
    static final LocalDateTime VISIT = LocalDate.now().plusDays(1).atTime(10, 0);

    private OrderSteps() {
    }

    /** A later start in 上海市 (picked in the city chooser), signed in by SMS as the seeded account. */
    static CHomeActivity start() {
        CHomeActivity main = Host.laterStart();
        main.findViewById(R.id.ll_select_city).performClick();
        Activity cities = Host.runUntilShown(main, "北京市", 10000);
        Host.tap(cities, "上海市");
        main = (CHomeActivity) Host.run(cities, CHomeActivity.class, 10000);
        return Host.signIn(main, MOBILE);
    }

    /** The top-up tab's page makes its checkout call on the LCart bridge object, as the page's script does. */
    static void pageCheckout(CHomeActivity main, String event, String... numbers) throws Exception {
        Host.tab(main, 2);
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        JSONObject info = new JSONObject().put("event", event).put("zipcode", prefs.getZipCode())
                .put("region_name", prefs.getCityName()).put("token", prefs.getUserToken())
                .put("serial_no", new JSONArray(Arrays.asList(numbers)));
        KCWebView page = find(main.getWindow().getDecorView(), KCWebView.class).get(0);
        new KCJSBridge.JSEntry(page).callNative("LCart", "checkout", new JSONObject().put("callbackId", "cb1").put("info", info).toString());
    }

    /**
     * Books 日常保洁 (3 hours, the screen's default) from the home tab for {@link #VISIT}, adding an address, and pays at the
     * cashier with the given method's row; returns the screen the payment leads to.
     */
    static Activity bookService(CHomeActivity main, int payRow) {
        Activity product = serviceProduct(main);
        Host.tap(product, "立即预约");
        Activity spec = Host.run(product, IMBespeakActivity.class, 6000);
        spec = addAddressAt(spec);
        spec.findViewById(R.id.confirm).performClick();
        // 立即预约 there needs both the days and the default address (the one just added) loaded.
        Activity slots = Host.runUntil(Host.run(spec, NewBookServiceActivity.class, 6000),
                a -> Host.texts(a).containsAll(Arrays.asList("明天", "张女士")), 10000);
        Host.tap(slots, "明天");
        Host.tap(slots, "10:00");
        Host.tap(slots, "立即预约");
        // A weekend day's surcharge is agreed to first.
        if (Host.texts(slots).contains("服务加价说明")) {
            Host.tap(slots, "确定");
        }
        // The pay sheet's rows are those of the loaded order (its service line shows).
        Activity cashier = Host.runUntilShown(Host.run(slots, NewCashierActivity.class, 10000), "标准保洁 3小时", 10000);
        cashier.findViewById(R.id.button_goto_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cashier.findViewById(payRow).performClick();
        cashier.findViewById(R.id.confirm).performClick();
        return Host.runUntil(cashier, a -> a != cashier, 8000);
    }

    /** Taps the home tab's 日常保洁 row once the list shows it; returns its service screen once the item has loaded. */
    static Activity serviceProduct(CHomeActivity main) {
        Host.tab(main, 0);
        Activity home = Host.runUntil(main, m -> Host.texts(m).contains("日常保洁"), 10000);
        Host.tap(home, "日常保洁");
        // Its buttons need the loaded item (its name shows); no 标准保洁 shows on this screen.
        return Host.runUntil(home, a -> a instanceof ServiceProductActivity && Host.texts(a).contains("日常保洁"), 10000);
    }

    /** Whether a booking screen's default-address row has loaded (it takes taps then, with an address or without). */
    static boolean addressRowLoaded(Activity screen) {
        return find(screen.getWindow().getDecorView(), DefaultAddressView.class).get(0).getChildAt(0).hasOnClickListeners();
    }

    /** Taps a booking screen's empty default-address row, once it knows there is none, and adds one there. */
    static Activity addAddressAt(Activity screen) {
        Host.runUntil(screen, OrderSteps::addressRowLoaded, 10000);
        Host.tap(screen, "+ 添加服务地址");
        return addAddress(screen);
    }

    /** Adds a service address at a nearby place through the address screens the last tap opened; returns the screen under them. */
    static Activity addAddress(Activity from) {
        Activity nearby = Host.runUntil(from, a -> a.findViewById(R.id.lv_nearby) != null
                && ((ListView) a.findViewById(R.id.lv_nearby)).getChildCount() > 0, 10000);
        ((ListView) nearby.findViewById(R.id.lv_nearby)).getChildAt(0).performClick();
        Activity detail = Host.run(nearby, AddressDetailInfoActivity.class, 10000);
        fill(detail, R.id.et_address_detail, "3号楼201室");
        fill(detail, R.id.et_user_name, "张女士");
        fill(detail, R.id.et_user_phone, MOBILE);
        fill(detail, R.id.et_house_area, "90");
        detail.findViewById(R.id.next_step).performClick();
        return Host.runUntil(detail, a -> a == from && Host.texts(a).contains("张女士"), 10000);
    }

    /** Backs out of the screens on top of the main screen, as the back key does. */
    static CHomeActivity backToMain(Activity top) {
        while (!(top instanceof CHomeActivity)) {
            Activity current = top;
            current.finish();
            top = Host.runUntil(current, a -> a != current, 6000);
        }
        return (CHomeActivity) top;
    }

    /** Opens 我的订单 from the mine tab on the given tab (its radio button's id). */
    static Activity myOrders(CHomeActivity main, int tab) {
        Host.tab(main, 3);
        Activity mine = Host.runUntil(main, a -> a.findViewById(R.id.to_order).isShown(), 10000);
        mine.findViewById(R.id.to_order).performClick();
        Activity orders = Host.run(mine, MyOrderActivity.class, 6000);
        orders.findViewById(tab).performClick();
        return orders;
    }

    /** Moves the stand-in's clock on to the given local time. */
    static void moveClockTo(LocalDateTime time) {
        Host.server.moveClockOn(time.atZone(ZoneId.systemDefault()).toEpochSecond() - Host.server.moveClockOn(0));
    }

    /** Taps the first open half hour of the given day (-1: the last) on a screen with the date pager. */
    static void pickOpenSlot(Activity screen, int day) {
        ViewGroup days = (ViewGroup) screen.findViewById(R.id.mRadioGroup_content);
        days.getChildAt(day < 0 ? days.getChildCount() - 1 : day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (GridView grid : find(screen.findViewById(R.id.mViewPager), GridView.class)) {
            for (int i = 0; grid.isShown() && i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.tv_slot_time).isEnabled()) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no open slot on " + screen.getClass().getSimpleName());
    }

    /** Taps the row of a list (an expandable one's child too) that shows the text, as a finger lands on it. */
    static void tapRow(Activity screen, String text) {
        List<AdapterView> lists = find(screen.getWindow().getDecorView(), AdapterView.class);
        java.util.Collections.reverse(lists);
        for (AdapterView<?> list : lists) {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (Host.texts(list.getChildAt(i)).contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" on " + screen.getClass().getSimpleName());
    }

    /** Confirms the choice of the picker sheet shown last (its wheels on their first entries), once it shows. */
    static void confirmPicker(Activity screen) {
        Host.runUntil(screen, a -> sheet(a) != null, 10000);
        sheet(screen).findViewById(R.id.confirm).performClick();
        Host.runUntil(screen, null, 800);
    }

    private static View sheet(Activity screen) {
        View sheet = null;
        for (View v : find(screen.getWindow().getDecorView(), View.class)) {
            sheet = v.getId() == R.id.content_container && v.isShown() ? v : sheet;
        }
        return sheet;
    }

    /** Pulls the list down past its header and lets go, as a finger does to refresh it. */
    static void pullToRefresh(ListView list) {
        int[] ys = {0, 30, 3000, 3000};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, i * 50, actions[i], 10, ys[i], 0);
            list.onTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the screen's field, as a person does. */
    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fails, naming what the screen shows, unless it shows every text given. */
    static void assertShows(Activity screen, String... texts) {
        List<String> shown = Host.texts(screen);
        if (!shown.containsAll(Arrays.asList(texts))) {
            throw new AssertionError(screen.getClass().getSimpleName() + " shows " + shown + ", not all of " + Arrays.asList(texts));
        }
    }

    /** The text the screen shows right after the given one. */
    static String after(Activity screen, String label) {
        List<String> texts = Host.texts(screen);
        int i = texts.indexOf(label);
        return i >= 0 && i + 1 < texts.size() ? texts.get(i + 1) : null;
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
