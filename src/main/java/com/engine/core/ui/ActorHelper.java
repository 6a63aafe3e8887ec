package com.engine.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Applies a style to an actor.
 */
public final class ActorHelper {

	public enum Style {
		/** A panel takes its touches through its own input processor, not through stage hits. */
		PANEL
	}

	private ActorHelper() {
	}

	public static void setStyle(Actor actor, Style style) {
		if (style == Style.PANEL) {
			actor.setTouchable(Touchable.disabled);
		}
	}
}
