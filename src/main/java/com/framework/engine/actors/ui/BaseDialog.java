package com.framework.engine.actors.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Dialog laid out as a table of the given size.
 */
public class BaseDialog extends Table {

	public BaseDialog(float width, float height) {
		setSize(width, height);
	}
}
