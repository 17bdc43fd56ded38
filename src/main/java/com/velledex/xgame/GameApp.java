/*
 * Runs a libGDX game: it loads assets, keeps a stack of screens, drives their updates at a fixed
 * rate and draws them each frame. create picks a density level from the longer screen side, builds
 * the asset manager and a renderer, and blocks until the "white" atlas page is loaded. resize,
 * pause and resume only set bits in pendingFlags, and render applies those bits at the start of
 * the next frame. After that, render runs 1/60 s update steps on the current screen and draws the
 * stack from the bottom up. Audio players are kept by track id, and font files are named from
 * fontNames, the fontSizes entry for the density level, and ".fnt".
 */
package com.velledex.xgame;

import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.ApplicationListener;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.atlas.Atlas;
import com.velledex.xgame.atlas.AtlasReader;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.f.AudioResource;
import com.velledex.xgame.f.MusicTrack;
import com.velledex.xgame.f.SoundEffect;
import com.velledex.xgame.widget.ClippedSprite;
import com.velledex.xgame.widget.RegionSequence;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The Class GameApp.
 */
public class GameApp implements AssetErrorListener, ApplicationListener {

	/**
	 * Base font file names by font index; these must be assigned before loadFont, hasFont, getFont
	 * or scaleFont is called.
	 */
	protected static String[] fontNames;
	
	/**
	 * One row per font index, one loaded size per density level, so each row needs at least
	 * densityLevel + 1 entries.
	 */
	protected static int[][] fontSizes;

	/** The store url. */
	protected String storeUrl = "market://";
	
	/** The developer url. */
	private final String developerUrl = "market://developer?pub=Example+Studio";

	/** The assets. */
	protected AssetManager assetManager;
	
	/**
	 * Holds screens in draw order with the bottom screen first; the last element is the current
	 * screen pushed by pushScreen.
	 */
	private final Vector screenStack = new Vector();

	/**
	 * Indexed by track id; loadAudio pads any gaps with null.
	 */
	private final ArrayList audioPlayers = new ArrayList();
	
	/** The current layout. */
	private BaseScreen currentScreen;
	
	/**
	 * Read from textures/pack in create, so getPath and getAtlasPage only work after create.
	 */
	private AtlasReader textureAtlas;

	/** The cached background sprite. */
	private ClippedSprite background = null;

	/** The application. */
	protected com.badlogic.gdx.Application application;
	
	/**
	 * Frame time not yet used by update steps, in seconds, capped at 1 by render.
	 */
	private float accumulator = 0;
	
	// bit flags: 1 = size changed, 2 = orientation, 4 = rebuild renderer, 8 = refresh screens
	private int pendingFlags = 0;
	
	/**
	 * Set to 0, 1 or 2 in create and used as the column index into fontSizes.
	 */
	private int densityLevel = 0;
	
	protected com.badlogic.gdx.graphics.OrthographicCamera overlay = null;

	protected final PlatformServices platform;
	
	/**
	 * These start at -1 so the first frame with bit 1 set always counts as a size change.
	 */
	private int lastWidth = -1;
	private int lastHeight = -1;
	
	/**
	 * Prefixes a folder by asset type, and other types are returned unchanged. For textures, tier
	 * 0 tries ldpi then mdpi, and tier 1 tries only mdpi. Example: tier 0 with only
	 * "drawable-mdpi/x" present gives "drawable-mdpi/x".
	 */
	protected static String resolvePath(String name, Class type) {
		if (type == AtlasTexture.class) {
			name = "textures/" + name;
		} else if (type == com.badlogic.gdx.graphics.Texture.class) {
			switch(AssetManager.getScreenTier()){
			case 0:
				if(com.badlogic.gdx.Gdx.files.internal("drawable-ldpi/" + name).exists()){
					name = "drawable-ldpi/" + name;
					return name;
				}
				// falls through to the next density
			case 1:
				if(com.badlogic.gdx.Gdx.files.internal("drawable-mdpi/" + name).exists()){
					name = "drawable-mdpi/" + name;
					return name;
				}
				break;
			default:
				break;
			}
			// This is reached when no lower-density file exists or the tier is above 1, and the
			// hdpi file is not checked for existence.
			name = "drawable-hdpi/" + name;
		} else if (type == com.badlogic.gdx.graphics.g2d.BitmapFont.class) {
			name = "fonts/" + name;
		} else if (type == com.badlogic.gdx.audio.Music.class) {
			name = "music/" + name;
		} else if (type == com.badlogic.gdx.audio.Sound.class) {
			name = "sfx/" + name;
		}
		return name;
	}
	
	private void resizeAll(){
		for(BaseScreen s : (Vector<BaseScreen>)screenStack)
			s.resize();
	}
	
	/**
	 * Clears every screen's bounds and then invalidates all shared Renderer state; it is used
	 * after a real size change and on resume.
	 */
	private final void suspendAll(){
		int size = screenStack.size();
		for(int i = 0; i < size; i++){
			((BaseScreen)screenStack.get(i)).clearBounds();
		}

		Renderer.invalidateAll();
	}

	public GameApp(PlatformServices platform) {
		this.platform = platform;
	}

	@Override
	public void create() {

		// Taking the longer side keeps the density level the same in either orientation. Example:
		// 480x800 gives 800/800 = 1.0, which is level 1; 1080x1920 gives 2.4, which is level 2.
		int height = com.badlogic.gdx.Gdx.graphics.getWidth();
		if (com.badlogic.gdx.Gdx.graphics.getHeight() > height)
			height = com.badlogic.gdx.Gdx.graphics.getHeight();
		
		float screenWidth = height / 800f;
		if(screenWidth < 0.75f){
			densityLevel = 0;
		}else if(screenWidth < 1.25f){
			densityLevel = 1;
		}else{
			densityLevel = 2;
		}

		assetManager = new AssetManager(this);
		AssetManager.cacheDir = platform.getStorageDir();
		

		if(com.badlogic.gdx.Gdx.graphics.isGL20Available()){
			renderer = new BatchRenderer(this);
		}else{
			renderer = new Renderer(this);
		}

		AssetManager m = assetManager;

		m.getLoader().setErrorListener(this);
		textureAtlas = new AtlasReader(com.badlogic.gdx.Gdx.files.internal("textures/pack"));

		// The "white" page is polled until it has loaded, because createLoadingSpinner and
		// getSplashScreen read it directly with get.
		String name = getPath("white");
		boolean finished = false;

		loadAsset(name, AtlasTexture.class, getAtlasPage(name));
		do {
			assetManager.update();
			finished = assetManager.isLoaded(name, AtlasTexture.class);
		} while (!finished);

		assert (assetManager.isLoaded(name, AtlasTexture.class));

		com.badlogic.gdx.Gdx.input.setCatchBackKey(true);
		platform.startServices();

		// The background page is only queued here, so getBackground works only once this load has
		// finished.
		String bimg = getPath("background");
		loadAsset(bimg, AtlasTexture.class, getAtlasPage(bimg));
	}

	/**
	 * Load font.
	 *
	 * @param fontIndex the font index
	 */
	public final void loadFont(int fontIndex) {

		// Example: font name "main" with size 24 gives "main24.fnt", and resolvePath then adds
		// "fonts/".
		loadAsset(fontNames[fontIndex] + fontSizes[fontIndex][densityLevel] + ".fnt",
				com.badlogic.gdx.graphics.g2d.BitmapFont.class, null);
	}

	/**
	 * Sets the volume.
	 *
	 * @param trackId the track id
	 * @param volume the volume
	 */
	public final void setVolume(int trackId, float volume) {
		// trackId must already have been loaded with loadAudio; an id past the list, or a null
		// slot, fails here.
		AudioResource p = (AudioResource) audioPlayers.get(trackId);
		p.setVolume(volume);
	}

	@Override
	public void resize(int width, int height) {

		// Only a flag is set here; the next render reads the new size from Gdx.graphics, not from
		// these arguments.
		pendingFlags |= 1;
	}

	/** The renderer. */
	protected Renderer renderer;

	/**
	 * Removes the layout.
	 *
	 * @param layout the layout
	 */
	protected final void removeScreen(BaseScreen layout) {
		// The screen must not be the current screen, and it is reset after it leaves the stack.
		assert (layout != this.currentScreen);
		screenStack.remove(layout);
		layout.reset();
	}

	/**
	 * Unlock achievement.
	 *
	 * @param id the achievement id
	 */
	public final void unlockAchievement(String id) {

		platform.unlockAchievement(id);
	}

	/**
	 * Load audio.
	 *
	 * @param name the name
	 * @param trackId the track id
	 * @param type the type
	 */
	public final void loadAudio(String name, int trackId, Class type) {

		// type must be the Music or Sound class. A player is created only for an empty slot, so a
		// second call with the same trackId does nothing, even with another name.
		AudioResource p = null;

		while (audioPlayers.size() <= trackId) {
			audioPlayers.add(null);
		}

		if (audioPlayers.get(trackId) == null) {
			if (type == com.badlogic.gdx.audio.Music.class)
				p = new MusicTrack(name, assetManager);
			else if (type == com.badlogic.gdx.audio.Sound.class)
				p = new SoundEffect(name, assetManager);

			audioPlayers.set(trackId, p);

			p.load();
		}		
	}	

	/**
	 * The asset is ready only after enough assetManager.update() calls, as the loop in create
	 * shows.
	 */
	public final void loadAsset(String name, Class type, com.badlogic.gdx.assets.AssetLoaderParameters callback) {
		name = resolvePath(name, type);
		assetManager.getLoader().load(name, type, callback);
	}

	public final Atlas getAtlasPage(String name) {
		return textureAtlas.findPage(name);
	}

	@Override
	public void render() {

		float delta = com.badlogic.gdx.Gdx.graphics.getDeltaTime();

		// Capping at one second limits how many update steps a long stall can cause at once.
		accumulator += delta;

		if(accumulator >= 1){
			accumulator = 1;
		}

		// Bits 1 and 2 both re-apply the viewport and the current screen's projection, so a
		// current screen must exist by then.
		if(pendingFlags != 0){
			if((pendingFlags & 0x0002) == 0x0002 
					|| (pendingFlags & 0x0001) == 0x0001){
				
				Renderer.setViewport(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
				renderer.setProjectionMatrix(currentScreen.getProjection());
			}
			
			if((pendingFlags & 0x0001) == 0x0001){
				// Rebuilds only when the dimensions actually differ from the last handled ones, so
				// repeated resize events are absorbed. requestRendererReset sets bit 4 before it is tested
				// below, so the renderer rebuild happens in this same frame.
				if(com.badlogic.gdx.Gdx.graphics.getWidth() != lastWidth || com.badlogic.gdx.Gdx.graphics.getHeight() != lastHeight){
					assert(currentScreen != null);

					resizeAll();
					
					suspendAll();
					
					requestRendererReset();
					lastWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
					lastHeight = com.badlogic.gdx.Gdx.graphics.getHeight();
				}
			}
			
			if((pendingFlags & 0x0008) == 0x0008){
				suspendAll();
			}

			if((pendingFlags & 0x0004) == 0x0004){
				renderer.reset();
			}
			
			// All handled bits are cleared together, and bits set between frames are handled at
			// the next frame.
			pendingFlags = 0;
		}

		// fixed 60 Hz update steps
		while (accumulator >= (1/60f)) {
			
			accumulator -= (1/60f);

			currentScreen.update();

		}

		renderer.registerPendingFonts();
		
		// An empty stack gives -1, and then neither drawing loop runs.
		int lastActiveLayout = screenStack.size() - 1;
		
		renderer.clearScreen();
		
		
		int i = lastActiveLayout;

		// walk down to the lowest screen that has to be drawn, then draw back up
		for (; i >= 0; i--) {
			BaseScreen n = (BaseScreen) screenStack.get(i);
	
			n.drawTo(renderer);
			if(!n.isFinished()){
				break;
			}
		}

		// The blend mode is reset and the batch flushed after every screen, so one screen's state
		// never reaches the next. When every screen is finished, drawing starts from the bottom one.
		for (i = Math.max(i, 0); i <= lastActiveLayout; i++) {
			((BaseScreen) screenStack.get(i)).drawBack(renderer);
			renderer.setBlend(Renderer.BlendMode.None);
			Renderer.clearDepth();
		}


	}

	/**
	 * Scale font.
	 *
	 * @param fontIndex the font index
	 * @param fontSize the font size
	 */
	public final void scaleFont(int fontIndex, int fontSize) {
		// The base scale is the requested size over the loaded size, for example 12 over 24 gives
		// 0.5. In the open bands below, the scale is multiplied so the screen ratio is treated as
		// the band's lower bound. Example: a longer side of 1700 gives 2.125, so the scale is
		// multiplied by 2/2.125. Ratios outside every band, such as 2.4, leave it unchanged.
		float fontScale = ((float) fontSize / fontSizes[fontIndex][densityLevel]);

		float screenRatio;
		if(com.badlogic.gdx.Gdx.graphics.getHeight() > com.badlogic.gdx.Gdx.graphics.getWidth())
			screenRatio = com.badlogic.gdx.Gdx.graphics.getHeight()
				/ 800f;
		else
			screenRatio = com.badlogic.gdx.Gdx.graphics.getWidth()
					/ 800f;
		if (screenRatio < 2.25f && screenRatio > 2) {
			fontScale *= 2d / screenRatio;
		} else if (screenRatio < 1.15f && screenRatio > 1) {
			fontScale *= 1d / screenRatio;
		} else if (screenRatio < 0.9f && screenRatio > 0.75f) {
			fontScale *= 0.75f / screenRatio;
		} else if (screenRatio < 0.65f && screenRatio > 0.5f) {
			fontScale *= 0.5f / screenRatio;
		} else if (screenRatio < 0.4f && screenRatio > 0.25f) {
			fontScale *= 0.25f / screenRatio;
		}

		// The font must already be loaded, which hasFont reports.
		com.badlogic.gdx.graphics.g2d.BitmapFont font = getFont(fontIndex);

		font.setScale(fontScale);
	}

	/**
	 * Push layout.
	 *
	 * @param layout
	 *            the layout
	 */
	protected final void pushScreen(BaseScreen layout) {
		// The previous screen drops its pointers and bounds so no touch stays active on it. A
		// screen that is already in the stack is moved to the top instead of being added twice,
		// and it then gets the input and one update.
		if (currentScreen != null) {
			currentScreen.getInputController().releaseAllPointers();
			currentScreen.clearBounds();
		}
		currentScreen = layout;

		if (screenStack.contains(currentScreen)) {
			screenStack.remove(currentScreen);
		}

		currentScreen.resize();
		currentScreen.clearBounds();

		screenStack.add(currentScreen);

		platform.getInput().setInputProcessor(currentScreen.getInputController());

		currentScreen.update();
	}

	/**
	 * Checks for font.
	 *
	 * @param index the index
	 * @return true, if successful
	 */
	public final boolean hasFont(int index) {
		// Builds the same name from fontNames, fontSizes and densityLevel as getFont does.
		return assetManager.isLoaded(fontNames[index]
				+ fontSizes[index][densityLevel] + ".fnt",
				com.badlogic.gdx.graphics.g2d.BitmapFont.class);

	}

	/**
	 * Gets the font.
	 *
	 * @param index the index
	 * @return the font
	 */
	public final com.badlogic.gdx.graphics.g2d.BitmapFont getFont(int index) {
		
		com.badlogic.gdx.graphics.g2d.BitmapFont font = (com.badlogic.gdx.graphics.g2d.BitmapFont) assetManager.get(fontNames[index]
						+ fontSizes[index][densityLevel]
						+ ".fnt", com.badlogic.gdx.graphics.g2d.BitmapFont.class);

		return font;

	}

	public final String getPath(String name) {
		return textureAtlas.findPageName(name);
	}

	@Override
	public final void pause() {
		// The next render re-applies the viewport and projection.
		pendingFlags |= 2;
	}

	@Override
	public void resume() {
		// The next render calls suspendAll.
		pendingFlags |= 8;
	}

	/**
	 * Reset volume.
	 *
	 * @param trackId the track id
	 */
	public void playTrack(int trackId) {
		// Only sets the player's volume to 1, with the same preconditions as setVolume.
		AudioResource p = (AudioResource) audioPlayers.get(trackId);
		p.setVolume(1);

	}

	@Override
	public final void dispose() {
		

		// currentScreen is cleared first so the assert in removeScreen holds for every screen as
		// the stack is emptied from the bottom.
		currentScreen = null;
		
		while (!screenStack.isEmpty()) {
			BaseScreen layout = (BaseScreen) screenStack.firstElement();
			removeScreen(layout);
		}

		audioPlayers.clear();
		renderer.dispose();
		assetManager.clearCache();
	}

	public final RegionSequence createLoadingSpinner() {

		String name1 = getPath("white");

		// Depends on the "white" page that create has already loaded.
		return new RegionSequence("loading", renderer,
				((AtlasTexture) assetManager.get(name1, AtlasTexture.class)),
				"loading", new com.badlogic.gdx.math.Vector2(1 * 2, 1 * 2));
	}

	public final ClippedSprite getSplashScreen() {

		String name1 = getPath("white");

		return new ClippedSprite("splash", renderer,
				((AtlasTexture) assetManager.get(name1, AtlasTexture.class)),
				"white");

	}

	public final ClippedSprite getBackground() {

		// The sprite is built once and the same instance is returned after that.
		if (background == null) {
			String name1 = getPath("background");

			background = new ClippedSprite("XApp-main-background", renderer,
					((AtlasTexture) assetManager.get(name1,
							AtlasTexture.class)), "background");
		}
		
		return background;
	}

	public final Renderer getRenderer() {
		return renderer;
	}

	public final com.badlogic.gdx.Application getApplication() {
		return application;
	}

	
	/**
	 * renderer.reset runs in the next frame's flag handling, or in the same frame when this is
	 * called from inside it.
	 */
	protected final void requestRendererReset(){
		pendingFlags |= 4;
	}
	
	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public final String getVersion() {
		return platform.getLoadingText();
	}
	/**
	 * Gets the resources.
	 *
	 * @return the resources
	 */
	public final AssetManager getResources() {
		return assetManager;
	}

	public final void finish() {
		// A current screen must exist, or this fails before the platform is told to finish.
		currentScreen.getInputController().releaseAllPointers();
		platform.finish();
	}

	/**
	 * Open store.
	 */
	public void openStore() {
		// storeUrl is protected and not final, so subclasses can point this call elsewhere.
		platform.openUrl(storeUrl);
	}

	/**
	 * Open developer page.
	 */
	public final void openDeveloperPage() {
		platform.openUrl(developerUrl);
	}
	
	/**
	 * Open website.
	 */
	public final void openWebsite(){
		platform.openUrl("http://www.libgdx.com/");
	}

	/**
	 * Exit.
	 */
	public final void exit() {
		platform.exit();
	}

}
