/*
 * Checks which ad views and dialogs KuruIra shows as the game enters scenes, asks for
 * interstitials, wall or exit ads, and as the player presses back. Views are found by walking the
 * window's view tree: banners by a text label inside them and the house ad as its WebView's
 * parent. Visibility is read straight from each view. Settings are changed by writing a JSON file
 * and launching again.
 */
package jp.co.velsavex.KuruIra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import com.socdm.d.adgeneration.ADG;
import java.util.function.Predicate;
import jp.co.velsavex.AppTestBase;
import jp.co.velsavex.Advertising.Providers.NyokiAdBanner;
import net.nend.android.NendAdIconLayout;
import org.junit.Test;

public class AdsTest extends AppTestBase {
  private KuruIra activity;

  /**
   * Pre-order depth-first search: the root is tested before its children, and children in index
   * order, so the first match in that order wins and null means none matched.
   */
  private View find(View root, Predicate<View> match) {
    if (match.test(root)) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = find(((ViewGroup) root).getChildAt(i), match);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The banner, in the engine frame, that holds a view labelled with text. */
  private View banner(String text) {
    // Child 0 of the content view is the engine frame, and each of its direct children counts as
    // one banner; the label search goes inside a child only to decide whether to return that
    // child.
    ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    for (int i = 0; i < frame.getChildCount(); i++) {
      View child = frame.getChildAt(i);
      if (find(child, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null) {
        return child;
      }
    }
    return null;
  }

  private boolean shown(View view) {
    return view.getVisibility() == View.VISIBLE;
  }

  private View houseAd() {
    return (View) find(activity.getWindow().getDecorView(), v -> v instanceof WebView).getParent();
  }

  private String message(AlertDialog dialog) {
    return String.valueOf(shadowOf(dialog).getMessage());
  }

  @Test
  public void scenesShowTheirAdsAndHideTheOthers() throws Exception {
    activity = launch();
    Thread engine = new Thread(() -> { KuruIra.onSceneEnter(3); KuruIra.onSceneEnter(3); }); // both before the UI thread runs
    engine.start();
    engine.join();
    idle();
    KuruIra.onSceneEnter(1);
    idle();
    // After scene 1, no ImageView remains under the content view, so the launch splash has been
    // removed.
    assertNull(find(activity.findViewById(android.R.id.content), v -> v instanceof android.widget.ImageView));
    // Scene 1 shows the icon banner and house ad but neither rectangle; scene 3 hides all four;
    // scene 6 shows the icon banner and the end rectangle only.
    assertTrue(shown(banner("icon")) && shown(houseAd()));
    assertFalse(shown(banner("nend-rect-key")) || shown(banner("nend-rect-end-key")));
    KuruIra.onSceneEnter(3);
    idle();
    assertFalse(shown(banner("icon")) || shown(banner("nend-rect-key")) || shown(banner("nend-rect-end-key")) || shown(houseAd()));
    KuruIra.onSceneEnter(6);
    idle();
    assertTrue(shown(banner("icon")) && shown(banner("nend-rect-end-key")));
    assertFalse(shown(banner("nend-rect-key")) || shown(houseAd()));
    // With a 1280 by 720 window the icon banner is laid out 720 wide, and that engine-frame child
    // is the NendAdIconLayout itself.
    KuruIra.setWindowSize(1280, 720);
    idle();
    assertEquals(720, banner("icon").getLayoutParams().width);
    assertTrue(banner("icon") instanceof NendAdIconLayout);
  }

  @Test
  public void interstitialsShowTheirAds() throws Exception {
    activity = launch();
    // Index 0 gives the nend interstitial, 1 gives PopAd and 2 gives the LiveAid on-demand ad,
    // which appears later and so is awaited rather than read at once.
    KuruIra.showOptionalAd(0);
    assertEquals("nend interstitial", title(dialog()));
    KuruIra.showOptionalAd(1);
    assertEquals("PopAd", title(dialog()));
    KuruIra.showOptionalAdRank();
    assertEquals("popad-media: popad-action", message(dialog()));
    KuruIra.showPopAdInterstitialWithTag("stage");
    assertEquals("popad-media: stage", message(dialog()));
    KuruIra.showIMobileOptionalAd();
    assertEquals("Spot imobile-spot", message(dialog()));
    KuruIra.showOptionalAd(2);
    waitFor("LiveAid on-demand ad", () -> "On-demand ad".equals(message(dialog())));
    KuruIra.showIMobileExitAd();
    click(dialog(), AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backInScene1ShowsTheExitAdThatLeaves() {
    activity = launch();
    // Back shows nothing in scene 3; in scene 1 it shows the exit ad, and the activity finishes
    // only when that ad's positive button is clicked.
    KuruIra.onSceneEnter(3);
    activity.onBackPressed();
    assertNull(dialog());
    KuruIra.onSceneEnter(1);
    activity.onBackPressed();
    AlertDialog exit = dialog();
    assertEquals("Exit ad", message(exit));
    assertFalse(activity.isFinishing());
    click(exit, AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void wallFollowsTheSettingsWallType() throws Exception {
    activity = launch();
    KuruIra.showWallAd();
    assertEquals("AMoAd app promotion", title(dialog()));
    json("splspf.json", "{\"wall_type\": \"I\"}");
    activity = launch();
    KuruIra.showWallAd();
    assertEquals("Spot imobile-wall-spot", message(dialog()));
    json("splspf.json", "{\"wall_type\": \"X\"}");
    activity = launch();
    AlertDialog before = dialog();
    KuruIra.showWallAd();
    assertEquals(before, dialog());
  }

  @Test
  public void houseAdShowsTheJsonUrlWithTheCarrierBehindItsCloseButton() throws Exception {
    activity = launch();
    WebView web = (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
    assertEquals("http://localhost:8190/housead?career=other", shadowOf(web).getLastLoadedUrl());
    KuruIra.onSceneEnter(1);
    idle();
    assertTrue(shown(houseAd()));
    // The WebView client claims a tel: link by returning true, and the activity starts an intent
    // carrying that URI instead.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0312345678"));
    assertEquals("tel:0312345678", shadowOf(activity).getNextStartedActivity().getDataString());
    // The Button inside the house ad frame hides the frame; with flg false in housead.json, the
    // next launch creates no WebView at all.
    find(houseAd(), v -> v instanceof Button).performClick();
    assertFalse(shown(houseAd()));
    json("housead.json", "{\"flg\": false}");
    activity = launch();
    assertNull(find(activity.getWindow().getDecorView(), v -> v instanceof WebView));
  }

  @Test
  public void adgBannerHasItsCloseButton() {
    activity = launch();
    NyokiAdBanner.doOnCreate(activity);
    // The ADG frame is shown, and its close button hides it, even though the ad itself failed to
    // load.
    NyokiAdBanner.showGenuineAd(activity, true);
    idle();
    View frame = (View) find(activity.getWindow().getDecorView(), v -> v instanceof ADG).getParent();
    assertTrue(shown(frame));
    assertTrue(logged("NyokiAdBanner", "onFailedToReceiveAd")); // its location id is empty
    find(frame, v -> v instanceof Button).performClick();
    assertFalse(shown(frame));
  }
}
