package com.velledex.xgame;

import com.velledex.xgame.listener.Listener;

import java.io.File;

/**
 * Services provided by the platform harness.
 */
public interface PlatformServices {
	
	/**
	 * Input, achievements, scores and the ad banner.
	 */
	public com.badlogic.gdx.Input getInput();
	public void unlockAchievement(String id);
	public void submitScore(String id, long score);
	public void showAds();
	
	public void openUrl(String url);
	public void exit();
	public void openDashboard();
	
	public String getLoadingText();
	
	/** Provides the platform's database. */
	public Listener getDatabase();
	
	/** Starts the third-party services. */
	public void startServices();
	
	/** Closes the host. */
	public void finish();
	
	public File getStorageDir();
}
