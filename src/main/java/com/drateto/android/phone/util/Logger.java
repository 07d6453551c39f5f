/*
 * Sends log messages to the Android log under one fixed tag, with separate switches for info and
 * debug output; info starts on and debug starts off. It can also replace System.out and System.err
 * with print streams that throw away every byte but pass print(String) calls on to debug and info.
 * The replaced streams are kept in static fields so that turning the redirection off can put them
 * back.
 */
package com.drateto.android.phone.util;

import android.util.Log;

import java.io.OutputStream;
import java.io.PrintStream;

public class Logger {
	private static final String TAG = "**********";
	private static boolean INFO = true;
	private static boolean DEBUG = false;
	
	private static PrintStream SYS_OUT = null;
	private static PrintStream SYS_ERR = null;
	
	/**
	 * Drops every byte, so output that reaches the stream without going through the overridden
	 * print(String) is lost rather than written anywhere.
	 */
	private static class EmptyOutputStream extends OutputStream {		
		@Override
		public void write(int oneByte) {
			return;
		}
	}
	
	private static class SysErrRedirection extends PrintStream {		
		private SysErrRedirection() {
			super(new EmptyOutputStream());
		}
		
		@Override
		public synchronized void print(String s) {
			Logger.info(s);
		}
	}
	
	private static class SysOutRedirection extends PrintStream {		
		private SysOutRedirection() {
			super(new EmptyOutputStream());
		}
		
		@Override
		public synchronized void print(String s) {
			Logger.debug(s);
		}
	}
	
	public static void debug(String msg) {
		if(DEBUG) {
			Log.d(TAG, msg);
		}
	}
	
	public static void debug(String msg, Throwable t) {
		if(DEBUG) {
			Log.d(TAG, msg, t);
		}
	}
	
	public static void debug(Throwable t) {
		if(DEBUG) {
			Log.d(TAG, "", t);
		}
	}
	
	public static void info(String msg) {
		if(INFO) {
			Log.i(TAG, msg);
		}
	}
	
	public static void info(String msg, Throwable t) {
		if(INFO) {
			Log.i(TAG, msg, t);
		}
	}
	
	public static void info(Throwable t) {
		if(INFO) {
			Log.i(TAG, "", t);
		}
	}
	
	public static void setPrintDebug(boolean b) {
		DEBUG = b;
	}
	
	public static void setPrintInfo(boolean b) {
		INFO = b;
	}
	
	/**
	 * The type checks stop a second enable from overwriting the saved original with one of the
	 * redirections. A stream is restored only if it is still a redirection and an original was
	 * saved.
	 */
	public static synchronized void setRedirectSystem(boolean b) {
		if(b) {
			if (!(System.out instanceof SysOutRedirection)) {
				SYS_OUT = System.out;
				System.setOut(new SysOutRedirection());
			} 
			
			if (!(System.err instanceof SysErrRedirection)) {
				SYS_ERR = System.err;
				System.setErr(new SysErrRedirection());
			}
		} else {
			if (System.out instanceof SysOutRedirection && SYS_OUT != null) {
				System.setOut(SYS_OUT);
				SYS_OUT = null;
			}
			
			if (System.err instanceof SysErrRedirection && SYS_ERR != null) {
				System.setErr(SYS_ERR);
				SYS_ERR = null;
			}		
		}
	}
	
}
