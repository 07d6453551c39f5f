/*
 * Inflates the navbar content layout into itself from every constructor. It exposes setters that
 * look up the child buttons, right icon and title by id on each call and change their text, image
 * or visibility.
 */
package com.drateto.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.android.phone.R;

public class NavigationBar extends FrameLayout {

    /**
     * Setting is an inner, non-static class, so creating one needs an enclosing NavigationBar. Its
     * -1 defaults mark sizes that have not been set.
     */
    public class Setting {

		public float mCenterOriginTextPixelSize = -1;
		public float mCenterMinTextPixelSize = -1;

	}

    public NavigationBar(Context context) {
		super(context);
		init();
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Returns null if the inflated layout has no view with this id. The setters cast and
	 * dereference the lookup directly, so a missing id or a view of another type throws.
	 */
	public Button getLeftButton() {
		return (Button)findViewById(R.id.phone_tab_navbar_left_button);
	}

	/**
	 * Passing this as the root attaches the inflated views as children, which lets the setters
	 * work right after construction. Because a constructor calls this, a subclass override runs
	 * before that subclass's own field initialisers.
	 */
	protected void init() {
		((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.phone_navbar_content, this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLeftButtonText(String text) {
		((Button)findViewById(R.id.phone_tab_navbar_left_button)).setText(text);
	}

	public void setLeftButtonVisibility(int visibility) {
		((Button)findViewById(R.id.phone_tab_navbar_left_button)).setVisibility(visibility);
	}

	public void setRightButtonText(String text) {
		((Button)findViewById(R.id.phone_tab_navbar_right_button)).setText(text);
	}

	public void setRightButtonVisibility(int visibility) {
		((Button)findViewById(R.id.phone_tab_navbar_right_button)).setVisibility(visibility);
	}

	public void setRightIconImageResource(int resId) {
		((ImageView)findViewById(R.id.phone_tab_navbar_right_icon)).setImageResource(resId);
	}

	public void setRightIconVisibility(int visibility) {
		((ImageView)findViewById(R.id.phone_tab_navbar_right_icon)).setVisibility(visibility);
	}

	public void setTitleText(String text) {
		((TextView)findViewById(R.id.phone_tab_navbar_center_text)).setText(text);
	}

}
