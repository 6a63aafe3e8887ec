package com.framework.engine.screens;

import com.framework.engine.game.BaseGame;

/**
 * Screen built by buildScreen() when shown, counting its run time and the time spent in its
 * current timed state.
 */
public abstract class TimedScreen extends BaseScreen {
	private float duration;
	private float stateTime;
	private float runTime;

	public TimedScreen(BaseGame game, String name) {
		super(game, name);
	}

	public abstract void buildScreen();

	@Override
	public void show() {
		super.show();
		buildScreen();
	}

	@Override
	public void render(float delta) {
		stateTime += delta;
		runTime += delta;
		super.render(delta);
	}

	/**
	 * Starts a new timed state of the given length.
	 */
	public void setDuration(float duration) {
		this.duration = duration;
		this.stateTime = 0f;
	}

	public float getDuration() {
		return duration;
	}

	public float getStateTime() {
		return stateTime;
	}

	public float getRunTime() {
		return runTime;
	}
}
