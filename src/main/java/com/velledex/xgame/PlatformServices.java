package com.velledex.xgame;

import com.velledex.xgame.listener.Listener;

import java.io.File;

/**
 * Services provided by the platform harness.
 */
public interface PlatformServices {
	
	/**
	 * Preference access and persistence. flush writes pending changes to storage.
	 */
	public com.badlogic.gdx.Input getInput();
	public void deletePreference(String key);
	public void putLong(String key, long v);
	public void flush();
	
	public void openPreferences(String id);
	public void openStore();
	public void shareGame();
	
	public String getVersionName();
	
	/** Provides an interface to the ad system of the platform*/
	public Listener getAdService();
	
	/** Hides any visible ads. */
	public void hideAds();
	
	/** Closes the host. */
	public void finish();
	
	public File getStorageDir();
}
