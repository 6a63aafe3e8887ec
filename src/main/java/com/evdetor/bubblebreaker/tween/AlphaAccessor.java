/*
 * Tween engine accessor that animates the single alpha of an AlphaValue; it ignores the tween type
 * and always reports one value.
 */
package com.evdetor.bubblebreaker.tween;

import aurelienribon.tweenengine.TweenAccessor;

public final class AlphaAccessor implements TweenAccessor<AlphaValue> {

	@Override
	public final int getValues(AlphaValue target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getAlpha();
		return 1;
	}

	@Override
	public final void setValues(AlphaValue target, int tweenType, float[] newValues) {
		target.setAlpha(newValues[0]);
	}
}
