package com.engine.core.effects.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Animations added to an actor as scene2d actions.
 */
public final class ActorAnimations {

	private ActorAnimations() {
	}

	/**
	 * @param interpolation easing, or null for linear
	 * @param replace whether the actor's running actions are cleared first
	 */
	public static void moveTo(Actor actor, float duration, float delay, float x, float y, Interpolation interpolation, boolean replace) {
		if (replace) {
			actor.clearActions();
		}
		actor.addAction(Actions.delay(delay, Actions.moveTo(x, y, duration, interpolation)));
	}

	/**
	 * @param interpolation easing, or null for linear
	 * @param replace whether the actor's running actions are cleared first
	 */
	public static void fadeOut(Actor actor, float duration, float delay, Interpolation interpolation, boolean replace) {
		if (replace) {
			actor.clearActions();
		}
		actor.addAction(Actions.delay(delay, Actions.fadeOut(duration, interpolation)));
	}
}
