/*
 * Downloads region and service data from the server and writes it into the provider's tables.
 * Answers arrive in RegionsCallback and ServicesCallback, which turn each item into an insert and
 * hand the list to write. write applies each batch on one background thread, notifies each table
 * once and then runs a follow-up. For services, that follow-up stores the region's revision in the
 * default preferences and answers the screen that asked. The writer executor and that preference
 * key are the only state kept between calls; after onDestroy shuts the executor, later batches
 * fail at once.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the provider from the server. When created it downloads the region tree (provinces,
 * cities, cantons) and, if they were never downloaded, the services of the current location.
 * A bound screen sends {@link #MSG_UPDATE_SERVICES} (arg1 region id, replyTo its messenger) to
 * download a region's services again; the answer is {@link #MSG_SERVICES_UPDATED} (arg1 the new
 * revision) or {@link #MSG_SERVICES_UPDATE_FAILED}.
 */
public class SyncService extends Service {

    /**
     * Values of Message.what, which the screen and this service must agree on.
     */
    public static final int MSG_UPDATE_SERVICES = 1;
    public static final int MSG_SERVICES_UPDATED = 2;
    public static final int MSG_SERVICES_UPDATE_FAILED = 3;

    /**
     * Followed by the region id: region 12 is stored under pref_services_revise_12.
     */
    private static final String PREF_SERVICES_REVISE = "pref_services_revise_";

    /**
     * A single thread, so batches apply one after another in the order handed in, and never on the
     * main thread.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Handed out by onBind; its handler runs on the main looper.
     */
    private final Messenger messenger = new Messenger(new RequestHandler(this));

    /**
     * The revision of the region's services last written, 0 for none.
     */
    public static int getServicesRevise(Context context, int regionId) {
        // A stored revision of 0 reads the same as none, so onCreate downloads that region again.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_SERVICES_REVISE + regionId, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Requested on every creation of the service; RegionsCallback writes the answer.
        ApiClientProvider.get(this).getApiClient().request("getRegions", new RegionsCallback(this));
        Location location = ((MyApplication) getApplicationContext()).getLocation(true);
        // No screen waits for this download, so replyTo is null and reply sends nothing.
        if (getServicesRevise(this, location.regionId) == 0) {
            updateServices(location.regionId, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run; a write called after this runs its failure callback at
        // once.
        writer.shutdown();
        super.onDestroy();
    }

    /**
     * Every call sends its own request. When two answers for one region arrive, the later batch
     * replaces the earlier rows through the (service_id, region) uniqueness.
     */
    final void updateServices(int regionId, Messenger replyTo) {
        ApiClientProvider.get(this).getApiClient().getServices(regionId,
                new ServicesCallback(this, regionId, replyTo));
    }

    static void reply(Messenger replyTo, int what, int arg1) {
        // Without a messenger, as for the download started in onCreate, no answer is sent.
        if (replyTo == null) {
            return;
        }
        try {
            // arg2 is always 0; arg1 carries the revision, or 0.
            replyTo.send(Message.obtain(null, what, arg1, 0));
        } catch (RemoteException e) {
            // the screen is gone
        }
    }

    /**
     * Writes the rows in one batch on the writer thread, then tells the observers of the tables
     * once and runs the follow-up.
     */
    final void write(final ArrayList<ContentProviderOperation> operations, final Uri[] changed,
            final Runnable done, final Runnable failed) {
        // A shut-down executor would reject the task, so the failure callback runs here, on the
        // caller's thread, instead.
        if (writer.isShutdown()) {
            if (failed != null) {
                failed.run();
            }
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                try {
                    // All inserts go in one call. Any exception skips the notifications and done,
                    // so no revision is stored for that download.
                    resolver.applyBatch(ServiceUris.AUTHORITY, operations);
                } catch (Exception e) {
                    if (failed != null) {
                        failed.run();
                    }
                    return;
                }
                // Each insert carries no_notify, so observers hear of the batch only here, once
                // per table URI, even when the batch was empty.
                for (Uri uri : changed) {
                    resolver.notifyChange(uri, null);
                }
                if (done != null) {
                    // Runs on the writer thread, after the notifications.
                    done.run();
                }
            }
        });
    }

    static ContentProviderOperation insert(Uri uri, ContentValues values) {
        // Every row this service writes is marked with no_notify.
        return ContentProviderOperation.newInsert(ChangeNotifier.withoutNotification(uri))
                .withValues(values).build();
    }

    static final class RequestHandler extends Handler {
        private final SyncService service;

        RequestHandler(SyncService service) {
            // Main looper, so updateServices always starts on the main thread, whatever thread
            // sent the message.
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SERVICES) {
                // arg1 is the region id; a message without replyTo still downloads but gets no
                // answer.
                service.updateServices(msg.arg1, msg.replyTo);
            } else {
                // Other codes go to Handler's default handling, which ignores them.
                super.handleMessage(msg);
            }
        }
    }

    static final class RegionsCallback implements ResponseListener<RegionList> {
        private final SyncService service;

        RegionsCallback(SyncService service) {
            this.service = service;
        }

        @Override
        public void onResult(RegionList result) {
            // A failed or status-less answer writes nothing and is not retried until the service
            // is created again.
            if (!ResponseChecker.isSuccess(result)) {
                return;
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Each list may be absent; the others are still written.
            if (result.provinces != null) {
                for (Region province : result.provinces) {
                    // Provinces keep only id, name and ordering; a deleted flag from the server is
                    // not stored for them.
                    ContentValues values = province.values("province_id");
                    operations.add(insert(ProvinceContract.CONTENT_URI, values));
                }
            }
            if (result.cities != null) {
                for (Region city : result.cities) {
                    ContentValues values = city.values("city_id");
                    // Parent ids link the tables: a city stores its province, a canton its city.
                    values.put("province_id", city.parentId);
                    // Stored as 1 or 0 for the INTEGER column.
                    values.put("deleted", city.deleted ? 1 : 0);
                    operations.add(insert(CityContract.CONTENT_URI, values));
                }
            }
            if (result.cantons != null) {
                for (Region canton : result.cantons) {
                    ContentValues values = canton.values("canton_id");
                    values.put("city_id", canton.parentId);
                    operations.add(insert(CantonUris.CONTENT_URI, values));
                }
            }
            // All three tables are notified even when some lists were empty; with no callbacks
            // passed, a failed write is not reported anywhere.
            service.write(operations, new Uri[] {ProvinceContract.CONTENT_URI,
                    CityContract.CONTENT_URI, CantonUris.CONTENT_URI}, null, null);
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    static final class ServicesCallback implements ResponseListener<ServiceList> {
        private final SyncService service;
        private final int regionId;
        private final Messenger replyTo;

        ServicesCallback(SyncService service, int regionId, Messenger replyTo) {
            this.service = service;
            this.regionId = regionId;
            this.replyTo = replyTo;
        }

        @Override
        public void onResult(final ServiceList result) {
            if (!ResponseChecker.isSuccess(result)) {
                // arg1 is 0 here, because the failure message carries no revision.
                reply(replyTo, MSG_SERVICES_UPDATE_FAILED, 0);
                return;
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            if (result.services != null) {
                for (ServiceItem item : result.services) {
                    ContentValues values = new ContentValues();
                    values.put("service_id", item.id);
                    values.put("parent_id", item.parentId);
                    // The region comes from the request, not from the answer, so rows land under
                    // the region that was asked for.
                    values.put("region", regionId);
                    values.put("name", item.name);
                    values.put("icon", item.icon);
                    values.put("price", item.price);
                    values.put("price_detail", item.priceDetail);
                    values.put("deleted", item.deleted ? 1 : 0);
                    values.put("ordering", item.ordering);
                    operations.add(insert(ServiceUris.CONTENT_URI, values));
                }
            }
            // Example: region 12 answered with revision 7 stores 7 under pref_services_revise_12
            // and replies MSG_SERVICES_UPDATED with arg1 7. The revision is stored even when the
            // services list was empty.
            service.write(operations, new Uri[] {ServiceUris.CONTENT_URI}, new Runnable() {
                @Override
                public void run() {
                    PreferenceManager.getDefaultSharedPreferences(service).edit()
                            .putInt(PREF_SERVICES_REVISE + regionId, result.servicesRevise).commit();
                    reply(replyTo, MSG_SERVICES_UPDATED, result.servicesRevise);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    reply(replyTo, MSG_SERVICES_UPDATE_FAILED, 0);
                }
            });
        }

        @Override
        public void onError(Throwable error) {
            // A failed request is answered the same way as a failed status.
            reply(replyTo, MSG_SERVICES_UPDATE_FAILED, 0);
        }
    }

    /**
     * Answer of getRegions: the region tree as flat lists, each city and canton naming its parent.
     */
    public static class RegionList extends ApiResponse {
        @JSONField(name = "provinces")
        public List<Region> provinces;
        @JSONField(name = "cities")
        public List<Region> cities;
        @JSONField(name = "cantons")
        public List<Region> cantons;
    }

    /**
     * One province, city or canton; parentId is used only for cities and cantons, and deleted only
     * for cities.
     */
    public static class Region {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "parent_id")
        public int parentId;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "deleted")
        public boolean deleted;
        @JSONField(name = "ordering")
        public int ordering;

        /**
         * Fills the columns all three tables share, with the id under the table's own column name
         * such as city_id; callers add the rest.
         */
        ContentValues values(String idColumn) {
            ContentValues values = new ContentValues();
            values.put(idColumn, id);
            values.put("name", name);
            values.put("ordering", ordering);
            return values;
        }
    }

    /**
     * Answer of getServices?region_id=: the region's services and their revision.
     */
    public static class ServiceList extends ApiResponse {
        /**
         * Saved by the success callback and compared with 0 in onCreate.
         */
        @JSONField(name = "services_revise")
        public int servicesRevise;
        @JSONField(name = "services")
        public List<ServiceItem> services;
    }

    /**
     * One service row; an absent parent_id or ordering parses as 0, matching the column defaults.
     */
    public static class ServiceItem {
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "parent_id")
        public long parentId;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "price")
        public String price;
        @JSONField(name = "price_detail")
        public String priceDetail;
        @JSONField(name = "deleted")
        public boolean deleted;
        @JSONField(name = "ordering")
        public int ordering;
    }
}
