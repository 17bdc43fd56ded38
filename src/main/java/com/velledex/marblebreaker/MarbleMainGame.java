package com.velledex.marblebreaker;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.actors.GameBoard;
import com.velledex.marblebreaker.actors.HelpScreen;
import com.velledex.marblebreaker.ui.MenuScreen;
import com.velledex.marblebreaker.ui.SizedTextLabel;
import com.velledex.marblebreaker.ui.TextLabel;
import com.velledex.marblebreaker.ui.ToggleButton;
import com.velledex.xgame.GameApp;
import com.velledex.xgame.PlatformServices;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.atlas.Region;
import com.velledex.xgame.screen.QueueScreen;
import com.velledex.xgame.widget.RegionSequence;

/**
 * The game's host: it loads the game's files, keeps its settings and saved games, and shows the
 * menu with one new board over it per game.
 */
public final class MarbleMainGame extends GameApp {

	static {
		fontNames = new String[] {"dejavu"};
		// The tests see size 16 loaded on a small screen and size 36 on a large one.
		fontSizes = new int[][] {{16, 24, 36}};
	}

	/** The size every text is scaled to, in world pixels. */
	private static final int FONT_SIZE = 24;

	/** A region on each atlas page the game draws from. */
	private static final String[] PAGE_REGIONS = {"red", "excellent", "bar"};

	/** Regions of the toggle buttons 45 to 49. */
	private static final String[] TOGGLES = {"music", "sound", "help", "plus", "minus"};

	/** Sound files by the ids playSound takes; the music is track 0. */
	private static final String[] SOUNDS = {"theme.wav", "click.wav", "bonus.wav", "gameover.wav",
		"break.wav", "move.wav", "blocked.wav", "praise.wav"};

	private com.badlogic.gdx.graphics.OrthographicCamera camera;
	private MenuScreen menu;
	private GameBoard board;
	private int boardMode;
	private boolean leaving = false;
	private Preferences settings;
	private GameDatabase database;

	public MarbleMainGame(PlatformServices platform) {
		super(platform);
		storeUrl = "market://details?id=com.velledex.marblebreaker";
	}

	@Override
	public void create() {
		super.create();
		application = com.badlogic.gdx.Gdx.app;
		// Its real size is set by fitCamera right after this, and again on every resize.
		camera = new com.badlogic.gdx.graphics.OrthographicCamera(0, 0);
		fitCamera(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
		menu = new MenuScreen(this, camera);
		pushScreen(menu);
		menu.startLoad();
		// Shows the ad banner at the top; it stays hidden until an ad arrives.
		platform.showAds();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		fitCamera(width, height);
	}

	/**
	 * The world is laid out for a 480 by 800 screen; the zoom keeps all of it in view.
	 */
	private void fitCamera(int width, int height) {
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		// For 480 by 960 the zoom is max(1, 0.83) = 1. For 240 by 400 it is max(2, 2) = 2, so 480
		// by 800 of world fills the screen.
		camera.zoom = Math.max(480f / width, 800f / height);
		camera.update();
	}

	/**
	 * A board asks to leave from inside its own update, once per rising marble at the end, so the
	 * switch waits until the frame's updates are done and happens once.
	 */
	@Override
	public void render() {
		super.render();
		if (leaving) {
			leaving = false;
			// Help (mode 0) is never saved. A board that reports isActive is kept for continuing;
			// otherwise the mode's save is removed.
			if (boardMode > 0) {
				if (board.isActive())
					board.save(boardMode, getDatabase());
				else
					getDatabase().deleteState(boardMode);
			}
			pushScreen(menu);
			removeScreen(board);
			board = null;
			menu.returnToMenu();
		}
	}

	public final void returnToMenu() {
		leaving = true;
	}

	/**
	 * Mode 0 is the help, 1 to 3 a game; a game that is not new continues the saved one.
	 */
	public final void showScreen(int mode, boolean newGame, int level) {
		board = (mode == 0) ? new HelpScreen(this, camera) : new GameBoard(this, camera);
		boardMode = mode;
		board.initCells();
		if (newGame) {
			if (mode > 0)
				getDatabase().deleteState(mode);
			board.startLevel(mode, level);
		} else {
			// The board fills itself from the mode's saved game.
			board.load(mode, getDatabase());
		}
		pushScreen(board);
	}

	public final void startLoading() {
		loadFont(0);
		// Each atlas page is found through one region on it, and getPath gives the page file for
		// that region.
		for (String region : PAGE_REGIONS) {
			String page = getPath(region);
			loadAsset(page, AtlasTexture.class, getAtlasPage(page));
		}
	}

	/**
	 * Polls the first loading step; once the font is in, it is scaled for the screen.
	 */
	public final boolean assetsLoaded() {
		boolean done = getResources().update();
		if (done)
			scaleFont(0, FONT_SIZE);
		return done;
	}

	public final void loadSounds() {
		// Index 0 loads as Music and the rest as Sound, so each id matches its position in SOUNDS.
		loadAudio(SOUNDS[0], 0, Music.class);
		for (int i = 1; i < SOUNDS.length; i++)
			loadAudio(SOUNDS[i], i, Sound.class);
	}

	public final boolean soundsLoaded() {
		return getResources().update();
	}

	/**
	 * Sound, music and the rate prompt start switched on.
	 */
	public final Preferences getSettings() {
		if (settings == null) {
			settings = getApplication().getPreferences("MarbleBreaker");
			// A missing sound key marks a first run. Defaults are written only then, so later
			// choices are kept.
			if (!settings.contains("sound")) {
				settings.putBoolean("sound", true);
				settings.putBoolean("music", true);
				settings.putBoolean("CanAskRate", true);
			}
		}
		return settings;
	}

	public final void playSound(int id) {
		if (getSettings().getBoolean("sound"))
			playTrack(id);
	}

	public final void updateMusicVolume() {
		// Track 0 is the music, set to volume 1 or 0.
		setVolume(0, getSettings().getBoolean("music") ? 1 : 0);
	}

	/**
	 * The highest level reached in the mode, at least 1.
	 */
	public final int getBestLevel(int mode) {
		// An unset key reads as 0, so a mode never played reports level 1.
		return Math.max(1, getSettings().getInt("Best-" + mode));
	}

	public final void onLevelReached(int mode, int level) {
		// Only a higher level overwrites the stored best.
		if (level > getBestLevel(mode))
			getSettings().putInt("Best-" + mode, level);
	}

	public final boolean hasSavedGame(int mode) {
		return getDatabase().hasState(mode);
	}

	private GameDatabase getDatabase() {
		if (database == null)
			database = new GameDatabase(platform.getDatabase());
		return database;
	}

	public final void submitScore(int mode, int level, long score) {
		// Each mode posts to its own leaderboard id.
		platform.submitScore("leaderboard-" + mode, score);
	}

	public final void showLeaderboards() {
		platform.openDashboard();
	}

	public final void openMusicWebsite() {
		platform.openUrl("http://www.melodyhall.example/");
	}

	public final com.velledex.xgame.layer.TextLabel newLayerLabel() {
		return new com.velledex.xgame.layer.TextLabel(getFont(0));
	}

	public final TextLabel getOptionsScreen() {
		return new TextLabel(getFont(0));
	}

	/** Text that ends at its position. */
	public final SizedTextLabel newRightAlignedLabel() {
		return new SizedTextLabel(getFont(0), 1);
	}

	/** Text that starts at its position. */
	public final SizedTextLabel newLeftAlignedLabel() {
		return new SizedTextLabel(getFont(0), -1);
	}

	public final SizedTextLabel newCenteredLabel() {
		return new SizedTextLabel(getFont(0), 0);
	}

	public final ToggleButton getToggleButton(int id) {
		// Reuses a pooled button with this id when the renderer's pool has one.
		ToggleButton button = (ToggleButton) renderer.getPool().take(id);
		if (button == null) {
			// Ids 45 to 49 index TOGGLES from 0; any other id falls outside the array.
			button = new ToggleButton(createActor(renderer, id, TOGGLES[id - 45]));
			button.typeId = id;
		}
		return button;
	}

	/**
	 * The frames of a region, one set per region name shared by all its sprites, sized as the
	 * region is drawn on the page.
	 */
	public final RegionSequence createActor(Renderer r, int id, String name) {
		// Frames already made for this name are reused; the atlas page is read only on a miss.
		RegionSequence frames = (RegionSequence) r.getFont(name);
		if (frames == null) {
			AtlasTexture page = (AtlasTexture) assetManager.get(getPath(name), AtlasTexture.class);
			// When the name has several regions, the one numbered 1 gives the offset.
			Region region = page.countRegions(name) > 1 ? page.getRegion(name, 1) : page.getRegion(name);
			frames = new RegionSequence(name, r, page, name,
				new Vector2(QueueScreen.scaled(region.offsetX), QueueScreen.scaled(region.offsetY)));
		}
		return frames;
	}
}
