package com.velledex.xgame.f;

import com.velledex.xgame.AssetManager;

public class SoundEffect extends AudioResource {

	private com.badlogic.gdx.audio.Sound sound=null;

	/**
	 * Creates a new {@code SoundEffect}
	 * @param name    Name of sound file. Have file extension.
	 * @param assets  Asset manager wrapper
	 */
	public SoundEffect(String name,AssetManager assets) {
		super(name,assets);
	}

	private boolean isLoaded() {
		return assets.isLoaded(name, com.badlogic.gdx.audio.Sound.class);
	}
	
	@Override
	public final void load() {
		assets.load(name, com.badlogic.gdx.audio.Sound.class);
	}

	@Override
	public final void setVolume(float volume) {
		assert volume<=1;
		assert volume>=0; 
		// A volume of zero is ignored here, so a silent request never forces the sound to load.
		if (volume>0) {
			if (sound==null && volume>0) {
				boolean loaded=isLoaded();
				if (!loaded) {
					// Blocks until every queued asset finishes loading, then checks again; if the
					// sound still isn't loaded, nothing happens.
					assets.finishLoading();
					loaded=isLoaded();				
				}
				if (loaded) {
					// load sound here
					sound=(com.badlogic.gdx.audio.Sound)assets.get(name, com.badlogic.gdx.audio.Sound.class);
				}
			}
			if (sound!=null) {
				sound.play(volume);
			}
		}
	}

}
