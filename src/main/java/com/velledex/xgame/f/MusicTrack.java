/*
 * Plays a libGDX Music asset as background music, starting and stopping it from volume changes
 * alone. On the first nonzero volume, setVolume fetches the Music from the asset manager; if
 * load() was not called earlier, it blocks on finishLoading for everything queued.
 */
package com.velledex.xgame.f;

import com.velledex.xgame.AssetManager;

/**
 * Music suitable for background.
 */
public class MusicTrack extends AudioResource {

	private com.badlogic.gdx.audio.Music music=null;
	private boolean playing=false;
	private float volume;
	
	/**
	 * Creates a new {@code MusicTrack}
	 * @param name	Name of sound file. Have file extension.
	 * @param assets	Asset manager wrapper
	 */
	public MusicTrack(String name,AssetManager assets) {
		super(name, assets);
	}

	private boolean isLoaded() {
		return assets.isLoaded(name, com.badlogic.gdx.audio.Music.class);
	}
	
	@Override
	public final void load() {
		assets.load(name, com.badlogic.gdx.audio.Music.class);
	}

	@Override
	public final void setVolume(float volume) {
		assert volume<=1;
		assert volume>=0;
		// A zero volume never triggers loading.
		if (music==null && volume>0) {
			boolean loaded=isLoaded();
			if (!loaded) {
				// Blocks until every queued asset has finished loading, not only this one.
				assets.finishLoading();
				loaded=isLoaded();				
			}
			if (loaded) {
				music=(com.badlogic.gdx.audio.Music)assets.get(name, com.badlogic.gdx.audio.Music.class);
			}
		}
		if (music!=null) {
			if (volume>0) {
				if (!playing) {
					music.play();
					music.c();
					music.setVolume(volume);
					playing=true;
				}
				else {
					// Skips the call when the volume is unchanged, e.g. 0.5 after 0.5.
					if (volume!=this.volume) {
						music.setVolume(volume);
					}
				}
				this.volume=volume;
			}
			else {
				// Volume 0 stops playback, so a later nonzero volume restarts it.
				if (playing) {
					playing=false;
					music.setVolume(0);
					music.stop();
				}
			}
		}
	}
	
}
