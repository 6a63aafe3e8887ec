/*
 * Actor with a fixed size that draws its background through the parent with premultiplied-alpha
 * blending, then centers one text string in its bounds with a distance-field font. The GlyphLayout
 * caches the text measurement. With autoLayout on, it is recomputed on every draw and scale
 * change, and setText refreshes it unless told not to. The text takes its tint from color but its
 * alpha from the actor's own color, so fading the actor fades the text.
 */
package com.evdetor.bubblebreaker.ui.label;

import com.framework.engine.actors.SizedActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.evdetor.bubblebreaker.game.callbacks.Palette;

public final class DistanceFieldLabel extends SizedActor {

	private String text = "";
	private DistanceFieldFont font;
	private float maxWidth;

	public Color color;
	public GlyphLayout layout;
	public boolean autoLayout = true;

	public DistanceFieldLabel(DistanceFieldFont font, float width, float height, boolean upscaling) {
		super(width, height, upscaling);

		this.color = Palette.parseColor("#FFFFFF", 1f);
		this.font = font;
		layout = new GlyphLayout();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch blend functions are saved and restored around the background, so the text and
		// later actors use the original blending.
		int srcFunc = batch.getBlendSrcFunc();
		int dstFunc = batch.getBlendDstFunc();

		// background is drawn with premultiplied-alpha blending
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(srcFunc, dstFunc);

		if (font != null) {
			if (autoLayout) layout.setText(font, text);
			color.a = getColor().a;
			font.setColor(color);
			// x is half the free width plus the scaled left pad: width 200, text width 120 and
			// padLeft 4 at scale 1 give getX() + 42. The font draws down from y, so layout.height
			// is added first, and then half the free height plus the scaled top pad.
			font.draw(batch, text, getX() + (getWidth() - layout.width + font.getData().padLeft * font.getData().scaleX) / 2f, getY() + layout.height + (getHeight() - layout.height + font.getData().padTop * font.getData().scaleY) / 2f);
		}
	}

	public DistanceFieldFont getFont() {
		return font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		setText(text, true);
	}

	/**
	 * With complete false, the text is stored without measuring. draw still measures it when
	 * autoLayout is on; otherwise centering uses the previous layout.
	 */
	public void setText(String text, boolean complete) {
		this.text = text;
		if (complete && font != null) layout.setText(font, text);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		// Scale is set on the font's data, so every label sharing this font instance is drawn at
		// the new scale.
		font.getData().setScale(scaleX, scaleY);
		if (autoLayout) layout.setText(font, text);
	}

	public float getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}
}
