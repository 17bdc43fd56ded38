/*
 * A button that can be disabled. While disabled it ignores presses and rests on frame 2. Enabling
 * restores rest frame 0 and resets the button through the inherited setActive(false), skipping the
 * enabled check.
 */
package com.velledex.marblebreaker.ui;

import com.velledex.xgame.widget.Element;

public final class ToggleButton extends Button {

	// ==== Model ====
	
	private boolean enabled = true;
	
	
	// ==== Ctor ====
	
	public ToggleButton(Element dr) {
		super(dr);
	}
	
	
	// ==== Modifiers ====
	
	@Override
	public final void setActive(boolean pressed) {
		if(enabled) {
			super.setActive(pressed);
		}
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if(enabled) {
			restState = 0;
			super.setActive(false);
		} else {
			frame = restState = 2;
		}
	}

}
