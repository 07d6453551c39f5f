/*
 * Draws the children only inside a rectangle scaled by a level from 0 to 10000. The rectangle
 * shrinks the width, the height or both according to the orientation flags, and gravity places it.
 * doClip reverses the step direction and runs a handler loop that adds the step to the level every
 * 10 ms until the level reaches 0 or 10000. Each level change invalidates the view, so it is
 * redrawn with the new clip. The level starts at 10000 and the offset at 500, so the first doClip
 * closes the clip and the next one opens it.
 */
package com.drateto.android.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * FrameLayout that clips its children according to a level between 0 and 10000.
 */
public class ClipView extends FrameLayout {

    // _______________________________________________________________________________________________
    //
    // 01. Static Constant Fields
    // _______________________________________________________________________________________________
    //
    /** The flag indicate the child views are shown horizontal */
    public static final int HORIZONTAL = 1;
    /** The flag indicate the child views are shown vertical */
    public static final int VERTICAL = 2;
    
    // _______________________________________________________________________________________________
    //
    // 02. Private Member Fields
    // _______________________________________________________________________________________________
    //
    // 01.
    private final Rect mTmpRect = new Rect();
    // 02.
    private int mLevel = 10000;

    // _______________________________________________________________________________________________
    //
    // 03. Public Member Fields
    // _______________________________________________________________________________________________
    //
    // 01. 
    public int mOffset = 500;
    // 02.
    public int mOrientation = HORIZONTAL;
    // 03.
    public int mGravity = Gravity.RIGHT;
	
    // _______________________________________________________________________________________________
    //
    // 04. Constructor Methods
    // _______________________________________________________________________________________________
    //
    public ClipView(Context context) {
	super(context);
    }
    
    public ClipView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }
    
    public ClipView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }   
	
    // _______________________________________________________________________________________________
    //
    // 05. Handler
    // _______________________________________________________________________________________________
    //
    private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
		case 0:
		    removeMessages(0);
		    removeMessages(1);
			    
		    // Negating the offset rather than setting it means each run goes the opposite way from
		    // the last one, even if that run was cut off midway.
		    mOffset = mOffset * -1;
		    sendEmptyMessageDelayed(1, 10);
		    
		    break;
				    
		case 1:
		    int levelNew = getLevel() + mOffset;
	    		    
		    levelNew = levelNew < 0 ? 0 : levelNew;
		    levelNew = levelNew > 10000 ? 10000 : levelNew;			    
    					
		    if(levelNew >= 0 && levelNew <= 10000) {
			setLevel(levelNew);
		    }
		    
		    // The loop stops once the clamped level lands exactly on 0 or 10000.
		    if(levelNew > 0 && levelNew < 10000) {	
			sendEmptyMessageDelayed(1, 10);
		    }
		    
		    break;
	    }
	}			
    };
    
    // _______________________________________________________________________________________________
    //
    // 06. Override Methods
    // _______________________________________________________________________________________________
    //
    /**
     * {@inheritDoc}
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
	final Rect rectPadding = mTmpRect;
	final Rect rectChild = new Rect();
	
	getDrawingRect(rectChild);
	
	final int level = getLevel();
	
	int width = rectChild.width();
	// The orientation is tested as bit flags, so HORIZONTAL | VERTICAL (3) clips both dimensions.
	if ((mOrientation & HORIZONTAL) != 0) {
	    // Multiplying before dividing keeps precision in integer math. Example: width 400 at level
	    // 2500 gives 400 - 400 * 7500 / 10000 = 100.
	    width -= (width - 0) * (10000 - level) / 10000;
	}
			
	int height = rectChild.height();
	if ((mOrientation & VERTICAL) != 0) {
	    height -= (height - 0) * (10000 - level) / 10000;
	}
		
	// Writes the shrunken rectangle into mTmpRect, aligned inside the drawing rect. With the
	// default RIGHT gravity the right edge stays fixed.
	Gravity.apply(mGravity, width, height, rectChild, rectPadding);
        
	// At level 0 one dimension is zero, so the children are skipped entirely instead of being
	// drawn with an empty clip.
	if(width > 0 && height > 0) {
	    canvas.save();
	    canvas.clipRect(rectPadding);
	    super.dispatchDraw(canvas);
	    canvas.restore();
	}
    }
    
    // _______________________________________________________________________________________________
    //
    // 07. Public Methods
    // _______________________________________________________________________________________________
    //
    // 01.
    public final void doClip() {
	// The no-argument Handler is tied to the looper of the thread that constructed the view, so
	// the steps run there.
	handler.sendEmptyMessageDelayed(0, 0);		
    }    
	
    // 02.
    public final int getLevel() {
	return mLevel;
    }
	
    // 03.
    public final void setLevel(int level) {
	// No clamping happens here. The handler clamps before it calls this, and dispatchDraw expects
	// values from 0 to 10000.
	mLevel = level;
	invalidate();
    }	
}
