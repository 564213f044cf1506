/*
 * Checks what a KuruIra launch does: a full-screen window, a splash image first in the engine
 * frame and each ad, analytics and games helper set up as its log line shows. It also checks the
 * news popup, chosen from launch count, network, recom.json, splspf.json, locale and installed
 * packages. Settings from splspf.json reach IncentiveActivity's getters, and lifecycle steps reach
 * the helpers. The default locale is restored after each test because one test switches it to
 * Japan.
 */
package jp.co.velsavex.KuruIra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.Locale;
import jp.co.velsavex.AppTestBase;
import jp.co.velsavex.Incentive.IncentiveActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class LaunchTest extends AppTestBase {
  private final Locale locale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(locale);
  }

  @Test
  public void launchShowsTheSplashOverTheEngineFrameAndSetsUpEveryHelper() throws Exception {
    KuruIra activity = launch();
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    FrameLayout engineFrame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(engineFrame.getChildAt(0) instanceof ImageView);
    String[][] setUp = {
      {"FlurryAgent", "init: flurry-key"}, {"FlurryAgent", "session started"},
      {"LiveAid", "preloading kuruira-aid-media"}, {"LiveAid", "preloading kuruira-aid-exit"},
      {"nend", "interstitial loaded"}, {"nend", "icons loaded"}, {"nend", "rectangle loaded"},
      {"i-mobile", "preloading imobile-spot"}, {"PopAdHelper", "Initializing PopAd"},
      {"Fello", "init: fello-app"}, {"AdColony", "configure: adcolony-app"}, {"UnityAds", "init: unityads-game"},
      {"GamesClient", "connected"}, {"CheckSplSpfJson", "news:1 wall:P"}
    };
    // Each helper is checked by log tag and message, and the pair doubles as the assertion
    // message, so a failure names the helper that was not set up.
    for (String[] helper : setUp) {
      assertTrue(helper[0] + ": " + helper[1], logged(helper[0], helper[1]));
    }
    // The launch must also send a request carrying pattern_id=launch.
    waitForRequest("pattern_id=launch");
  }

  @Test
  public void firstAndOfflineLaunchesShowNoNews() {
    launch();
    // The first launch stores a LaunchCount of 1 and shows no popup, and a later launch while
    // offline still shows none.
    assertEquals(1, prefs("NewsPopUp").getInt("LaunchCount", 0));
    assertNull(dialog());
    offline();
    relaunch();
    assertNull(dialog());
  }

  @Test
  public void laterLaunchShowsTheRecommendationAndYesOpensIt() {
    KuruIra activity = relaunch();
    AlertDialog news = dialog();
    assertEquals("Hot News!", title(news));
    // Showing the popup and tapping Yes each log a Flurry event, and Yes opens the recommended URL
    // with ACTION_VIEW.
    assertTrue(logged("FlurryAgent", "event: POPUP_SHOW:Other"));
    click(news, AlertDialog.BUTTON_POSITIVE);
    assertTrue(logged("FlurryAgent", "event: POPUP_TAP_YES:Other"));
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("http://localhost:8190/recommended", opened.getDataString());
  }

  @Test
  public void recommendationTitleWithoutBracketsIsLoggedWhole() throws Exception {
    json("recom.json", "{\"flg\": true, \"scheme\": \"jp.co.velsavex.Other\", \"title\": \"New game\", \"url\": \"http://localhost/\"}");
    relaunch();
    assertEquals("Hot News!", title(dialog()));
    // A title without brackets, here "New game", goes into the POPUP_SHOW event unchanged.
    assertTrue(logged("FlurryAgent", "event: POPUP_SHOW:New game"));
  }

  @Test
  public void recommendationIsInJapaneseOnJaJp() {
    Locale.setDefault(Locale.JAPAN);
    relaunch();
    // Under Locale.JAPAN the popup uses its Japanese title.
    assertEquals("お知らせ", title(dialog()));
  }

  @Test
  public void recommendationNeedsItsFlagAndTheAppNotInstalled() throws Exception {
    // No popup appears while jp.co.velsavex.Other is installed, nor when recom.json names an
    // uninstalled package but has flg false.
    PackageInfo other = new PackageInfo();
    other.packageName = "jp.co.velsavex.Other";
    shadowOf(app.getPackageManager()).installPackage(other);
    relaunch();
    assertNull(dialog());
    json("recom.json", "{\"flg\": false, \"scheme\": \"jp.co.velsavex.Another\", \"title\": \"「A」\", \"url\": \"http://localhost/\"}");
    launch();
    assertNull(dialog());
  }

  @Test
  public void newsType2ShowsLiveAid() throws Exception {
    json("splspf.json", "{\"news_type\": \"2\"}");
    relaunch();
    // news_type 2 shows a LiveAid popup instead, which appears later and so is awaited.
    waitFor("LiveAid popup", () -> dialog() != null);
    assertTrue(title(dialog()).startsWith("LiveAid"));
  }

  @Test
  public void settingsComeFromTheSettingsJson() throws Exception {
    launch();
    // Without those keys in splspf.json the values are 10, 20 and 3; keys present there replace
    // them on the next launch.
    assertEquals(10, IncentiveActivity.getIncentiveRate_AC());
    assertEquals(20, IncentiveActivity.getIncentiveRate_UA());
    assertEquals(3, IncentiveActivity.getVideoAdFrequency());
    json("splspf.json", "{\"incentive_rate_ac\": 15, \"incentive_rate_ua\": 25, \"video_ad_frequency\": 5}");
    launch();
    assertEquals(15, IncentiveActivity.getIncentiveRate_AC());
    assertEquals(25, IncentiveActivity.getIncentiveRate_UA());
    assertEquals(5, IncentiveActivity.getVideoAdFrequency());
  }

  @Test
  public void lifecycleReachesTheHelpers() {
    KuruIra activity = launch();
    Intent next = new Intent(app, KuruIra.class).putExtra("n", 1);
    controller.newIntent(next);
    assertEquals(next, activity.getIntent());
    controller.pause();
    assertTrue(logged("nend", "rectangle paused") && logged("nend", "icons paused"));
    assertTrue(logged("LiveAid", "preloading stopped") && logged("AdColony", "pause"));
    controller.stop();
    assertTrue(logged("FlurryAgent", "session ended") && logged("GamesClient", "disconnected"));
    FrameLayout engineFrame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    int views = engineFrame.getChildCount();
    controller.destroy();
    // Destroying the activity removes three views from the engine frame and kills the process.
    assertEquals(views - 3, engineFrame.getChildCount());
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }
}
