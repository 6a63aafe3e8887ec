package com.framework.engine.actors.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.framework.engine.config.GameConfig;

/**
 * Two-state button: active (it starts so) shows icon, inactive shows backgroundIcon, over the
 * up/down images of the button.
 */
public class IconButton extends Button {
	private final TextureRegion icon;
	private final TextureRegion backgroundIcon;
	private boolean active = true;

	/**
	 * @param font not drawn: the button has no text
	 * @param scaleEnabled whether width and height are scaled by GameConfig.getScale()
	 * @param autoLayout not used
	 */
	public IconButton(BitmapFont font, Drawable upImage, Drawable downImage, TextureRegion icon, TextureRegion backgroundIcon,
			boolean scaleEnabled, float width, float height, boolean autoLayout) {
		super(upImage, downImage);
		this.icon = icon;
		this.backgroundIcon = backgroundIcon;
		float scale = scaleEnabled ? GameConfig.getScale() : 1f;
		setSize(width * scale, height * scale);
	}

	public void toggle() {
		active = !active;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		TextureRegion region = active ? icon : backgroundIcon;
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
