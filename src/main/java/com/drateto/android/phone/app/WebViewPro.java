/*
 * A WebView that tells one optional listener each time its size changes, after the base class has
 * handled the change. Setting a listener replaces the previous one, and setting null stops the
 * notifications.
 */
package com.drateto.android.phone.app;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewPro extends WebView {

    /**
     * 監聽組件的大小變更
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public WebViewPro(Context context) {
        super(context);
    }

    public WebViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected OnSizeChangedListener mOnSizeChangedListener;

    public OnSizeChangedListener getOnSizeChangedListener() {
        return mOnSizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // The superclass handling runs before the listener is called. The listener gets no sizes,
        // so it must query the view if it needs them.
        super.onSizeChanged(w, h, ow, oh);

        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged();
        }
    }

    public void setOnSizeChangedListener(final OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

}
