/*
 * Keeps one SQLite table of installed apps, each row holding a name, icon bytes, package name and
 * an integer selection flag, and answers queries by package name. getInstance caches a single
 * helper in a static field, and each method opens the writable database through it. Inserts and
 * flag updates write rows. The two list queries, one for all rows and one for rows whose flag
 * equals 1, both pass their cursor to getAllData, which turns rows into models and closes the
 * cursor. The id column is never supplied on insert, so SQLite assigns it.
 */
package com.symedor.talkingnotification.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Filled by getInstance on first call. The helper keeps the Context it was built with.
     */
    public static DbHelper dbHelper;
    public static String DATABASE_NAME = "installedApp.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding all stored rows.
     */
    public static int DATABASE_VERSION = 1;
    public static String TABLE_INSTALLED_APP = "installed_app";
    private static String _ID = "id";
    private static String APP_NAME = "appName";
    private static String APP_ICON = "appIcon";
    private static String APPS_PACKAGE_NAME = "appPackageName";
    private static String APPS_ISSELECTED = "isSelected";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // INTEGER PRIMARY KEY makes id an alias of the rowid, so an insert without an id gets the
        // next number. The package name has no unique constraint.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INSTALLED_APP + " (  `" + _ID + "` INTEGER PRIMARY KEY ,  `" + APP_NAME + "` VARCHAR,  `" + APP_ICON + "` blob,  `" + APPS_ISSELECTED + "` INTEGER,  `" + APPS_PACKAGE_NAME + "` VARCHAR  ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All rows are lost here before the table is rebuilt.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTALLED_APP);
        this.onCreate(sqLiteDatabase);
    }


    /**
     * True when at least one row has this package name.
     */
    public boolean CheckIsDataAlreadyInDBorNot(String packageName) {
        String query = "SELECT * FROM " + TABLE_INSTALLED_APP + " WHERE " + APPS_PACKAGE_NAME + "=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // String.valueOf turns a null package name into the text "null" instead of binding SQL
        // NULL.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(packageName)});
        // Counts every matching row, so a package stored twice gives 2 and still returns true.
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void insertInstallAppValues(InstalledAppDataModel installedAppDataModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(APP_NAME, installedAppDataModel.getAppName());
        contentValues.put(APP_ICON, installedAppDataModel.getAppIcons());
        contentValues.put(APPS_PACKAGE_NAME, installedAppDataModel.getAppPackageName());
        contentValues.put(APPS_ISSELECTED, installedAppDataModel.getIsSelected());
        // REPLACE only acts on a constraint clash. With no id supplied and a non-unique package
        // column, each call adds a new row, even for a package already stored.
        sqLiteDatabase.insertWithOnConflict(TABLE_INSTALLED_APP, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes the flag on every row with this package; if there is none, nothing is written and no
     * row is created.
     */
    public void updateData(String packageName, int value) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String strFilter = APPS_PACKAGE_NAME + "=?";
        String[] strQuery = {String.valueOf(packageName)};
        ContentValues values = new ContentValues();
        values.put(APPS_ISSELECTED, value);
        sqLiteDatabase.update(TABLE_INSTALLED_APP, values, strFilter, strQuery);
    }

    /**
     * Maps each row of the cursor to a model and returns an empty list when the cursor is null or
     * empty. Exceptions are printed and the rows read so far are returned. The cursor is closed.
     */
    private List<InstalledAppDataModel> getAllData(Cursor cursor) {
        List<InstalledAppDataModel> dataModels = new ArrayList<>();
        try {
            // moveToFirst returns false for an empty result, which skips straight to the empty
            // list.
            if ((cursor != null) && cursor.moveToFirst()) {
                // Column indexes are looked up once. getColumnIndex gives -1 for a missing column,
                // and the later read then throws into the catch, leaving a shorter list.
                int idPos = cursor.getColumnIndex(_ID);
                int appNamePos = cursor.getColumnIndex(APP_NAME);
                int appImgPos = cursor.getColumnIndex(APP_ICON);
                int isSelectedPos = cursor.getColumnIndex(APPS_ISSELECTED);
                int appPackageNamePos = cursor.getColumnIndex(APPS_PACKAGE_NAME);
                while (!cursor.isAfterLast()) {
                    InstalledAppDataModel installedAppDataModel = new InstalledAppDataModel();
                    installedAppDataModel.setId(cursor.getInt(idPos));
                    installedAppDataModel.setAppName(cursor.getString(appNamePos));
                    installedAppDataModel.setAppPackageName(cursor.getString(appPackageNamePos));
                    // The icon comes back as the raw stored bytes; decoding is left to the caller.
                    installedAppDataModel.setAppIcons(cursor.getBlob(appImgPos));
                    installedAppDataModel.setIsSelected(cursor.getInt(isSelectedPos));
                    dataModels.add(installedAppDataModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataModels;
    }

    public List<InstalledAppDataModel> getDataFromSelected() {
        // The INTEGER column is compared with the text '1'. SQLite applies the column's numeric
        // affinity to the literal, so rows storing 1 match and rows storing 0 or 2 do not.
        String query = "SELECT * FROM " + TABLE_INSTALLED_APP + " WHERE " + APPS_ISSELECTED + "= '1'";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return getAllData(cursor);
    }

    /**
     * Only the value 1 counts as selected; a package with no row is not selected.
     */
    public boolean getIsSelectedFromDb(String packageName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select " + APPS_ISSELECTED + " from " + TABLE_INSTALLED_APP + " where "
                        + APPS_PACKAGE_NAME
                        + " =?",
                new String[]{String.valueOf(packageName)});
        // With no row the flag defaults to 0. With duplicate rows only the first returned row's
        // flag counts; for example, a stored 2 gives false.
        int isSelected = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(APPS_ISSELECTED)) : 0;
        cursor.close();
        if (isSelected == 1) {
            return true;
        } else {
            return false;
        }
    }

    public List<InstalledAppDataModel> getAllDataFromInstallApps() {
        String query = "SELECT * FROM " + TABLE_INSTALLED_APP;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        return getAllData(cursor);
    }

    public void removeDataFromTable(String packageName) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Deletes every row with this package. A failure is printed and swallowed, so the
            // caller cannot tell whether anything was removed.
            database.delete(TABLE_INSTALLED_APP, APPS_PACKAGE_NAME + "=?", new String[]{String.valueOf(packageName)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
