package com.velledex.xgame;

import com.velledex.xgame.android.XGameAndroid;
import com.velledex.xgame.screen.BaseScreen;

/**
 * The engine's Android host with a game of one empty screen over the splash, for tests of the
 * engine on its own.
 */
public class EngineHost extends XGameAndroid {

	public Game game;

	@Override
	protected GameApp createGame() {
		// A reference is kept so that tests can reach the game's screen and renderer.
		return game = new Game(this);
	}

	public static final class Game extends GameApp {
		public BaseScreen screen;

		Game(PlatformServices platform) {
			super(platform);
		}

		@Override
		public void create() {
			super.create();
			com.badlogic.gdx.graphics.OrthographicCamera camera = new com.badlogic.gdx.graphics.OrthographicCamera(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
			// The instance initializer sets the input controller after BaseScreen's constructor
			// has run.
			screen = new BaseScreen(getRenderer(), camera) {{ inputController = new InputController(this); }};
			// The splash shows as an overlay over the empty screen.
			screen.setOverlay(getSplashScreen());
			pushScreen(screen);
		}

		/** The font in the given file, loaded now. */
		public com.badlogic.gdx.graphics.g2d.BitmapFont font(String file) {
			loadAsset(file, com.badlogic.gdx.graphics.g2d.BitmapFont.class, null);
			// Loading is blocked on here so that get() below finds the font loaded.
			assetManager.finishLoading();
			return (com.badlogic.gdx.graphics.g2d.BitmapFont) assetManager.get(file, com.badlogic.gdx.graphics.g2d.BitmapFont.class);
		}
	}
}
