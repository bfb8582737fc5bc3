/*
 * Creates the provider's SQLite tables on first open. Each table keys rows by an internal _id and
 * keeps the server's id in its own column.
 */
package com.selrorix.android.apps.customer_lite.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The provider's database: services per region and the region tree (provinces, cities, cantons,
 * subdistricts), filled by the sync service. A row written again under the same id (per region
 * for services) replaces the old one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "selrorix.db";
    static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A service id appears once per region: writing service 5 for region 12 twice leaves one
        // row, while regions 12 and 13 keep a row each. REPLACE deletes the old row and inserts a
        // new one, so that row's _id changes.
        db.execSQL("CREATE TABLE services (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " service_id INTEGER NOT NULL, parent_id INTEGER NOT NULL DEFAULT 0,"
                + " region INTEGER NOT NULL, name TEXT, icon TEXT, price TEXT, price_detail TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0, ordering INTEGER NOT NULL DEFAULT 0,"
                + " UNIQUE (service_id, region) ON CONFLICT REPLACE)");
        // Province, city, canton and subdistrict ids are unique on their own, so a repeated id
        // replaces the row.
        db.execSQL("CREATE TABLE provinces (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " province_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, name TEXT,"
                + " ordering INTEGER NOT NULL DEFAULT 0)");
        // Among the region tables, only cities carry a deleted flag.
        db.execSQL("CREATE TABLE cities (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " city_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, name TEXT,"
                + " province_id INTEGER NOT NULL, deleted INTEGER NOT NULL DEFAULT 0,"
                + " ordering INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE cantons (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " canton_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, name TEXT,"
                + " city_id INTEGER NOT NULL, ordering INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE subdistricts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " subdistrict_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, name TEXT,"
                + " canton_id INTEGER NOT NULL, ordering INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
