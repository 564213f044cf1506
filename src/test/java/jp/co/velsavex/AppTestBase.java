/*
 * Base for the Robolectric app tests. Before each test it starts StandInServer and notes how many
 * requests it already holds, so received sees only the current test's requests. It also sets a
 * fixed ANDROID_ID and resets SwatLib's preference handles. It then copies the three JSON stubs
 * into a fresh temp folder and passes that folder's path to the server through the standin.dir
 * property. The helpers launch KuruIra, drain the main looper, poll for conditions, and read logs,
 * server requests and alert dialogs.
 */
package jp.co.velsavex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import com.fennera.swatlib.SwatLib;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import jp.co.velsavex.KuruIra.KuruIra;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

/** Starts the stand-in server, serves the JSON files from a folder of the test's own, and launches KuruIra. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected Application app;
  protected ActivityController<KuruIra> controller;
  protected File jsonDir;
  /**
   * Requests left over from earlier tests in the same process; received skips them.
   */
  private int earlierRequests;

  @Before
  public void setUpDevice() throws Exception {
    app = RuntimeEnvironment.getApplication();
    StandInServer.start();
    earlierRequests = StandInServer.requests().size();
    // Fixed so that the identifier derived from it is known; SwatLibTest expects the SHA-1 of this
    // value.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1a0c2b9d3e4a67");
    SwatLib.pref = null; // a new install: the library's preferences are opened anew
    SwatLib.editor = null;
    // A new folder for each test, so files written by json() do not carry over to other tests.
    File dir = Files.createTempDirectory("standin").toFile();
    jsonDir = new File(dir, "json");
    jsonDir.mkdir();
    for (String name : new String[] {"splspf.json", "recom.json", "housead.json"}) {
      // The stubs are read from stubs/server/json relative to the working directory; the copy
      // throws if a stub is missing.
      Files.copy(new File("stubs/server/json", name).toPath(), new File(jsonDir, name).toPath());
    }
    System.setProperty("standin.dir", dir.getPath());
  }

  @After
  public void tearDownDevice() {
    System.clearProperty("standin.launchBrowser");
  }

  /**
   * Replaces one stub for the current test; it must be called before the app fetches that file.
   */
  protected void json(String name, String content) throws Exception {
    Files.write(new File(jsonDir, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
  }

  protected KuruIra launch() {
    return launch(new Intent(app, KuruIra.class));
  }

  protected KuruIra launch(Intent intent) {
    // setup drives the activity through create, start and resume; idle then runs the work those
    // steps posted to the main looper.
    controller = Robolectric.buildActivity(KuruIra.class, intent).setup();
    idle();
    return controller.get();
  }

  /** A launch after an earlier one: the news popup counts launches. */
  protected KuruIra relaunch() {
    // A LaunchCount of 1 makes the next launch count as a later one.
    prefs("NewsPopUp").edit().putInt("LaunchCount", 1).commit();
    return launch();
  }

  protected SharedPreferences prefs(String name) {
    return app.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  protected void offline() {
    // A null active network makes the device look offline to the app.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  protected void idle() {
    shadowOf(getMainLooper()).idle();
  }

  protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    // Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time so
    // work posted from background threads runs. It then asserts, using what as the failure
    // message.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      idle();
      Thread.sleep(25);
    }
    assertTrue(what, condition.getAsBoolean());
  }

  protected boolean logged(String tag, String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  protected void waitForLog(String tag, String text) throws InterruptedException {
    waitFor(tag + ": " + text, () -> logged(tag, text));
  }

  protected boolean received(String text) {
    // A substring match against this test's requests only.
    return StandInServer.requests().stream().skip(earlierRequests).anyMatch(r -> r.contains(text));
  }

  protected void waitForRequest(String text) throws InterruptedException {
    waitFor("collector got " + text, () -> received(text));
  }

  protected AlertDialog dialog() {
    // Idles first so that dialogs posted through runOnUiThread have been shown.
    idle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  protected String title(AlertDialog dialog) {
    return String.valueOf(shadowOf(dialog).getTitle());
  }

  protected void click(AlertDialog dialog, int button) {
    // Idles after the click so that the work the click posted runs before the caller asserts.
    dialog.getButton(button).performClick();
    idle();
  }
}
