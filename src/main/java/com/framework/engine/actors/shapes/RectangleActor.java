package com.framework.engine.actors.shapes;

import com.framework.engine.actors.SizedActor;

/**
 * Rectangle placed and sized in stage units.
 */
public class RectangleActor extends SizedActor {

	public RectangleActor(float x, float y, float width, float height) {
		super(width, height, false);
		setPosition(x, y);
	}
}
