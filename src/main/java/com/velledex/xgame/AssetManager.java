/*
 * Wraps a libGDX asset manager that loads AtlasTexture assets through TextureLoader with an
 * internal-file resolver. load, get and isLoaded pass each path through GameApp.resolvePath with
 * the asset type before it reaches the inner manager. Assets are queued by load, and update or
 * finishLoading moves the queue forward. A static screen tier is computed once, when the class is
 * first initialized, from the larger screen dimension, so Gdx.graphics must be ready by then.
 */
package com.velledex.xgame;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.velledex.xgame.atlas.AtlasTexture;
import com.velledex.xgame.atlas.TextureLoader;

import java.io.File;

public final class AssetManager
{
	//===========================================================
	// Constants
	//===========================================================
	private static int screenTier = 0;
	public static File cacheDir = null;

	//===========================================================
	// Fields
	//===========================================================
	private final com.badlogic.gdx.assets.AssetManager manager = new com.badlogic.gdx.assets.AssetManager();
	private final GameApp settings;

	//===========================================================
	// Constructors
	//===========================================================
	public AssetManager(GameApp settings)
	{
		this.settings = settings;
		
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		this.manager.setLoader(AtlasTexture.class, 
				new TextureLoader(resolver));
	}
	
	/**
	 * The larger side picks the tier: 480x320 gives 480 and tier 0, 800x480 gives 800 and tier 1
	 * because the 800 bound is inclusive, and 1280x720 gives tier 2.
	 */
	static
	{
		float size;
		if (com.badlogic.gdx.Gdx.graphics.getWidth() > com.badlogic.gdx.Gdx.graphics.getHeight())
			size = com.badlogic.gdx.Gdx.graphics.getWidth();
		else
			size = com.badlogic.gdx.Gdx.graphics.getHeight();

		if (size < 600.0F)
			screenTier = 0;
		else if (size <= 800.0F)
			screenTier = 1;
		else
			screenTier = 2;
	}
	
	//===========================================================
	// Getters & Setters
	//===========================================================
	public static int getScreenTier()
	{
		return screenTier;
	}

	//===========================================================
	// Methods
	//===========================================================
	public final void clearCache()
	{
		this.manager.clear();
	}

	@SuppressWarnings("rawtypes")
	public final boolean isLoaded(String path, Class type)
	{
		// Callers pass the unresolved path. Each lookup resolves it against the type first, so
		// load, get and isLoaded must use the same type for one asset.
		path = GameApp.resolvePath(path, type);
		return this.manager.isLoaded(path);
	}
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Object get(String path, Class type)
	{
		path = GameApp.resolvePath(path, type);
		return this.manager.get(path, type);
	}


	/**
	 * Each call moves loading forward and returns true once every queued asset is loaded, which is
	 * what finishLoading waits for.
	 */
	public final boolean update()
	{
		return this.manager.update();
	}

	/**
	 * Blocks until every queued asset finishes loading.
	 */
	public final void finishLoading()
	{
		while (!update());
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void load(String path, Class type)
	{
		path = GameApp.resolvePath(path, type);
		this.manager.load(path, type);
	}

	/**
	 * Calls made directly on this manager skip resolvePath, so any path passed there must already
	 * be resolved.
	 */
	public final com.badlogic.gdx.assets.AssetManager getLoader()
	{
		return this.manager;
	}

}
