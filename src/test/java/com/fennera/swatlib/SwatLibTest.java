/*
 * Robolectric tests of SwatLib as the KuruIra app uses it, built on AppTestBase and StandInServer.
 * They send install-referrer broadcasts and check that only the first is kept, and they parse
 * tracking ids from encoded and plain referrers. They launch the activity and wait for the
 * requests the library sends, then check the init URL it opens and the user identifier it derives.
 * They also check the toast shown when offline and that retargeting is sent only once per process.
 */
package com.fennera.swatlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import java.math.BigInteger;
import java.security.MessageDigest;
import jp.co.velsavex.AppTestBase;
import jp.co.velsavex.KuruIra.KuruIra;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

public class SwatLibTest extends AppTestBase {
  /**
   * A null referrer sends the broadcast without the extra. idle lets the receiver run on the main
   * looper before the caller asserts.
   */
  private void referrer(String referrer) {
    Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER");
    if (referrer != null) {
      broadcast.putExtra("referrer", referrer);
    }
    app.sendBroadcast(broadcast);
    idle();
  }

  @Test
  public void installReferrerBroadcastStoresTheFirstReferrerOnly() {
    // The second broadcast is ignored; 42 is read from the encoded form tracking_id%3D42.
    referrer("tracking_id%3D42");
    referrer("tracking_id%3D7");
    assertEquals("tracking_id%3D42", SwatLib.getInstallReferrer(app));
    assertEquals("42", InstallReferrerReceiver.trackingIdFromReferrer(InstallReferrerReceiver.referrerGet(app)));
  }

  @Test
  public void trackingIdIsReadAmongOtherParameters() {
    // Encoded separators (%3D, %26) and plain ones both give 42, and the lone % in 50%off still
    // leaves 42.
    assertEquals("42", InstallReferrerReceiver.trackingIdFromReferrer("utm_source%3Dgoogle%26tracking_id%3D42%26utm_medium%3Dcpc"));
    assertEquals("42", InstallReferrerReceiver.trackingIdFromReferrer("tracking_id=42&promo=50%off"));
  }

  @Test
  public void readingTheReferrerBeforeInitLeavesInitWorking() {
    // Reading the referrer before launch returns null and must not stop the launch from setting
    // the scheme.
    assertNull(SwatLib.getInstallReferrer(app));
    launch();
    assertEquals("kuruira", SwatLib.getScheme());
  }

  @Test
  public void emptyReferrerStoresTheSentinelAndCountsAsNone() {
    // A broadcast with no referrer stores INSTALL_REFERRER_NULL. That value blocks the later
    // broadcast and reads back from referrerGet as null.
    referrer(null);
    referrer("tracking_id%3D7");
    assertEquals(InstallReferrerReceiver.INSTALL_REFERRER_NULL, SwatLib.getInstallReferrer(app));
    assertNull(InstallReferrerReceiver.referrerGet(app));
  }

  @Test
  public void firstOnlineLaunchSendsTheReferrerAndOpensTheInitUrl() throws Exception {
    referrer("tracking_id%3D42");
    // Set for this test only; tearDownDevice clears it.
    System.setProperty("standin.launchBrowser", "1");
    KuruIra activity = launch();
    waitForRequest("pattern_id=launch");
    waitForRequest("&cm_id=42&");
    // The referrer request carried cm_id 42 and was answered OK; the request log records each
    // answer after " => ".
    assertTrue(received("/ad/referrer?") && received("&cm_id=42&timestamp=") && received("=> {\"status\":\"OK\"}"));
    waitFor("init URL opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Uri init = shadowOf(activity).getNextStartedActivity().getData();
    assertTrue(init.toString(), init.getPath().endsWith("/ad/init"));
    assertEquals("init", init.getQueryParameter("pattern_id"));
    assertEquals("kuruira", init.getQueryParameter("url_scheme"));
    assertEquals("launch", init.getQueryParameter("url_host"));
    assertFalse(SwatLib.getFirstLaunch());
    // The expected identifier is the 40-digit lowercase hex SHA-1 of the ANDROID_ID that
    // AppTestBase sets, which is used when no Play services package is installed.
    String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest("5f1a0c2b9d3e4a67".getBytes())));
    assertEquals(sha1, SwatLib.getUserIdentifier());
  }

  @Test
  public void userIdentifierIsTheAdvertisingIdWhenPlayServicesAreThere() throws Exception {
    PackageInfo gms = new PackageInfo();
    gms.packageName = "com.google.android.gms";
    // With a package named com.google.android.gms installed, the identifier becomes a 36-character
    // string of hex digits and dashes.
    shadowOf(app.getPackageManager()).installPackage(gms);
    launch();
    waitFor("advertising id", () -> SwatLib.getUserIdentifier().matches("[0-9a-f-]{36}"));
  }

  @Test
  public void logsReachTheCollectorWithTheirParameters() throws Exception {
    launch();
    SwatLib.setCurrencyCode(app, "JPY");
    String timestamp = SwatLib.getTimestamp();
    SwatLib.sendInitLog(app, "init1", timestamp, SwatLib.getCrypt(timestamp));
    SwatLib.sendLtvLog(app, "ltv1");
    SwatLib.sendEventLog(app, "ev1", "300");
    SwatLib.sendEventLog(app, "ev2");
    waitForRequest("/log/add?service_id=kuruira&ad_id=kuruira-ad&client_id_str=velsavex");
    waitForRequest("currency_code=JPY");
    waitForRequest("pattern_id=init1&timestamp=");
    waitForRequest("/ad/action?");
    waitForRequest("&event_id=ev1&sales_amount=300&timestamp=");
    waitForRequest("&event_id=ev2&timestamp=");
    // Each log must have been both received and answered OK.
    for (String sent : new String[] {"pattern_id=init1", "pattern_id=ltv1", "event_id=ev1", "event_id=ev2"}) {
      assertTrue(sent, received(sent) && answer(sent).equals("{\"status\":\"OK\"}"));
    }
  }

  private String answer(String sent) {
    // Searches every logged request, including earlier tests', and throws if none matches. The
    // part after " => " is the server's answer.
    return StandInServer.requests().stream().filter(r -> r.contains(sent)).findFirst().get().split(" => ")[1];
  }

  @Test
  public void offlineSendsShowTheToastInstead() {
    launch();
    // Sets a null active network, so the library treats the device as offline.
    offline();
    SwatLib.sendLog(app, "offline");
    assertEquals("電波状態の良いところでお試しください。", ShadowToast.getTextOfLatestToast());
    SwatLib.sendEventLog(app, "offline");
    // One toast per send, from sendLog and from sendEventLog, and neither request reached the
    // server.
    assertEquals(2, ShadowToast.shownToastCount());
    assertFalse(received("=offline"));
  }

  @Test
  public void retargetingIsSentOnceAProcess() throws Exception {
    launch(new Intent(app, KuruIra.class).putExtra("swat_retargeting", "rt1").putExtra("swat_ssid", "s1"));
    waitForRequest("/ad/retargeting?");
    assertTrue(received("&cm_id=rt1&swat_ssid=s1"));
    // Gives the first retargeting send time to finish on its own thread.
    Thread.sleep(300);
    idle(); // the count rises when the task ends
    SwatLib.checkForRetargeting(Uri.parse("kuruira://launch?swat_retargeting=rt2"));
    Thread.sleep(300);
    idle();
    // rt2 is not sent because this process already sent a retargeting request.
    assertFalse(received("cm_id=rt2"));
  }
}
