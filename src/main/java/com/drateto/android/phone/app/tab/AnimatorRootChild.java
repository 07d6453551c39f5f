package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 動畫管家子元件
 */
public class AnimatorRootChild extends Activity implements AnimatorRootChildInterface {
	/**
	 * Paired with the GCTrace.traceDecrease call in finalize, so the trace counts live instances
	 * while tracing is on.
	 */
	public AnimatorRootChild() {
		GCTrace.traceIncrease(this);
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		GCTrace.traceDecrease(this);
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
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		Intent intent = getIntent();
		// The XOR is true only when the extra is missing, because with a stored value v both reads
		// return v. A stored value chooses the mode; a missing one ends in finishByControl.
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
		// Stores the chosen mode in this activity's own intent before finishing, so later readers
		// of that intent see how it was closed.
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
		// Returning true without calling super marks the search key as handled and opens no search
		// UI.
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
	public void startActivity(Intent intent) {
		// As in finish, this is true only when TAG_START_BY_CONTROL is absent; a stored value
		// chooses the mode, and a missing one leaves it to the caller's class.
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
			// elements[1] is the frame that called startActivity. A caller class under com.drateto
			// means a control start.
			StackTraceElement elements[] = new Exception().getStackTrace();
			if (elements != null & elements.length >= 2) element = elements[1];
			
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
