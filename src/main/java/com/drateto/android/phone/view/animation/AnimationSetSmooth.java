package com.drateto.android.phone.view.animation;

import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.drateto.android.phone.util.Logger;

public class AnimationSetSmooth extends AnimationSet {
	static int COUNTER_MAX = 15;
	
	int counter = -1;
	
	long mStartTime = -1;
	long mInterval = -1;
	
	boolean toDO = false;
	
	public AnimationSetSmooth(boolean shareInterpolator) {
		super(shareInterpolator);
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		counter++;
		Logger.debug(counter + "");
		boolean running;
		
		if(toDO) {
			if(mStartTime == -1) {
				mStartTime = currentTime;
			}
			
			if(mInterval == -1) {
				// Example: a 300 ms duration gives a 20 ms step. The first call has counter 0 and
				// samples the start time, and call 5 samples at most start + 100 ms.
				mInterval = getDuration() / COUNTER_MAX;
			}
			
			running = super.getTransformation(
					Math.min(
							currentTime, 
							mStartTime + (mInterval * counter)
						), 
					outTransformation
				);
			running = counter < COUNTER_MAX ? true : running;
		} else {
			running = super.getTransformation(currentTime, outTransformation);
		}	

		return running;
	}
}
