package com.drateto.android.phone.app.tab;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.google.android.maps.MapActivity;

/**
 * 動畫管家子元件(僅支援MapActivity)
 */
public abstract class AnimatorRootChildMap extends MapActivity implements AnimatorRootChildInterface {
	/**
	 * Paired with traceDecrease in finalize, so GCTrace counts live instances.
	 */
	public AnimatorRootChildMap() {
		GCTrace.traceIncrease(this);
	}
	@Override
	protected void finalize() {
		try {
			super.finalize();
			GCTrace.traceDecrease(this);
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * 不需宣告即可拋出受檢例外
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		// The cast to T is erased, so no check runs and the original Throwable is thrown as is.
		// The RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) e;
	}
	
	private KeyEvent mKeyEvent = null;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// 同一個按鍵事件在一秒內只處理一次
		if (mKeyEvent != event) {
			mKeyEvent = event;
			new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					mKeyEvent = null;
				}
			}.sendEmptyMessageDelayed(0, 1000);
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void finish() {
		Intent intent = getIntent();
		// True only when the extra is missing, since a stored value makes both reads equal. A
		// stored value chooses the mode; a missing one ends in finishByControl.
		final boolean withDefaultTrue = intent.getBooleanExtra(AnimatorRoot.TAG_FINISH_BY_CONTROL, true);
		final boolean withDefaultFalse = intent.getBooleanExtra(AnimatorRoot.TAG_FINISH_BY_CONTROL, false);
		final boolean extraMissing = (withDefaultTrue ^ withDefaultFalse);
		
		if (!extraMissing) {
			if (intent.getBooleanExtra(AnimatorRoot.TAG_FINISH_BY_CONTROL, true)) {
				finishByControl();
			} 
			else {
				finishBySystem();
			}
		} 
		else {
			finishByControl();
		}
	}
	/**
	 * 透過動畫控制元件關閉
	 */
	public final void finishByControl() {
		Intent intent = getIntent();
		// Records the mode in this activity's intent before finishing.
		intent.putExtra(AnimatorRoot.TAG_FINISH_BY_CONTROL, true);
		super.finish();
	}
	
	/**
	 * 透過系統關閉
	 */
	public final void finishBySystem() {
		Intent intent = getIntent();
		intent.putExtra(AnimatorRoot.TAG_FINISH_BY_CONTROL, false);
		super.finish();
	}
	
	private AnimatorRoot mAnimatorRoot = null;
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#getAnimatorRoot()
	 */
	public AnimatorRoot getAnimatorRoot() {		
		return mAnimatorRoot;
	}
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onEndPushIn()
	 */
	public void onEndPushIn() {
		
	}
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onEndPushOut()
	 */	
	public void onEndPushOut() {
		
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override
	public boolean onSearchRequested() {		
		// The search key is reported as handled and no search UI opens.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onStartPushIn()
	 */
	public void onStartPushIn() {
		
	}
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onStartPushInAnimationEnd()
	 */
	public void onStartPushInAnimationEnd() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onStartPushInAnimationStart()
	 */
	public void onStartPushInAnimationStart() {
		
	}
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#onStartPushOut()
	 */
	public void onStartPushOut() {
		
	}
	/* (non-Javadoc)
	 * @see com.drateto.android.phone.app.tab.AnimatorRootChildInterface#setAnimatorRoot(com.drateto.android.phone.app.tab.AnimatorRoot)
	 */
	public void setAnimatorRoot(AnimatorRoot root) {
		
		mAnimatorRoot = root;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void startActivity(Intent intent) {
		// True only when TAG_START_BY_CONTROL is absent. An existing value chooses the mode; a
		// missing one sends the choice to the caller-class check below.
		final boolean withDefaultTrue = intent.getBooleanExtra(AnimatorRoot.TAG_START_BY_CONTROL, true);
		final boolean withDefaultFalse = intent.getBooleanExtra(AnimatorRoot.TAG_START_BY_CONTROL, false);
		final boolean extraMissing = (withDefaultTrue ^ withDefaultFalse);
		
		if (!extraMissing) {
			if (intent.getBooleanExtra(AnimatorRoot.TAG_START_BY_CONTROL, true)) {
				startActivityByControl(intent);
			} 
			else {
				startActivityBySystem(intent);
			}
		} 
		else {
			// 未指定啟動方式時，依呼叫者的類別決定
			StackTraceElement element = null;
			// elements[0] is this method and elements[1] is its caller. Callers under com.drateto
			// start by control.
			StackTraceElement elements[] = new Exception().getStackTrace();
			if (elements!=null & elements.length>=2) element = elements[1];
			
			if (element != null && element.getClassName().startsWith("com.drateto")) {
				startActivityByControl(intent);
			} 
			else {
				startActivityBySystem(intent);
			}
		}
	}
	/**
	 * 透過動畫控制器啟動
	 */
	public final void startActivityByControl(Intent intent) {		
		intent.putExtra(AnimatorRoot.TAG_START_BY_CONTROL, true);	
		super.startActivity(intent);
	}
	/**
	 * 透過系統啟動
	 */
	public final void startActivityBySystem(Intent intent) {	
		intent.putExtra(AnimatorRoot.TAG_START_BY_CONTROL, false);
		super.startActivity(intent);
	}
	
	
}
