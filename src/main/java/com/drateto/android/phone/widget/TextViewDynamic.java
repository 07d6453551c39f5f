/*
 * A single-line TextView that shrinks its font while measuring until the text fits the measured
 * width or reaches a minimum size. The minimum defaults to 12 dp converted to pixels. The starting
 * size is the text size at the first measure, or whatever the last setTextSize call set. Each
 * measure starts again from that size, so the text can grow back when more width is available.
 */
package com.drateto.android.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.drateto.android.phone.util.Android;

public class TextViewDynamic extends TextView {
	
	private float mMinTextPixelSize;
	private float mOriginTextPixelSize;

	public TextViewDynamic(Context context) {
		super(context);
		init();
	}

	public TextViewDynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewDynamic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
    /**
     * Converts the size in the given unit to pixels using the display metrics. It falls back to
     * system resources when there is no context.
     */
    private float getDimension(int unit, float size) {
    	Context c = getContext();
        Resources r;
        
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }
    
    protected void init() {
    	setSingleLine(true);
    	
    	mOriginTextPixelSize = -1;
    	mMinTextPixelSize = Android.computeDIPtoPixel(getContext(), 12.0F);
    }
    
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(mOriginTextPixelSize == -1) {
			mOriginTextPixelSize = getTextSize();
		}
		
		float oldFontSize = mOriginTextPixelSize;
		String text = getText().toString();
		
		// Shrink the font one pixel at a time until the text fits or the minimum size is reached
		while(true) {
			// Calls super.setTextSize so the override does not replace the starting size with the
			// shrunken one.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldFontSize);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			// The check comes after measuring, so the view always ends up measured at its final
			// size. Reaching the minimum stops the loop even if the text is still too wide.
			if(oldFontSize <= mMinTextPixelSize) {
				break;
			}
			
			int availableWidth = getMeasuredWidth();
			float textWidth = Android.computeStringWidth(text, oldFontSize) + getPaddingLeft() + getPaddingRight();
			
			if(textWidth > availableWidth) {
				// Example: from 20 px with a 12 px minimum, the loop tries 20, 19, and so on,
				// making at most 9 measure passes.
				oldFontSize = oldFontSize - 1;
			} else {
				break;
			}
		}
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize returns pixels, so the size in any unit is stored as the new starting size
		// in pixels.
		mOriginTextPixelSize = getTextSize();
	}
	
	public void setTextSizeMin(int unit, float size) {
		mMinTextPixelSize = getDimension(unit, size);
	}
	
}
