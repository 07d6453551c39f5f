/*
 * Creates and versions the local SQLite database through SQLiteOpenHelper, which calls onCreate on
 * first open and onUpgrade when the stored version is below VERSION. onCreate builds the Car and
 * Crash tables, and onUpgrade adds the soundrecord_sec column to Crash. The column names defined
 * here are the strings the DAO queries match against.
 */
package tw.com.rallatia.mingtai.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mma.security.component.diagnostics.Debuk;

public class DatabaseHelper extends SQLiteOpenHelper {

    final static String DATABASE = "MingTaiDB";
    /**
     * Raising this runs onUpgrade on devices holding an older database. A fresh install at version
     * 2 gets soundrecord_sec directly from onCreate and never runs onUpgrade.
     */
    final static int VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE Car (");
        sb.append("_id INTEGER primary key autoincrement, ");
        sb.append("carowner text , ");
        // phone and carno are NOT NULL, so a Car insert without them breaks a constraint.
        sb.append("phone text not null, ");
        sb.append("carno text not null, ");
        sb.append("insurance text , ");
        sb.append("expirydate text ,");
        sb.append("inspectiondate text ,");
        sb.append("repairfactory text ,");
        // The three notice flag columns are the ones CarDao's expiry and inspection queries
        // compare with 'N'.
        sb.append("enotice45 text ,");
        sb.append("enotice30 text ,");
        sb.append("inotice30 text );");
        db.execSQL(sb.toString());

        sb = new StringBuffer();
        sb.append("CREATE TABLE Crash (");
        sb.append("_id INTEGER primary key autoincrement, ");
        sb.append("guid text , ");
        sb.append("informant text , ");
        sb.append("address text , ");
        sb.append("LNG text ,");
        sb.append("lat text ,");
        sb.append("phone text , ");
        sb.append("carno text , ");
        sb.append("occurtime text , ");
        sb.append("edittime text , ");
        sb.append("opposite_carno text , ");
        sb.append("opposite_phone text , ");
        sb.append("crashtype text , ");
        sb.append("photo1 text , ");
        sb.append("photo2 text , ");
        sb.append("photo3 text , ");
        sb.append("photo4 text , ");
        // Declared as text, but TEXT affinity does not stop a blob value from being stored, and
        // CrashDao reads this column with getBlob.
        sb.append("soundrecord text , ");
        sb.append("soundrecord_sec text , ");
        sb.append("isupload text );");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only with a higher new version, so this check passes
        // whenever it is reached, and any later version step would rerun this same ALTER.
        if (newVersion > oldVersion) {
            // If the column already exists the ALTER throws; the error is logged and onUpgrade
            // returns normally, so the helper still records the new version.
            try {
                db.execSQL(new StringBuffer().append("ALTER TABLE Crash ADD COLUMN ").append("soundrecord_sec text ").append(" VARCHAR DEFAULT ''").toString());
            } catch (Exception e) {
                Debuk.WriteLine("SQLite Upgrade Exception", e.toString());
            }
        }
    }
}
