package com.drateto.android.phone.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.util.TypedValue;

import java.lang.reflect.Field;

/**
 * Static helpers around the platform: reflection, unit conversion, text width and app version.
 */
public class Android {

	/**
	 * Message code of the old ViewRoot's traversal request, used when that class has no such field.
	 */
	private static final int DO_TRAVERSAL = 1000;

	/**
	 * Reads a field declared in the object's class or in one of its superclasses, private or not.
	 */
	public static Object getField(Object obj, String name) throws Exception {
		Class<?> c = obj.getClass();
		while (c != null) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static int computeViewRootDoTraversalCode() {
		try {
			Field field = Class.forName("android.view.ViewRoot").getDeclaredField("DO_TRAVERSAL");
			field.setAccessible(true);
			return field.getInt(null);
		} catch (Exception e) {
			return DO_TRAVERSAL;
		}
	}

	public static float computeDIPtoPixel(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Width in pixels of the text drawn at the given text size.
	 */
	public static float computeStringWidth(String text, float textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText(text);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

}
