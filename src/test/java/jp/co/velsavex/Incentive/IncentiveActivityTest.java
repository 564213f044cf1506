/*
 * Drives the rewarded-video paths of IncentiveActivity and AdColonyHelper inside a launched
 * KuruIra activity. Each test answers the video dialog with its positive or negative button and
 * then waits for the engine log line that reports the result as true or false. The AdColony checks
 * also assert that no listener stays registered once a result is reported. The Unity Ads check
 * shows that a video can be shown only after the main looper has run for a second.
 */
package jp.co.velsavex.Incentive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import java.util.concurrent.TimeUnit;
import jp.co.velsavex.AppTestBase;
import jp.co.velsavex.KuruIra.KuruIra;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class IncentiveActivityTest extends AppTestBase {
  /**
   * Answers the video dialog currently showing; the tests then expect true in the log after the
   * positive button and false after the negative one.
   */
  private void watch(int button) {
    AlertDialog video = dialog();
    click(video, button);
  }

  @Test
  public void adColonyVideoReportsWatchedOrSkippedOnce() throws Exception {
    launch();
    IncentiveActivity.showVideoAdColony();
    watch(AlertDialog.BUTTON_POSITIVE);
    waitForLog("engine", "IncentiveActivity.videoAdCompleted: true");
    assertNull(AdColonyHelper.getAdColonyListener());
    IncentiveActivity.showVideoAdColony();
    watch(AlertDialog.BUTTON_NEGATIVE);
    waitForLog("engine", "IncentiveActivity.videoAdCompleted: false");
  }

  @Test
  public void unityAdsVideoShowsOnlyWhenReady() throws Exception {
    launch();
    // Before the looper has advanced a second, the ad is not ready and no dialog is opened.
    assertFalse(IncentiveActivity.isEnableShowUnityAd());
    assertFalse(IncentiveActivity.showVideoUnityAd());
    assertNull(dialog());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(IncentiveActivity.isEnableShowUnityAd());
    assertTrue(IncentiveActivity.showVideoUnityAd());
    watch(AlertDialog.BUTTON_POSITIVE);
    waitForLog("engine", "IncentiveActivity.videoAdCompleted: true");
    assertTrue(IncentiveActivity.showVideoUnityAd());
    watch(AlertDialog.BUTTON_NEGATIVE);
    waitForLog("engine", "IncentiveActivity.videoAdCompleted: false");
  }

  @Test
  public void adColonyHelperReportsThroughItsOwnNative() throws Exception {
    KuruIra activity = launch();
    AdColonyHelper.showVideoAd(activity);
    watch(AlertDialog.BUTTON_POSITIVE);
    waitForLog("engine", "AdColonyHelper.videoAdCompleted: true");
    assertNull(AdColonyHelper.getAdColonyListener());
  }
}
