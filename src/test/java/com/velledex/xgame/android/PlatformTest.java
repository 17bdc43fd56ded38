/*
 * Checks the Android host under the marble game: where the ad banner sits and whether it shows as
 * its handler messages arrive, the services started with the activity's keys, share and dashboard
 * requests through the host's message handler, and play going on after a pause and a switch to
 * landscape. Each test resets the calls recorded by OpenFeint and HeyzapLib before a fresh
 * three-second launch, and reads private host fields by reflection.
 */
package com.velledex.xgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.velledex.marblebreaker.MarbleBreakerActivity;
import com.velledex.xgame.Driver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Android host's jobs: the ad banner, the services, the lifecycle and size changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class PlatformTest {

	private Driver<MarbleBreakerActivity> game;

	@Before
	public void start() {
		OpenFeint.reset();
		HeyzapLib.reset();
		game = Driver.start(MarbleBreakerActivity.class, 3000);
	}

	/**
	 * The field is looked up on XGameAndroid, where it is declared, not on the game's activity
	 * class.
	 */
	private Object field(String name) throws Exception {
		java.lang.reflect.Field field = XGameAndroid.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game.activity);
	}

	/**
	 * True when the view's RelativeLayout parameters set the rule verb to TRUE; a view in another
	 * kind of layout makes the cast throw.
	 */
	private static boolean rule(View view, int verb) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb] == RelativeLayout.TRUE;
	}

	@Test
	public void theAdBannerShowsAtTheTopOnceAnAdArrivesAndFollowsItsMessages() throws Exception {
		// The banner, found by id 2, is the last child of its layout, so it is drawn over the game
		// view; one load has been asked for.
		AdView ad = (AdView) game.activity.findViewById(2);
		assertEquals("marblebreaker-ad-unit", ad.getAdUnitId());
		assertSame(AdSize.BANNER, ad.getAdSize());
		ViewGroup layout = (ViewGroup) ad.getParent();
		assertSame(ad, layout.getChildAt(layout.getChildCount() - 1));
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(rule(ad, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(1, ad.getLoadCount());

		AdBanner banner = (AdBanner) field("adBanner");
		// Message 2 moves the banner to the bottom, message 0 hides it, and showAds brings it back
		// at the top.
		banner.getHandler().sendEmptyMessage(2);
		game.run(100);
		assertTrue(rule(ad, RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(View.VISIBLE, ad.getVisibility());
		banner.getHandler().sendEmptyMessage(0);
		game.run(100);
		assertEquals(View.GONE, ad.getVisibility());
		((XGameAndroid) game.activity).showAds();
		game.run(100);
		assertTrue(rule(ad, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(View.VISIBLE, ad.getVisibility());

		// A failed ad hides the banner until a refresh brings a new one.
		banner.onFailedToReceiveAd();
		assertEquals(View.GONE, ad.getVisibility());
		// Message 3 asks for a second load, and the banner shows again.
		banner.getHandler().sendEmptyMessage(3);
		game.run(100);
		assertEquals(2, ad.getLoadCount());
		assertEquals(View.VISIBLE, ad.getVisibility());

		// Destroying the activity also destroys the ad view.
		game.controller.pause().stop().destroy();
		assertTrue(ad.isDestroyed());
	}

	@Test
	public void theServicesStartWithTheActivitysKeysAndTakeShareAndDashboardMessages() throws Exception {
		assertTrue(OpenFeint.isInitialized());
		assertEquals("marblebreaker-app-key", OpenFeint.getSettings().getAppKey());
		assertEquals("marblebreaker-product-secret", OpenFeint.getSettings().getProductSecret());
		assertEquals("marblebreaker-app-secret", OpenFeint.getSettings().getAppSecret());
		// Heyzap was started once, with false.
		assertEquals(List.of("start false"), HeyzapLib.getCalls());

		android.os.Handler handler = (android.os.Handler) field("messageHandler");
		// Message 2 shares the text under msg in its Bundle; without data it shares with no text.
		Message share = Message.obtain(handler, 2);
		Bundle text = new Bundle();
		text.putString("msg", "Marble Breaker");
		share.setData(text);
		share.sendToTarget();
		Message.obtain(handler, 2).sendToTarget();
		((XGameAndroid) game.activity).openDashboard();
		game.run(100);
		assertEquals(List.of("start false", "share Marble Breaker", "share"), HeyzapLib.getCalls());
		assertEquals(1, Dashboard.getOpenCount());
	}

	@Test
	public void theGameGoesOnAfterAPauseAndASizeChange() {
		// The resume after the pause is OpenFeint's second, after the one at launch.
		game.controller.pause();
		game.run(1000);
		game.controller.resume();
		game.run(500);
		assertEquals(2, OpenFeint.getResumeCount());
		assertTrue(game.shows("Main Menu"));
		game.tap("Play");
		assertTrue(game.shows("Select Mode"));

		float before = game.find("Select Mode").x;
		// Switches to 800 by 480; the mode title moves to within 2 pixels of x 400 and the menu
		// still takes taps.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp");
		game.controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		game.run(500);
		assertTrue(game.texts().toString(), game.shows("Select Mode"));
		assertEquals(400, game.find("Select Mode").x, 2);
		assertFalse(before == game.find("Select Mode").x);
		game.tap("Standard");
		assertTrue(game.shows("Select Level"));
	}
}
