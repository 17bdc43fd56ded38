package com.velledex.marblebreaker;

import com.velledex.xgame.GameApp;
import com.velledex.xgame.android.XGameAndroid;

/**
 * The launcher Activity: it hosts the game and names the ids of its ad, leaderboard and share
 * services.
 */
public final class MarbleBreakerActivity extends XGameAndroid {

	static {
		// Set in a static block, so the ids are in place before any instance of the Activity
		// exists.
		heyzapId = "marblebreaker-ad-unit";
		appKey = "marblebreaker-app-key";
		productKey = "marblebreaker-product-key";
		productSecret = "marblebreaker-product-secret";
		appSecret = "marblebreaker-app-secret";
	}

	@Override
	protected GameApp createGame() {
		return new MarbleMainGame(this);
	}
}
