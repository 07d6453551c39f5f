/*
 * Reads and writes rows of the Car table through a caller-supplied SQLiteDatabase. The query
 * methods walk a cursor row by row and hand each column name and string value to a new CarInfo,
 * while the write methods wrap one insert, update or delete in a transaction. Every method closes
 * the database in its finally block, so the caller must pass a newly opened database for each call
 * and must not use it afterward. Errors are caught and written to Debuk rather than thrown.
 */
package tw.com.rallatia.mingtai.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mma.security.component.diagnostics.Debuk;

public class CarDao {

    public static List<CarInfo> queryAll(final SQLiteDatabase db) {
        // SELECT * passes every column to CarInfo, in ascending _id order.
        Cursor cursor = db.rawQuery("SELECT * FROM Car ORDER BY _id ASC", null);
        List<CarInfo> results = new ArrayList<>();
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CarInfo info = new CarInfo();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    info.set(cursor.getColumnName(i), cursor.getString(i));
                }
                results.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-getDataList", e.getMessage());
        } finally {
            cursor.close();
            db.close();
        }
        return results;
    }

    public static boolean insert(final SQLiteDatabase db, final ContentValues values) {
        boolean result = false;
        db.beginTransaction();
        try {
            // Runs inside the transaction opened above; endTransaction in finally commits only if
            // setTransactionSuccessful was reached and otherwise rolls back.
            db.insert("Car", null, values);
            db.setTransactionSuccessful();
            // result turns true only when none of the calls above threw.
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-saveData", e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    public static boolean update(final SQLiteDatabase db, final ContentValues values, final String[] id) {
        boolean result = false;
        db.beginTransaction();
        try {
            // The id array supplies the bind value for the single _id placeholder.
            db.update("Car", values, "_id=?", id);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-saveData", e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    public static boolean delete(final SQLiteDatabase db, final String id) {
        boolean result = false;
        db.beginTransaction();
        try {
            // A missing id matches no row, deletes nothing and throws nothing, so the method still
            // returns true.
            db.delete("Car", "_id=?", new String[]{id});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-delData", e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    public static List<CarInfo> queryInsuranceExpiry(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // Picks rows where at least one notice flag equals 'N'; for example a row with enotice45
        // 'Y' and enotice30 'N' is included. A row whose flags are both NULL matches neither
        // comparison and is left out. Only the five listed columns are read, so CarInfo receives
        // only those.
        sql.append("SELECT _id, carno, expirydate, enotice30, enotice45 FROM Car WHERE enotice45 = 'N' OR enotice30 = 'N'");
        sql.append(" ORDER BY carno");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        List<CarInfo> results = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CarInfo info = new CarInfo();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    info.set(cursor.getColumnName(i), cursor.getString(i));
                }
                results.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-getInsuranceExpiry", e.getMessage());
        } finally {
            cursor.close();
            db.close();
        }
        return results;
    }

    public static List<CarInfo> queryInspectionDue(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT _id, carno, inspectiondate, inotice30 FROM Car WHERE ");
        // Same pattern for the inspection flag; only the four listed columns reach CarInfo.
        sql.append("inotice30 = 'N' ORDER BY carno");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        List<CarInfo> results = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CarInfo info = new CarInfo();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    info.set(cursor.getColumnName(i), cursor.getString(i));
                }
                results.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CarSQL-getPassInspectionDate", e.getMessage());
        } finally {
            cursor.close();
            db.close();
        }
        return results;
    }
}
