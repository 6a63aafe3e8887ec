/*
 * Mutable alpha holder for tweening that starts fully opaque at 1.
 */
package com.evdetor.bubblebreaker.tween;

public class AlphaValue {

	private float alpha = 1f;

	public final float getAlpha() {
		return alpha;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}
