package com.drateto.android.phone.app.tab;

/**
 * These are callbacks a child screen receives around its push-in and push-out animations.
 * AnimatorRootChild and AnimatorRootChildMap implement them as empty methods.
 */
public interface AnimatorRootChildInterface {
	/**
	 * 設定動畫管家
	 * @param animatorRoot 動畫管家
	 */
	public void setAnimatorRoot(AnimatorRoot animatorRoot);
	
	/**
	 * 取得動畫管家
	 * @return 動畫管家
	 */
	public AnimatorRoot getAnimatorRoot();
		
	/**
	 * 開始顯示子畫面入場動畫
	 */
	public void onStartPushIn();
	
	/**
	 * 子畫面開始入場動畫開始
	 */
	public void onStartPushInAnimationStart();
	
	/**
	 * 子畫面開始入場動畫結束
	 */
	public void onStartPushInAnimationEnd();
	
	//------------------------------------------------------------
	
	/**
	 * 子畫面開始顯示
	 */
	public void onStartPushOut();
	
	/**
	 * 子畫面開始退場動畫開始
	 */
	public void onEndPushIn();
	
	/**
	 * 子畫面結束退場動畫結束
	 */
	public void onEndPushOut();
}
