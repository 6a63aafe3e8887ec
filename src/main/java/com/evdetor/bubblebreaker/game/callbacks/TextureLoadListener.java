/*
 * Keeps the shared background texture in a static field and handles asset load errors by doing
 * nothing.
 */
package com.evdetor.bubblebreaker.game.callbacks;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Texture;
import com.engine.base.assets.AssetLoadListener;

public final class TextureLoadListener extends AssetLoadListener
{
	/**
	 * MainMenu and MenuButton build their sprites from this texture, so it must be set before
	 * either is constructed.
	 */
	public static Texture background;
	
	@Override
	public final void error(AssetDescriptor pDescriptor, Throwable pCause)
	{
		
	}
}
