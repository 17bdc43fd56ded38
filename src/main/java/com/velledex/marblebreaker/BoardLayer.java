package com.velledex.marblebreaker;

import com.velledex.xgame.InputController;
import com.velledex.xgame.screen.BaseScreen;

/**
 * The board's input. Unlike the menu's it lets drags through, so a swipe reaches the marble held.
 */
public final class BoardLayer extends InputController {

	public BoardLayer(BaseScreen stage) {
		super(stage);
		// Set after super(), so it overrides whatever value the base constructor gave it.
		dragging = true;
	}
}
