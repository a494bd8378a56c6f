/*
 * Factory for single view animations with a duration in milliseconds; each call returns a new,
 * unstarted Animation.
 */
package com.ixberix.solralin.tools;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {
	
	public static Animation show (long duration) {
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(duration);
        return anim;
    }
	
	public static Animation hide (long duration) {
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(duration);
        return anim;
    }
	
	/**
	 * Shrinks from full size to nothing around the view's centre, the reverse of scaleOut.
	 */
	public static Animation scaleIn (long duration) {
        Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        return anim;
    }
	
	public static Animation scaleOut (long duration) {
        Animation anim = new ScaleAnimation(0, 1,  0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        return anim;
    }
	
    public static Animation rotateSelf (long duration, float degrees) {
        Animation anim = new RotateAnimation(0F, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        // Keeps the final angle after the animation ends instead of snapping back to zero.
        anim.setFillAfter(true);
        
        return anim;
    }
    
    
    /**
     * Slides from an offset given in whole multiples of the view's own size back to its place; for
     * example fromXValue 1 and fromYValue 0 enter from one width to the right.
     */
    public static Animation move (long duration, int fromXValue, int fromYValue){
    	
    	Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,fromXValue,Animation.RELATIVE_TO_SELF, 0,
				   Animation.RELATIVE_TO_SELF,fromYValue,Animation.RELATIVE_TO_SELF, 0);
    	anim.setDuration(duration);
    	return anim;
    }
}
