/*
 * Chooses where the car feature starts. If the local database has at least one car, it opens
 * CarIndex; if not, it opens AddCar with the boolean extra "kifi" set to true.
 */
package tw.com.rallatia.mingtai.fc.more.car;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.tab.RootChildActivity;
import tw.com.rallatia.mingtai.util.IntentBuilder;

public class CarLauncher {
	public static void launch(RootChildActivity activity) {
		IntentBuilder builder = new IntentBuilder();
		Class<?> targetClass = null;
		if (hasCars(activity)) {
			targetClass = CarIndex.class;
		} else {
			targetClass = AddCar.class;
			builder.putBoolean("kifi", true);
		}
		builder.setTargetClass(activity, targetClass);
		activity.startActivity(builder.getIntent());
	}
	
	/**
	 * Opens a readable database through a new DatabaseHelper, loads every car through
	 * CarDao.queryAll and returns true when that list has more than zero entries.
	 */
	public static boolean hasCars(Context context) {
		DatabaseHelper database = new DatabaseHelper(context);
		SQLiteDatabase db = database.getReadableDatabase();
		return CarDao.queryAll(db).size() > 0;
	}
}
