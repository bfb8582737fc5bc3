/*
 * Keeps the data the main tabs share for one activity: the home data, the region's top-up cards,
 * and one paged list of appointments per kind. Each load posts a request through the app's API
 * client, and a callback object writes the answer back into these fields before it notifies the
 * caller. Home requests are matched by callback identity, so an answer from a request made before
 * Region.refresh is dropped. Each page holder keeps its page number and a loading flag, which
 * decide whether to answer from memory, refuse the call, or ask for the first or next page.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Activity;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.AppointmentKind;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.appointment.model.Appointment;
import com.selrorix.android.apps.customer_lite.appointment.model.AppointmentListChunk;
import com.selrorix.android.apps.customer_lite.common.model.PrepaidCard;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data the main tabs share: the home data of the region (banners and their interval), its
 * top-up cards, and the pages of the user's appointments of each kind.
 */
public class AppointmentPresenter {

    /**
     * Used to reach the application for the region lookup and to dismiss the loading indicator.
     */
    private final Activity activity;
    /** One page holder per kind, in AppointmentKind order. */
    public final List<AppointmentPage> appointments = new ArrayList<>();
    private final Region region = new Region();
    /**
     * Null until a successful answer arrives, and null again after Region.refresh.
     */
    private HomeData home;
    /**
     * True while a home request is outstanding, so that a second load does not post another
     * request.
     */
    private boolean homeLoading;
    /**
     * The callback of the latest home request; HomeDataCallback ignores any answer whose callback
     * is not this one.
     */
    private HomeDataCallback homeCall;
    /**
     * The listener from the last load call, kept so that Region.refresh can reload and notify it.
     */
    private DataChangeListener homeListener;
    /**
     * Filled only by CardsCallback; an empty list counts as not loaded.
     */
    public final List<PrepaidCard> cards = new ArrayList<>();

    public AppointmentPresenter(Activity activity) {
        this.activity = activity;
        // One holder per kind in declaration order, which is what lets getPage index by ordinal.
        for (AppointmentKind kind : AppointmentKind.values()) {
            appointments.add(new AppointmentPage(kind));
        }
    }

    public final AppointmentPage getPage(AppointmentKind kind) {
        // Relies on the constructor having added exactly one page per kind in ordinal order.
        return appointments.get(kind.ordinal());
    }

    /**
     * The first page of the kind unless it is loaded already, or with more the next page.
     */
    public final void loadPage(AppointmentKind kind, boolean more, AppointmentsCallback callback) {
        // force is always false here, so a request is made only for more or for a list not loaded
        // yet.
        getPage(kind).load(false, more, callback);
    }

    public final Region getRegion() {
        return region;
    }

    /**
     * The home data, an empty one until it is loaded.
     */
    public final HomeData getConfig() {
        // While nothing is loaded, each call returns a new empty object, so changes made to it are
        // not kept.
        return home == null ? new HomeData() : home;
    }

    public final boolean hasBanners() {
        // False both before loading and when the server sent no banners or an empty array.
        return home != null && home.banners != null && home.banners.length != 0;
    }

    /**
     * Loads the home data of the current region; without force data loaded before is handed
     * on at once.
     */
    public final void load(boolean force, DataChangeListener listener) {
        // Stored before the early returns, so a later answer or region refresh notifies this
        // listener.
        homeListener = listener;
        if (!force && home != null) {
            LoadingUtils.dismiss(activity);
            listener.onDataChanged();
            return;
        }
        // A load made while a request runs posts nothing, but the listener stored above is the one
        // HomeDataCallback tells when that request ends.
        if (homeLoading) {
            return;
        }
        homeLoading = true;
        // The new callback replaces the current one, so any answer to an earlier request is
        // ignored.
        homeCall = new HomeDataCallback(this);
        MyApplication.component.getApiClient().post(ApiUrlsHolder.HOME, RequestParamsFactory.create(
                "region_id", String.valueOf(region.id())), homeCall);
    }

    /**
     * Loads the top-up cards of the current region.
     */
    public final void loadCards(boolean force, CardLoadListener listener) {
        // A region with no cards leaves the list empty, so every call without force asks the
        // server again.
        if (!force && !cards.isEmpty()) {
            listener.onViewReady();
            return;
        }
        // Each call posts a new request; the listener is told only when the answer succeeds.
        MyApplication.component.getApiClient().post(ApiUrlsHolder.CARDS, RequestParamsFactory.create(
                "region_id", String.valueOf(region.id())), new CardsCallback(this, listener));
    }

    /** Paths on the server: the client puts the current server address before them at each request. */
    static final class ApiUrlsHolder {
        static final String HOME = com.selrorix.android.apps.customer_lite.ApiUrls.buildPath("getHomePageData");
        static final String CARDS = com.selrorix.android.apps.customer_lite.ApiUrls.buildPath("getPrepaidCards");
        static final String ORDERS = com.selrorix.android.apps.customer_lite.ApiUrls.buildPath("getMyOrderList");
    }

    /**
     * The region the data is for; refresh drops what was loaded for the one before.
     */
    public final class Region {
        /**
         * Read at every request, so requests always follow the application's current location.
         */
        int id() {
            return ((MyApplication) activity.getApplicationContext()).getLocation(true).regionId;
        }

        /**
         * Clearing homeCall makes an outstanding home answer be ignored, and resetting homeLoading
         * lets load post a new request at once.
         */
        public void refresh() {
            home = null;
            homeLoading = false;
            homeCall = null;
            cards.clear();
            // Home data is reloaded only if load was called before; cards reload on the next
            // loadCards, and appointment pages are left as they are.
            if (homeListener != null) {
                load(true, homeListener);
            }
        }
    }

    /**
     * The loaded pages of the user's appointments of one kind.
     */
    public final class AppointmentPage {
        final AppointmentKind kind;
        public final List<Appointment> items = new ArrayList<>();
        public int totalCount;
        /**
         * The number of the last page loaded; 0 means nothing is loaded yet.
         */
        int page;
        boolean hasMore;
        /**
         * True while a request for this kind is outstanding.
         */
        boolean loading;

        AppointmentPage(AppointmentKind kind) {
            this.kind = kind;
        }

        /**
         * loading is left as it is, so an answer already on its way is still written in when it
         * arrives.
         */
        public void clear() {
            items.clear();
            totalCount = 0;
            page = 0;
            hasMore = false;
        }

        /**
         * Drops what was loaded; the list loads again when it is next shown.
         */
        public void refresh() {
            clear();
        }

        /**
         * With force the first page is loaded again; with more the next page; else the first
         * page only if nothing is loaded yet.
         */
        public void load(boolean force, boolean more, AppointmentsCallback callback) {
            // Already loaded: the callback is answered from memory with no request, onNoData when
            // the loaded list is empty.
            if (!force && !more && page > 0) {
                if (items.isEmpty()) {
                    callback.onNoData(false);
                } else {
                    callback.onLoaded(false, hasMore);
                }
                return;
            }
            // Only one request per kind at a time; a refused call only tells the list to stop
            // refreshing.
            if (loading) {
                callback.stopRefreshing();
                return;
            }
            loading = true;
            // For example page 0 gives 1, page 2 gives 3, and with force the number is 1 whatever
            // page holds.
            int next = force || page == 0 ? 1 : page + 1;
            // The COMPLETED kind is asked for with status "2", every other kind with "1".
            MyApplication.component.getApiClient().post(ApiUrlsHolder.ORDERS,
                    RequestParamsFactory.create("status", kind == AppointmentKind.COMPLETED ? "2" : "1",
                            "page", String.valueOf(next)),
                    new PageCallback(this, next, force, callback));
        }
    }

    /**
     * Carries the number it asked for, so the page counter moves only when that page arrives.
     */
    static final class PageCallback implements ResponseListener<AppointmentListChunk> {
        private final AppointmentPage page;
        private final int number;
        private final boolean force;
        private final AppointmentsCallback callback;

        PageCallback(AppointmentPage page, int number, boolean force, AppointmentsCallback callback) {
            this.page = page;
            this.number = number;
            this.force = force;
            this.callback = callback;
        }

        @Override
        public void onResult(AppointmentListChunk chunk) {
            // Cleared before the checks, so even a failed answer lets the next load go out.
            page.loading = false;
            // On failure page, items and hasMore stay as they were, so the next load with more
            // asks for the same number again.
            if (!ResponseChecker.isSuccess(chunk)) {
                callback.onLoadError(force, chunk);
                return;
            }
            // The first page replaces the list and later pages append; a forced reload of a list
            // holding two pages clears it and keeps only the new first page.
            if (number == 1) {
                page.items.clear();
            }
            if (chunk.appointments != null) {
                Collections.addAll(page.items, chunk.appointments);
            }
            // hasMore comes from the server rather than from counting items against totalCount.
            page.page = number;
            page.totalCount = chunk.total;
            page.hasMore = chunk.hasMore;
            if (page.items.isEmpty()) {
                callback.onNoData(force);
            } else {
                callback.onLoaded(force, chunk.hasMore);
            }
        }

        @Override
        public void onError(Throwable error) {
            page.loading = false;
            // A null chunk tells the list that the request failed without any answer.
            callback.onLoadError(force, null);
        }
    }

    static final class HomeDataCallback implements ResponseListener<HomeData> {
        private final AppointmentPresenter presenter;

        HomeDataCallback(AppointmentPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onResult(HomeData data) {
            // Answers of requests superseded by a later load or by Region.refresh change nothing.
            if (presenter.homeCall != this) {
                return;
            }
            presenter.homeLoading = false;
            LoadingUtils.dismiss(presenter.activity);
            // On a failed answer the previous home data stays and the listener is not told; only
            // the indicator is dismissed.
            if (ResponseChecker.isSuccess(data)) {
                presenter.home = data;
                if (presenter.homeListener != null) {
                    presenter.homeListener.onDataChanged();
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            if (presenter.homeCall != this) {
                return;
            }
            presenter.homeLoading = false;
            LoadingUtils.dismiss(presenter.activity);
        }
    }

    /**
     * Passes a successful answer to the presenter; on a failed answer or a network error the
     * listener is never called.
     */
    static final class CardsCallback implements ResponseListener<CardList> {
        private final AppointmentPresenter presenter;
        private final CardLoadListener listener;

        CardsCallback(AppointmentPresenter presenter, CardLoadListener listener) {
            this.presenter = presenter;
            this.listener = listener;
        }

        @Override
        public void onResult(CardList result) {
            if (ResponseChecker.isSuccess(result)) {
                // Cleared first so that a reload replaces the list instead of adding to it.
                presenter.cards.clear();
                if (result.cards != null) {
                    Collections.addAll(presenter.cards, result.cards);
                }
                listener.onViewReady();
            }
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Answer of getHomePageData: {"responseStatus": {...}, "interval": ms between banners,
     * "banners": [Banner]}.
     */
    public static class HomeData extends ApiResponse {
        @JSONField(name = "interval")
        public int interval;

        @JSONField(name = "banners")
        public Banner[] banners;
    }

    /**
     * A banner of the home tab: its picture and the page it opens.
     */
    public static class Banner {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "image_url")
        public String imageUrl;

        @JSONField(name = "link")
        public String link;
    }

    /**
     * Answer of getPrepaidCards: {"responseStatus": {...}, "cards": [PrepaidCard]}.
     */
    public static class CardList extends ApiResponse {
        @JSONField(name = "cards")
        public PrepaidCard[] cards;
    }
}
