/*
 * Reads and writes rows of the Crash table. queryByUploadState turns each row matching an upload
 * flag into a CrashRecord by checking every column name against a fixed set of names and calling
 * the matching setter. The informant, carno and phone values go through SecureStore.decrypt first.
 * The insert, update and delete methods each wrap one statement in a transaction. Every method
 * closes the passed database when done, and errors are only logged to Debuk, so callers see them
 * as an empty or partial list or a false result.
 */
package tw.com.rallatia.mingtai.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.util.SecureStore;

public class CrashDao {

    public static List<CrashRecord> queryByUploadState(SQLiteDatabase db, String state, Context context) {
        // Rows come newest first because the autoincrement _id is sorted descending; state is
        // bound as a parameter rather than pasted into the SQL.
        Cursor cursor = db.rawQuery("SELECT * FROM Crash WHERE isupload = ? ORDER BY _id DESC", new String[]{state});
        List<CrashRecord> results = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CrashRecord data = new CrashRecord();
                // Columns are matched by exact, case-sensitive name, so an unlisted column is
                // ignored and a renamed one quietly stops being copied.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if ("_id".equals(cursor.getColumnName(i))) {
                        data.setId(cursor.getString(i));
                    }
                    if ("informant".equals(cursor.getColumnName(i))) {
                        // decrypt gets the Context and the stored text; when it returns null the
                        // stored text is kept unchanged, so an undecryptable value still reaches
                        // the record. decrypt runs a second time to obtain the value it just
                        // checked.
                        if (SecureStore.decrypt(context, cursor.getString(i)) != null) {
                            data.setInformant(SecureStore.decrypt(context, cursor.getString(i)));
                        } else {
                            data.setInformant(cursor.getString(i));
                        }
                    }
                    if ("address".equals(cursor.getColumnName(i))) {
                        data.setAddress(cursor.getString(i));
                    }
                    if ("lat".equals(cursor.getColumnName(i))) {
                        data.setLat(cursor.getString(i));
                    }
                    // The upper-case LNG matches the spelling in the table definition and fills
                    // the lower-case lng field.
                    if ("LNG".equals(cursor.getColumnName(i))) {
                        data.setLng(cursor.getString(i));
                    }
                    if ("carno".equals(cursor.getColumnName(i))) {
                        if (SecureStore.decrypt(context, cursor.getString(i)) != null) {
                            data.setCarno(SecureStore.decrypt(context, cursor.getString(i)));
                        } else {
                            data.setCarno(cursor.getString(i));
                        }
                    }
                    if ("phone".equals(cursor.getColumnName(i))) {
                        if (SecureStore.decrypt(context, cursor.getString(i)) != null) {
                            data.setPhone(SecureStore.decrypt(context, cursor.getString(i)));
                        } else {
                            data.setPhone(cursor.getString(i));
                        }
                    }
                    if ("occurtime".equals(cursor.getColumnName(i))) {
                        data.setOccurTime(cursor.getString(i));
                    }
                    if ("edittime".equals(cursor.getColumnName(i))) {
                        data.setEditTime(cursor.getString(i));
                    }
                    if ("photo1".equals(cursor.getColumnName(i))) {
                        data.setPhoto1(cursor.getString(i));
                    }
                    if ("photo2".equals(cursor.getColumnName(i))) {
                        data.setPhoto2(cursor.getString(i));
                    }
                    if ("photo3".equals(cursor.getColumnName(i))) {
                        data.setPhoto3(cursor.getString(i));
                    }
                    if ("photo4".equals(cursor.getColumnName(i))) {
                        data.setPhoto4(cursor.getString(i));
                    }
                    // Read with getBlob, unlike the other columns, so the record holds raw bytes.
                    if ("soundrecord".equals(cursor.getColumnName(i))) {
                        data.setSoundRecord(cursor.getBlob(i));
                    }
                    if ("opposite_carno".equals(cursor.getColumnName(i))) {
                        data.setOppositeCarno(cursor.getString(i));
                    }
                    if ("opposite_phone".equals(cursor.getColumnName(i))) {
                        data.setOppositePhone(cursor.getString(i));
                    }
                    if ("crashtype".equals(cursor.getColumnName(i))) {
                        data.setCrashType(cursor.getString(i));
                    }
                    if ("guid".equals(cursor.getColumnName(i))) {
                        data.setGuid(cursor.getString(i));
                    }
                    if ("isupload".equals(cursor.getColumnName(i))) {
                        data.setIsUpload(cursor.getString(i));
                    }
                    // If this column were absent from the table, the name test would never match
                    // and soundRecordSec would stay null.
                    if ("soundrecord_sec".equals(cursor.getColumnName(i))) {
                        data.setSoundRecordSec(cursor.getString(i));
                    }
                }
                results.add(data);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CrashSQL-getDataList", e.getMessage());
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
            // The ContentValues keys must be Crash column names; the database is closed afterward
            // as in the query.
            db.insert("Crash", null, values);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CrashSQL-insertData", e.getMessage());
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
            // id supplies the single bind value for _id=?.
            db.update("Crash", values, "_id=?", id);
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CrashSQL-editData", e.getMessage());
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
            // Deleting a nonexistent _id affects no rows and does not throw, so this still returns
            // true.
            db.delete("Crash", "_id = ?", new String[]{id});
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Debuk.WriteLine("SQLiteDatabase-CrashSQL-delData", e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }
}
