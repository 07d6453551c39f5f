/*
 * Counts live instances while tracing is on. Constructors call traceIncrease and finalizers call
 * traceDecrease, and each call logs the new count under sTag. Objects of the three tracked types
 * each use their own counter and id map; any other object is counted by its class name in
 * sObjectCounter. While sTrace is off both calls do nothing, so counts only reflect objects seen
 * after startTrace.
 */
package com.drateto.android.phone.app.tab;

import android.util.Log;

import java.util.HashMap;

public class GCTrace {
	private static boolean sTrace = false;
	
	public static void startTrace() {
		sTrace = true;
	}
	
	public static void stopTrace() {
		sTrace = false;
	}
	
	private static String sTag = GCTrace.class.getSimpleName();
	
	public static String getTag() {
		return sTag;
	}
	
	public static void setTag(String tag) {
		sTag = tag;
	}
	
	private static int sParentCounter = 0;
	private static int sRootCounter = 0;	
	private static int sChildCounter = 0;
	/**
	 * Per-class counts for objects outside the three tracked types, keyed by full class name.
	 */
	private static final HashMap<String, Integer> sObjectCounter = new HashMap<String, Integer>();
	
	private static final HashMap<String, String> sParentMap = new HashMap<String, String>();
	private static final HashMap<String, String> sRootMap = new HashMap<String, String>();
	private static final HashMap<String, String> sChildMap = new HashMap<String, String>();
	
	private static String getObgectID(Object obj) {
		return obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
	}
	
	public static synchronized void traceDecrease(Object obj) {
		if (sTrace) {
			String objid = getObgectID(obj);
			int count;
			// The instanceof checks run in this order, so an object matching more than one type is
			// counted only under the first match.
			if (obj instanceof AnimatorParent) {
				count = --sParentCounter;
				sParentMap.remove(objid);
			}
			else if (obj instanceof AnimatorRoot) {
				count = --sRootCounter;
				sRootMap.remove(objid);
			}
			else if (obj instanceof AnimatorRootChildInterface) {
				count = --sChildCounter;
				sChildMap.remove(objid);
			}
			else {
				count = traceDecreaseObject(obj);
			}
			
			Log.i(sTag, objid+" Decrease to " + count);
		}
	}
	
	private static synchronized int traceDecreaseObject(Object obj) {
		final String name = obj.getClass().getName();
		// A class name not seen before starts at -1, so a decrease without a matching increase
		// still yields a count.
		if (sObjectCounter.get(name) == null) {
			sObjectCounter.put(name, -1);
		}
		else {
			int counter = sObjectCounter.get(name);
			counter--;
			sObjectCounter.put(name, counter);
		}
		
		return sObjectCounter.get(name).intValue();
	}
	
	public static synchronized void traceIncrease(Object obj) {
		if (sTrace) {
			String objid = getObgectID(obj);
			int count;
			if (obj instanceof AnimatorParent) {
				count = ++sParentCounter;
				sParentMap.put(objid, "");
			}
			else if (obj instanceof AnimatorRoot) {
				count = ++sRootCounter;
				sRootMap.put(objid, "");
			}
			else if (obj instanceof AnimatorRootChildInterface) {
				count = ++sChildCounter;
				sChildMap.put(objid, "");
			}
			else {
				count = traceIncreaseObject(obj);
			}
			
			Log.i(sTag, objid+" Increase to " + count);
		}
	}
	
	private static synchronized int traceIncreaseObject(Object obj) {
		final String name = obj.getClass().getName();
		// Example: the first object of a class stores 1, a second makes it 2, and finalizing one
		// of them brings it back to 1.
		if (sObjectCounter.get(name) == null) {
			sObjectCounter.put(name, 1);
		}
		else {
			int counter = sObjectCounter.get(name);
			counter++;
			sObjectCounter.put(name, counter);
		}
		
		return sObjectCounter.get(name).intValue();
	}
}
