/*
 * Keeps region names in a local SQLite database and looks them up by id. SQLiteOpenHelper opens or
 * creates the file on the first getReadableDatabase call, and onCreate then builds the table and
 * inserts the seed regions. getRegionName joins up to four names for one address, and getRegions
 * lists the children of one region. Callers reach it through getInstance, which keeps a single
 * helper for the application context.
 */
package com.pridalin.mall.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridalin.mall.common.TableSchema;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 地区数据: the region names (province, city, district, town) by id, from the table
 * TableSchema.ADDRESS_TABLE; a new database is seeded with the regions below.
 */
public class AddressDao extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sp_address.db";
    /**
     * Raising the version runs onUpgrade, which leaves the existing table and rows untouched.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * id, name, parent_id, level (1 province, 2 city, 3 district).
     */
    private static final Object[][] SEED_REGIONS = {
            {1, "广东省", 0, 1},
            {2, "深圳市", 1, 2},
            {3, "南山区", 2, 3},
            {4, "福田区", 2, 3},
            {5, "北京市", 0, 1},
            {6, "北京市", 5, 2},
            {7, "朝阳区", 6, 3},
            {8, "海淀区", 6, 3},
    };

    /**
     * Shared through getInstance and replaced when a different application context is passed in.
     */
    private static AddressDao instance;
    /**
     * The application context this helper was built with, compared by reference in getInstance.
     */
    private final Context appContext;

    private AddressDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = context;
    }

    /**
     * One helper per application.
     */
    public static synchronized AddressDao getInstance(Context context) {
        // Taking the application context keeps the static instance from holding an activity.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new AddressDao(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so the seed rows are inserted then
        // and never refreshed.
        db.execSQL(TableSchema.CREATE_ADDRESS_TABLE_SQL);
        for (Object[] region : SEED_REGIONS) {
            ContentValues values = new ContentValues();
            // The casts follow each seed row's column order; a value of the wrong type would throw
            // ClassCastException here.
            values.put("id", (Integer) region[0]);
            values.put("name", (String) region[1]);
            values.put("parent_id", (Integer) region[2]);
            values.put("level", (Integer) region[3]);
            // insert reports failure by returning -1 instead of throwing, so a row that fails is
            // skipped and the loop goes on.
            db.insert(TableSchema.ADDRESS_TABLE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The names of the given region ids joined in order (e.g. 广东省广州市天河区); an empty or
     * unknown id adds nothing.
     */
    public String getRegionName(String provinceId, String cityId, String districtId, String townId) {
        // For example, ids 5, 6, 7 and an empty town give 北京市北京市朝阳区, because the seed city repeats
        // the province name.
        StringBuilder builder = new StringBuilder();
        String[] ids = {provinceId, cityId, districtId, townId};
        for (String id : ids) {
            String name = getName(id);
            if (name != null) {
                builder.append(name);
            }
        }
        return builder.toString();
    }

    private String getName(String id) {
        // A null or empty id skips the query and adds nothing to the joined name.
        if (id == null || id.length() == 0) {
            return null;
        }
        // The id goes in as a bound argument; an id absent from the table yields null.
        Cursor cursor = getReadableDatabase().query(TableSchema.ADDRESS_TABLE, new String[]{"name"},
                "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed even when reading fails, so each lookup releases its cursor.
            cursor.close();
        }
    }

    /**
     * The regions under parentId (0 gives the provinces), id to name, in id order.
     */
    public Map<String, String> getRegions(String parentId) {
        // LinkedHashMap keeps the query's ordering when the caller iterates.
        Map<String, String> regions = new LinkedHashMap<String, String>();
        // For example, parentId "2" gives 3 南山区 then 4 福田区 from the seed rows, and a parent with
        // no children gives an empty map.
        Cursor cursor = getReadableDatabase().query(TableSchema.ADDRESS_TABLE, new String[]{"id", "name"},
                "parent_id = ?", new String[]{parentId}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                regions.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return regions;
    }
}
