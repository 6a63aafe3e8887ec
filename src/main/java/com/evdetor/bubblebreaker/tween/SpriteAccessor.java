/*
 * Tween engine accessor for libGDX sprites. Tween type 1 animates alpha and type 2 animates
 * rotation, each as one value. Other types report zero values and are ignored when set.
 */
package com.evdetor.bubblebreaker.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class SpriteAccessor implements TweenAccessor<Sprite> {

	@Override
	public final int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			// alpha
			case 1: {
				returnValues[0] = target.getColor().a;
				return 1;
			}
			// rotation
			case 2: {
				returnValues[0] = target.getRotation();
				return 1;
			}
			default:
				return 0;
		}
	}

	@Override
	public final void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
			// alpha
			case 1: {
				// Setting alpha also forces the RGB tint to white, so any earlier sprite color is
				// lost.
				target.setColor(1, 1, 1, newValues[0]);
				return;
			}
			// rotation
			case 2: {
				target.setRotation(newValues[0]);
			}
		}
	}
}
