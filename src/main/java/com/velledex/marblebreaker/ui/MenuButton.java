/*
 * A menu button whose text is a separate label actor that follows it. Moves and Y changes are
 * copied to the label, and setScreen places the label on the button and adds it to the scene.
 * setLabel must run before any of these or before setText.
 */
package com.velledex.marblebreaker.ui;

import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.widget.Element;

public final class MenuButton extends Button {

	// ==== Model ====
	
	private final float origin = 0.0f;
	private com.velledex.xgame.layer.TextLabel label;
	
	
	// ==== Ctor ====
	
	public MenuButton(Element dr) {
		super(dr);
	}

	
	// ==== Overrides ====
	
	@Override
	protected final void moveBy(float delta) {
		super.moveBy(delta);
		label.moveBy(delta);
	}
	
	@Override
	public final void setScreen(BaseScreen scene) {
		super.setScreen(scene);
		label.setTarget(view.origin.x, view.origin.y + origin);
		scene.addActor(label);
	}
	
	@Override
	protected final void setY(float y) {
		super.setY(y);
		label.setY(y);
	}

	
	// ==== Modifiers ====
	
	public final void setLabel(com.velledex.xgame.layer.TextLabel label) {
		this.label = label;
	}
	
	public final void setText(String text) {
		label.setText(text);
	}
}
