package jp.co.velsavex.KuruIra;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

/**
 * Not a test (surefire's default includes skip the name): the README's start command. It starts
 * the stand-in server, launches KuruIra as Android starts the launcher, prints the log and saves
 * the screen as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    StandInServer.start();
    // a device has an ANDROID_ID; Robolectric's has none
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1a0c2b9d3e4a67");
    try (ActivityController<KuruIra> controller = Robolectric.buildActivity(KuruIra.class).setup()) {
      for (int i = 0; i < 20; i++) {
        shadowOf(getMainLooper()).idle();
        Thread.sleep(50);
      }
      View decor = controller.get().getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File out = new File("target/screenshots/start.png");
      out.getParentFile().mkdirs();
      try (FileOutputStream os = new FileOutputStream(out)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
      }
      System.out.println("screen saved to " + out.getAbsolutePath());
    }
  }
}
