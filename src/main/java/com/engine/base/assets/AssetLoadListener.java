package com.engine.base.assets;

import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Owns the game's asset manager and hears about the assets that fail to load.
 */
public abstract class AssetLoadListener implements AssetErrorListener {
	private final AssetManager assetManager = new AssetManager();

	public AssetLoadListener() {
		assetManager.setErrorListener(this);
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}
}
