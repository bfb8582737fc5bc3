/*
 * Content provider over a SQLite database for services and a region hierarchy of provinces,
 * cities, cantons and subdistricts. The static block maps URI patterns to numeric codes. getType
 * turns a code into a dir or item MIME type. query uses the code to pick a table and a fixed
 * filter, then adds the caller's selection. insert writes to the table for a collection code and
 * notifies observers. applyBatch runs a list of operations inside one transaction.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.util.QueryBuilder;

import java.util.ArrayList;

public class SelrorixProvider extends ContentProvider {
    /**
     * -1 is the no-match code. Unmatched URIs fall to the default branch, which throws in getType
     * and query and returns null in insert.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * Created in onCreate and used by query, insert and applyBatch.
     */
    private DatabaseHelper databaseHelper;

    /**
     * ChangeNotifier may suppress the notification. Otherwise observers of the uri are told,
     * including cursors whose notification uri query set to it.
     */
    private void notifyUriChange(Uri uri) {
        if (ChangeNotifier.shouldSkipNotification(uri)) return;
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Every operation shares one transaction, and each apply gets the results array so far, so
     * later operations can refer back to earlier results. If any operation throws,
     * setTransactionSuccessful is not reached and endTransaction rolls back all of them. An empty
     * list returns an empty array.
     */
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase localSQLiteDatabase = this.databaseHelper
                .getWritableDatabase();
        localSQLiteDatabase.beginTransaction();
        try {
            int i = operations.size();
            ContentProviderResult[] arrayOfContentProviderResult = new ContentProviderResult[i];
            // The loop has no condition; it leaves only through the return once all operations
            // have run, or through an exception.
            for (int j = 0;; j++) {
                if (j >= i) {
                    localSQLiteDatabase.setTransactionSuccessful();
                    return arrayOfContentProviderResult;
                }
                arrayOfContentProviderResult[j] = operations
                        .get(j).apply(this, arrayOfContentProviderResult, j);
            }
        } finally {
            localSQLiteDatabase.endTransaction();
        }
    }

    public int delete(Uri uri, String paramString,
                      String[] paramArrayOfString) {
        return 0;
    }

    /**
     * Collection codes give a dir type and single-row codes give an item type. Nested lists such
     * as provinces/#/cities (202) take the type of the child table, here city dir.
     */
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            default:
                throw new UnsupportedOperationException("Unknown Uri: "
                        + uri);
            case 100:
            case 102:
            case 104:
            case 105:
            case 106:
            case 107:
                return "vnd.android.cursor.dir/vnd.com.selrorix.provider.service";
            case 101:
                return "vnd.android.cursor.item/vnd.com.selrorix.provider.service";
            case 200:
                return "vnd.android.cursor.dir/vnd.com.selrorix.provider.province";
            case 201:
                return "vnd.android.cursor.item/vnd.com.selrorix.provider.province";
            case 202:
            case 300:
            case 301:
                return "vnd.android.cursor.dir/vnd.com.selrorix.provider.city";
            case 302:
                return "vnd.android.cursor.item/vnd.com.selrorix.provider.city";
            case 303:
            case 400:
                return "vnd.android.cursor.dir/vnd.com.selrorix.provider.canton";
            case 401:
                return "vnd.android.cursor.item/vnd.com.selrorix.provider.canton";
            case 402:
            case 500:
                return "vnd.android.cursor.dir/vnd.com.selrorix.provider.subdistrict";
            // 5001 has no body, so it leaves the switch and reaches the subdistrict item return
            // below.
            case 5001:
        }
        return "vnd.android.cursor.item/vnd.com.selrorix.provider.subdistrict";
    }

    /**
     * Only the collection codes 100, 200, 300, 400 and 500 write a row. insertOrThrow throws on
     * failure, so notification and URI building happen only after a successful insert. The
     * returned URI is built from the id column in values; for example, service_id "12" yields
     * ServiceUris.buildServiceUri("12"). Any other code inserts nothing and returns null.
     */
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase localSQLiteDatabase = this.databaseHelper
                .getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 100:
                localSQLiteDatabase
                        .insertOrThrow("services", null, values);
                notifyUriChange(uri);
                return ServiceUris.buildServiceUri(values.getAsString("service_id"));
            case 200:
                localSQLiteDatabase
                        .insertOrThrow("provinces", null, values);
                notifyUriChange(uri);
                return ProvinceContract.buildProvinceUri(values
                        .getAsString("province_id"));
            case 300:
                localSQLiteDatabase.insertOrThrow("cities", null,
                        values);
                notifyUriChange(uri);
                return CityContract.buildCityUri(values
                        .getAsString("city_id"));
            case 400:
                localSQLiteDatabase.insertOrThrow("cantons", null,
                        values);
                notifyUriChange(uri);
                return CantonUris.buildCantonUri(values
                        .getAsString("canton_id"));
            case 500:
                localSQLiteDatabase.insertOrThrow("subdistricts", null,
                        values);
                notifyUriChange(uri);
                return SubdistrictUris.buildSubdistrictUri(values
                        .getAsString("subdistrict_id"));
        }
        return null;
    }

    /**
     * Only constructs the helper; returning true reports that the provider loaded.
     */
    public boolean onCreate() {
        this.databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * The switch sets the table and any filter implied by the URI. The caller's selection and args
     * are then passed to where as well, and distinct comes from a query parameter. The cursor is
     * registered for change notification on the same uri.
     */
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {
        int i = URI_MATCHER.match(uri);
        SQLiteDatabase localSQLiteDatabase = this.databaseHelper
                .getReadableDatabase();
        QueryBuilder localQueryBuilder = new QueryBuilder();
        switch (i) {
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            case 100:
                localQueryBuilder.table = "services";
                break;
            case 101:
                // The row id comes from the numeric path segment.
                String str2 = ServiceUris.getServiceId(uri);
                localQueryBuilder.table = "services";
                localQueryBuilder = localQueryBuilder.where("service_id=?",
                        str2);
                break;
            case 102:
                localQueryBuilder.table = "services";
                // Top-level categories are the rows whose parent_id is 0.
                localQueryBuilder = localQueryBuilder.where(
                        "parent_id=?", new String[]{"0"});
                break;
            case 104:
                String str3 = ServiceUris.getParentId(uri);
                localQueryBuilder.table = "services";
                localQueryBuilder = localQueryBuilder.where(
                        "parent_id=?", str3);
                break;
            // 105 (services/#/services) and 106 (services/#/servings) both take the region from
            // the path and exclude top-level rows. 106 also drops rows marked deleted.
            case 105:
                String str4 = ServiceUris.getRegionId(uri);
                localQueryBuilder.table = "services";
                localQueryBuilder = localQueryBuilder.where(
                        "region=? AND parent_id!= 0", str4);
                break;
            case 106:
                String str5 = ServiceUris.getRegionId(uri);
                localQueryBuilder.table = "services";
                localQueryBuilder = localQueryBuilder.where(
                        "region=? AND parent_id!= 0 AND deleted=0", str5);
                break;
            case 107:
                // 107 reads two numeric segments, region first and parent second, as in
                // services/#/#/sub_services.
                String str6 = ServiceUris.getRegionId(uri);
                String str7 = ServiceUris.getParentId(uri);
                localQueryBuilder.table = "services";
                localQueryBuilder = localQueryBuilder.where("region=? AND parent_id =?",
                        str6, str7);
                break;
            case 200:
                localQueryBuilder.table = "provinces";
                break;
            case 201:
                String str13 = ProvinceContract.getProvinceId(uri);
                localQueryBuilder.table = "provinces";
                localQueryBuilder = localQueryBuilder.where(
                        "province_id=?", str13);
                break;
            case 202:
                // Filters the cities table, not provinces, by the province id in the path, giving
                // that province's cities; 303 does the same for a city's cantons.
                String str12 = ProvinceContract.getProvinceId(uri);
                localQueryBuilder.table = "cities";
                localQueryBuilder = localQueryBuilder.where(
                        "province_id=?", str12);
                break;
            case 300:
                localQueryBuilder.table = "cities";
                break;
            case 301:
                localQueryBuilder.table = "cities";
                // cities/servings lists the cities whose deleted column matches "0".
                localQueryBuilder = localQueryBuilder.where("deleted==?", "0");
                break;
            case 302:
                String str10 = CityContract.getCityId(uri);
                localQueryBuilder.table = "cities";
                localQueryBuilder = localQueryBuilder.where("city_id=?",
                        str10);
                break;
            case 303:
                String str9 = CityContract.getCityId(uri);
                localQueryBuilder.table = "cantons";
                localQueryBuilder = localQueryBuilder.where("city_id=?",
                        str9);
                break;
            case 400:
                localQueryBuilder.table = "cantons";
                break;
            case 401:
                String str8 = CantonUris.getCantonId(uri);
                localQueryBuilder.table = "cantons";
                localQueryBuilder = localQueryBuilder.where("canton_id=?",
                        str8);
                break;
            case 500:
                localQueryBuilder.table = "subdistricts";
                break;
            case 5001:
                String str1 = SubdistrictUris.getSubdistrictId(uri);
                localQueryBuilder.table = "subdistricts";
                localQueryBuilder = localQueryBuilder.where(
                        "subdistrict_id=?", str1);
        }
        // Any non-empty value turns on DISTINCT, including ?distinct=1 and ?distinct=false. An
        // absent or empty parameter leaves it off.
        String str11 = uri.getQueryParameter("distinct");
        boolean bool = false;
        if (str11 != null) {
            bool = !TextUtils.isEmpty(str11);
        }
        QueryBuilder localQueryBuilder2 = localQueryBuilder.where(selection,
                selectionArgs);
        // Guards against a builder that ended up with no table.
        if (localQueryBuilder2.table == null)
            throw new IllegalStateException("Table not specified");
        if (projection != null)
            localQueryBuilder2.columns(projection);
        // Only sortOrder comes from the caller unchanged; table, selection, args, groupBy and
        // having come from the builder. The null limit returns every matching row.
        Cursor localCursor = localSQLiteDatabase.query(bool,
                localQueryBuilder2.table, projection,
                localQueryBuilder2.selection.toString(),
                localQueryBuilder2.getSelectionArgs(),
                localQueryBuilder2.groupBy, localQueryBuilder2.having,
                sortOrder, null);
        Context localContext = getContext();
        // getContext can be null before the provider is attached; the cursor is then returned
        // without a notification uri.
        if (localContext != null)
            localCursor.setNotificationUri(localContext.getContentResolver(),
                    uri);
        return localCursor;
    }

    public int update(Uri uri, ContentValues values,
                      String paramString, String[] paramArrayOfString) {
        return 0;
    }

    static {
        // # matches only a numeric segment, so services/categories (102) does not collide with
        // services/#. All patterns share ServiceUris.AUTHORITY, and the subdistrict item uses code
        // 5001, which getType and query match.
        UriMatcher localUriMatcher = URI_MATCHER;
        localUriMatcher.addURI(ServiceUris.AUTHORITY, "services",
                100);
        localUriMatcher.addURI(ServiceUris.AUTHORITY, "services/#",
                101);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "services/categories", 102);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "services/#/sub_services", 104);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "services/#/servings", 106);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "services/#/services", 105);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "services/#/#/sub_services", 107);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "provinces", 200);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "provinces/#", 201);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "provinces/#/cities", 202);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cities", 300);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cities/servings", 301);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cities/#", 302);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cities/#/cantons", 303);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cantons", 400);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cantons/#", 401);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "cantons/#/subdistricts", 402);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "subdistricts", 500);
        localUriMatcher.addURI(ServiceUris.AUTHORITY,
                "subdistricts/#", 5001);
    }
}
