/*
 * Hosts a libGDX game in an Android activity and supplies its PlatformServices. Subclasses provide
 * createGame and set the static keys and flags that onCreate and the startup message read;
 * onCreate builds a full-screen RelativeLayout holding the game view and, when heyzapId is set, an
 * ad banner over it. Score, achievement, dashboard and startup requests become Messages for
 * messageHandler, so OpenFeint and Heyzap calls run on the activity's thread; achievementIds stays
 * null until the startup message, code 4, is handled with appSecret set.
 */
package com.velledex.xgame.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.Gdx;
import com.heyzap.sdk.HeyzapLib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.velledex.xgame.GameApp;
import com.velledex.xgame.PlatformServices;
import com.velledex.xgame.listener.Listener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class XGameAndroid extends AndroidApplication implements PlatformServices {
  private static List pendingList;
  public static List achievementIds;
  /**
   * When set, the OpenFeint options get RequestedOrientation 0.
   */
  protected static boolean landscape;
  /**
   * Selects GL20 in the libGDX configuration.
   */
  protected static boolean debugMode;
  /**
   * Ad unit id for the banner; when it is null, no banner is created.
   */
  protected static String heyzapId;
  
  static {
    pendingList = null;
    achievementIds = null;
    landscape = false;
    debugMode = false;
    heyzapId = null;
  }
  private DbAdapter db; 
  /**
   * Inner Handler created as a field of the activity, so it runs on the looper of the thread that
   * constructs the activity.
   */
  private final class MessageHandler extends Handler {
    private XGameAndroid activity;

    public MessageHandler(XGameAndroid activity) {
      this.activity = activity;
    }
    
  @Override
    public final void handleMessage(Message msg) {
    try {
      Bundle data = msg.getData();
      switch(msg.what) {
      case 4: {
          HeyzapLib.load(activity, false);
          // Heyzap always loads, but OpenFeint setup, including a fresh empty achievementIds list,
          // happens only when appSecret is set.
          if(appSecret != null) {
              Map options = new HashMap();
              options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
              if(landscape) {
                  options.put("RequestedOrientation", 0);
              }
              OpenFeintSettings settings = new OpenFeintSettings(appKey, productKey, productSecret, appSecret, options);
              achievementIds = new ArrayList();
              OpenFeint.initialize(activity, settings, new OpenFeintDelegate() {
              });
          }
          break;
      }
      case 0:
        String id = data.getString("id");
        long val = msg.getData().getLong("value");
        Leaderboard l = new Leaderboard(id);
        Score score = new Score(val, null);
        // Both callbacks are empty, so a failed submission leaves no trace.
        score.submitTo(l, new Score.SubmitToCB() {
          @Override
          public void onSuccess(boolean newHighScore) {
          }
          @Override
          public void onFailure(String reason) {
          }
        });
        break;
      // An id already in the list and marked is skipped; otherwise it is marked, or added
      // marked, and unlocked, so each id unlocks at most once per run.
      case 1:
          id = data.getString("id");
          // Unknown achievements and ones not yet marked get unlocked.
          boolean unlock = true;
          for(Achievement value : (List<Achievement>) achievementIds) {
              if(value.resourceID().compareTo(id) == 0) {
                  if(value.isUnlocked) {
                      unlock = false;
                  } else {
                      value.isUnlocked = true;
                  }
                  break;
              }
          }
          if(unlock) {
              Achievement a = new Achievement(id);
              a.isUnlocked = true;
              achievementIds.add(a);
              a.unlock(new Achievement.UnlockCB() {
                  @Override
                  public void onSuccess(boolean newUnlock) {
                  }
                  
                  @Override
                  public void onFailure(String exceptionMessage) {
                  }
              });
          }
          break;
      case 2:
          // A missing msg key gives a plain check-in; otherwise the text goes with it.
          String text = data.getString("msg");
          if(text == null) {
            HeyzapLib.checkin(activity);
          } else {
            HeyzapLib.checkin(activity, text);
          }
          break;
      case 3:
        Dashboard.open();
        break;
      default:
        // assert false throws AssertionError, an Error rather than an Exception, so when
        // assertions are on the catch below does not swallow it.
        assert false;
      }
    } catch(Exception e) { }
  }
  }

  protected static String productKey;
  protected static String productSecret;
  protected static String appKey;
  protected static String appSecret;

  private MessageHandler messageHandler = new MessageHandler(this);
  
  private AdBanner adBanner;
  
  private View gameView;
  
  protected abstract GameApp createGame();
  
  @Override
  public final void submitScore(String id, long score) {
    // With no OpenFeint user logged in, the score is dropped; the id and value keys must match
    // what case 0 reads.
    if(OpenFeint.isUserLoggedIn()) {
      Bundle scorePush = new Bundle();
      scorePush.putString("id", id);
      scorePush.putLong("value", score);
      Message scoreSend = new Message();
      scoreSend.what = 0;
      scoreSend.setData(scorePush);
      this.messageHandler.sendMessage(scoreSend);
    }
  }
  
  @Override
  public final void showAds() {
    if(adBanner != null) {
      // Code 1 places the banner at the top; it still stays hidden until an ad has been received.
      adBanner.getHandler().sendEmptyMessage(1);
    }
  }
  
  @Override
  public final void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity( intent );
    
  }
  
  @Override
  public final void unlockAchievement(String id) {
	  if(OpenFeint.isUserLoggedIn()) {
		Bundle achievementRemove = new Bundle();
		achievementRemove.putString("id", id);
		Message achSend = new Message();
		achSend.what = 1;
		achSend.setData(achievementRemove);
		this.messageHandler.sendMessage(achSend);
	}
  }
  
  @Override
  public final String getLoadingText() {
	  return "Loading";
  }
  
  @Override
  public final void exit() {
        Gdx.app.exit();
  }
  
  @Override
  public final void openDashboard() {
      // Unlike scores and achievements, no login check guards this.
      Bundle shareRequest = new Bundle();
      Message shareSend = new Message();
      shareSend.what = 3;
      shareSend.setData(shareRequest);
      this.messageHandler.sendMessage(shareSend);
  }
  
  @Override
  public final Listener getDatabase() {
      if(db == null) {
          // The application context lets the adapter outlive this activity; callers then call
          // onArgs and onStart before any query.
          db = new DbAdapter(this.getApplicationContext());
      }
	  return db;
  }
  
  @Override
  public final void startServices() {
    Message displaySend = new Message();
    displaySend.what = 4;
    this.messageHandler.sendMessage(displaySend);
  }
  
  @Override
  public final File getStorageDir() {
  	// The cache directory, which Android may clear when storage runs low.
  	return this.getCacheDir();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RelativeLayout relativeLayout = new RelativeLayout(this);
    // requestWindowFeature must be called before setContentView, which comes last here.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
    AndroidApplicationConfiguration mConfig = new AndroidApplicationConfiguration();  
    mConfig.useGL20 = debugMode;  
    mConfig.touchSleepTime = 0;
    mConfig.numSamples = 0;
    mConfig.useAccelerometer = false;
    mConfig.useCompass = false;
    mConfig.useWakelock = false;
    // initializeForView builds the game view without setting it as content, so it can be placed in
    // the layout below.
    gameView = initializeForView(createGame(), mConfig);
    this.gameView.setId(1);
    if(XGameAndroid.heyzapId != null) {
    AdConfig adConfig = new AdConfig();
    adConfig.title = "game";
    adConfig.subtitle = "tv";
    adConfig.category = "free";
    adConfig.mode = "online";
    // The banner width uses the shorter side of the screen, so rotation does not change the ad
    // size. The view is not laid out yet, so its own size would still be 0.
    int width = getResources().getDisplayMetrics().widthPixels;
    if(getResources().getDisplayMetrics().heightPixels < width) {
    	width = getResources().getDisplayMetrics().heightPixels;
    }
     adBanner = new AdBanner(this, relativeLayout, XGameAndroid.heyzapId, width);
    }
    relativeLayout.addView(gameView);
    if(adBanner != null) {
      // The banner was added to the layout in its constructor, before the game view, so it is
      // brought to the front to draw over the game.
      adBanner.adView.bringToFront();
    }
    setContentView(relativeLayout);
  }

  @Override
  public void onDestroy() {
    if(adBanner != null) {
      // The ad view is released before OpenFeint exits and the activity is torn down.
      adBanner.destroyAd();
    }
      OpenFeint.onExit();
	super.onDestroy();
  }
  @Override
  protected void onResume() {
      super.onResume();
      OpenFeint.onResume();
  }
}
