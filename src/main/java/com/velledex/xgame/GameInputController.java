/*
 * InputController that adds no behavior, only passing the screen to the base constructor.
 */
package com.velledex.xgame;

import com.velledex.xgame.screen.BaseScreen;

public final class GameInputController extends InputController {
	
	public GameInputController(BaseScreen stage) {
		super(stage);
	}
	
}
