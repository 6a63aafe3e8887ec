package com.framework.engine.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.engine.base.assets.AssetLoadListener;
import com.framework.engine.screens.BaseScreen;

/**
 * Game that starts in three steps (initialize, loadAssets, showLoadingScreen) and switches
 * screens with stage actions.
 */
public abstract class BaseGame extends Game {
	private AssetLoadListener assets;

	/** True from a switch request until the new screen is shown. */
	private boolean switching = false;

	public abstract void initialize();

	public abstract void loadAssets();

	public abstract void showLoadingScreen();

	@Override
	public void create() {
		initialize();
		loadAssets();
		showLoadingScreen();
	}

	public AssetLoadListener getAssets() {
		return assets;
	}

	public void setAssets(AssetLoadListener assets) {
		this.assets = assets;
	}

	/**
	 * Plays outAction on the stage of from, then shows to and plays inAction on its stage. A
	 * request made while a switch is under way is ignored.
	 *
	 * @param dispose whether from is disposed once to is shown
	 */
	public void switchScreen(final BaseScreen from, Action outAction, final BaseScreen to, final Action inAction, final boolean dispose) {
		if (switching) {
			return;
		}
		switching = true;

		from.getStage().addAction(Actions.sequence(outAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				// Posted, so that from finishes drawing its frame before it is hidden and disposed.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						setScreen(to);
						to.getStage().addAction(inAction);
						if (dispose) {
							from.dispose();
						}
						switching = false;
					}
				});
			}
		})));
	}
}
