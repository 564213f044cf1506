/*
 * Exercises the static calls the game engine makes on KuruIra and checks their visible effects:
 * activities started, dialogs shown, notifications posted, SDK log lines and engine callbacks
 * awaited in the log. Sign-in flows are completed by building SignInActivity from the intent
 * KuruIra started for a result, clicking one of its buttons and passing its result back. The held
 * action, a tweet or a score submission, then goes on or reports failure.
 */
package jp.co.velsavex.KuruIra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import jp.co.velsavex.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.SignInActivity;

public class GameCallsTest extends AppTestBase {
  private static final String STORE = "market://details?id=jp.co.velsavex.KuruIra";

  /**
   * getNextStartedActivity takes the intent off the queue of started activities, so two calls in a
   * row read two different launches.
   */
  private String opened(KuruIra activity) {
    return shadowOf(activity).getNextStartedActivity().getDataString();
  }

  /** The player answers the stand-in sign-in screen that the activity started for a result. */
  private void signIn(KuruIra activity, int button) {
    // The started intent must target SignInActivity, and that same intent builds the screen, so
    // the screen sees whatever extras KuruIra put on it.
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
    SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
    ((LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
    // receiveResult hands the screen's result code and data to KuruIra as the answer to its
    // request; idle then runs whatever that queued on the main looper.
    shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    idle();
  }

  @Test
  public void reviewPopupOpensTheStorePageAndStopsAsking() {
    KuruIra activity = launch();
    KuruIra.showReviewPopup();
    AlertDialog rate = dialog();
    click(rate, AlertDialog.BUTTON_POSITIVE);
    assertEquals(STORE, opened(activity));
    // After the player rates, showReviewPopup opens no new dialog, since the latest dialog is
    // still the old one, while showReview still opens the store page directly.
    KuruIra.showReviewPopup();
    assertEquals(rate, dialog());
    KuruIra.showReview();
    assertEquals(STORE, opened(activity));
  }

  @Test
  public void reviewPopupDeclinedForGoodStopsAsking() {
    launch();
    KuruIra.showReviewPopup();
    AlertDialog rate = dialog();
    click(rate, AlertDialog.BUTTON_NEGATIVE);
    KuruIra.showReviewPopup();
    assertEquals(rate, dialog());
  }

  @Test
  public void popAdReviewRequestShowsOnce() {
    launch();
    assertTrue(KuruIra.showPopAdReviewRequestWithTag("review"));
    AlertDialog ad = dialog();
    assertEquals("popad-media: review", String.valueOf(shadowOf(ad).getMessage()));
    click(ad, AlertDialog.BUTTON_NEGATIVE);
    // The first request is shown and returns true; once dismissed with the negative button, the
    // same tag returns false.
    assertFalse(KuruIra.showPopAdReviewRequestWithTag("review"));
  }

  @Test
  public void sharingOpensTheUrlOrTheTweet() throws Exception {
    KuruIra activity = launch();
    KuruIra.launchWebView("http://localhost:8190/page");
    assertEquals("http://localhost:8190/page", opened(activity));
    // A first argument of 1 puts the number before the text and 0 puts it after: 1, 100, " points"
    // gives "100 points" and 0, 100, "Score: " gives "Score: 100".
    KuruIra.launchTwitter(1, 100, " points");
    assertEquals("100 points", Uri.parse(opened(activity)).getQueryParameter("text"));
    KuruIra.launchTwitter(0, 100, "Score: ");
    assertEquals("Score: 100", Uri.parse(opened(activity)).getQueryParameter("text"));
    KuruIra.launchTwitterWithMessage("hello");
    assertEquals("hello", Uri.parse(opened(activity)).getQueryParameter("text"));
    File image = new File(activity.getFilesDir(), "shot.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    KuruIra.launchTwitterWithImage("with image", image.getPath());
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("with image", share.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
  }

  @Test
  public void tweetRewardSignsInFirstAndReachesTheGame() throws Exception {
    KuruIra activity = launch();
    // The OAuth tweet first asks for sign-in; the tweet is posted and true is reported only after
    // button 1 signs in.
    KuruIra.oauthLaunchTwitterWithMessage("my tweet");
    idle();
    signIn(activity, 1);
    waitForLog("engine", "TwitterRewardHelper.tweetCompleted: true");
    assertTrue(logged("Twitter", "posted: my tweet"));
    // An image path that does not exist reports false without starting another sign-in.
    KuruIra.oauthLaunchTwitterWithImage("no image", "/no/such.png");
    waitForLog("engine", "TwitterRewardHelper.tweetCompleted: false");
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void tweetRewardCancelledSignInReportsFalse() throws Exception {
    KuruIra activity = launch();
    KuruIra.oauthLaunchTwitterWithMessage("my tweet");
    idle();
    // Button 2 cancels sign-in, and the tweet then reports false.
    signIn(activity, 2);
    waitForLog("engine", "TwitterRewardHelper.tweetCompleted: false");
  }

  @Test
  public void hintAlertChoiceReachesTheGame() throws Exception {
    launch();
    KuruIra.showHintAlert("Hint", 2);
    AlertDialog hint = dialog();
    assertEquals("Hint", title(hint));
    assertEquals("残りヒント: 2", String.valueOf(shadowOf(hint).getMessage()));
    // The same dialog answers both ways: negative reports hintSelected false and positive reports
    // true.
    click(hint, AlertDialog.BUTTON_NEGATIVE);
    waitForLog("engine", "HintHelper.hintSelected: false");
    click(hint, AlertDialog.BUTTON_POSITIVE);
    waitForLog("engine", "HintHelper.hintSelected: true");
  }

  @Test
  public void noHintsLeftSharingGivesOne() throws Exception {
    KuruIra activity = launch();
    KuruIra.showHintAlert("Hint", 0);
    // With zero hints left, the positive button starts a share chooser for a result instead of
    // using a hint; the hint is granted when that result comes back, even as RESULT_CANCELED.
    click(dialog(), AlertDialog.BUTTON_POSITIVE);
    IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
    assertFalse(logged("engine", "hintSelected"));
    shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
    waitForLog("engine", "HintHelper.hintSelected: true");
  }

  @Test
  public void localNotificationShowsAfterItsDelayUnlessCancelled() {
    launch();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    KuruIra.showFelloLocalNotification("Come back", 60, "Your stamina is full");
    KuruIra.showFelloLocalNotification("Cancelled", 30, "never");
    KuruIra.cancelFelloLocalNotification("Cancelled");
    // At 59 seconds nothing is posted; at 60 only the first notification appears, since the
    // 30-second one was cancelled before its time.
    ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
    assertEquals(0, shadowOf(manager).getAllNotifications().size());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(1, shadowOf(manager).getAllNotifications().size());
    Notification shown = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Come back", shadowOf(shown).getContentTitle());
    assertEquals("Your stamina is full", shadowOf(shown).getContentText());
  }

  @Test
  public void analyticsEventsAreLogged() {
    launch();
    // A game count of 3 is logged as the event GAME_COUNT:3, while a named event keeps its name.
    KuruIra.reportFlurryWithGameCount(3);
    KuruIra.reportFlurryWithEvent("STAGE_CLEAR");
    assertTrue(logged("FlurryAgent", "event: GAME_COUNT:3"));
    assertTrue(logged("FlurryAgent", "event: STAGE_CLEAR"));
  }

  @Test
  public void leaderboardSignsInThenSubmitsTheScoreAndShowsIt() {
    KuruIra activity = launch();
    // A score reported before sign-in is not submitted. Once rankingShowLeaderBoard(0) has signed
    // in, it goes to leaderboard-world, and later scores are submitted at once.
    KuruIra.rankingReportScore(500, 0);
    assertFalse(logged("GamesClient", "score submitted"));
    KuruIra.rankingShowLeaderBoard(0);
    idle();
    signIn(activity, 1);
    assertTrue(logged("GamesClient", "score submitted to leaderboard-world: 500"));
    IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("leaderboard-world", board.intent.getStringExtra("leaderboard"));
    KuruIra.rankingReportScore(700, 0);
    assertTrue(logged("GamesClient", "score submitted to leaderboard-world: 700"));
  }

  @Test
  public void indicatorShowsAndHidesFromAnotherThread() throws Exception {
    launch();
    // Both calls run off the UI thread, and the progress dialog is checked only after the main
    // looper has been idled.
    Thread show = new Thread(KuruIra::showIndicator);
    show.start();
    show.join();
    idle();
    Dialog indicator = ShadowDialog.getLatestDialog();
    assertTrue(indicator instanceof ProgressDialog && indicator.isShowing());
    Thread hide = new Thread(KuruIra::hideIndicator);
    hide.start();
    hide.join();
    idle();
    assertFalse(indicator.isShowing());
  }
}
