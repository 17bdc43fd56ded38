package com.velledex.xgame.f;

import com.velledex.xgame.AssetManager;

/**
 * Resource for audio data that may be played back
 */
public abstract class AudioResource {

	/**
	 * The name is the asset key with its file extension; subclasses look it up in the asset
	 * manager by this name and their own audio type.
	 */
	protected String name;
	protected AssetManager assets;
	
	/**
	 * Creates a new {@code AudioResource}
	 * @param name     Title name. Title has file extension
	 * @param assets   Asset manager wrapper
	 */
	public AudioResource(String name,AssetManager assets) {
		this.name=name;
		this.assets=assets;
	}
	
	/**
	 * Sets volume of playback. Loads the title into audio memory if not loaded.
	 * 
	 * @param volume   Volume: 0 = silence, 1 = full volume
	 */
	public abstract void setVolume(float volume);

	/**
	 * Queues this audio data for loading
	 */
	public abstract void load();

}
