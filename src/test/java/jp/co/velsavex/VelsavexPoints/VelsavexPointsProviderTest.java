/*
 * Reads and updates the points row of KuruIra's points provider through the ContentResolver, as
 * another app would. Updates send an encoded value, while the query returns a single goodiapoints
 * row holding the plain number. The tests cover a plain update, clamping and a value that is not a
 * number.
 */
package jp.co.velsavex.VelsavexPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import jp.co.velsavex.AppTestBase;
import org.junit.Test;

public class VelsavexPointsProviderTest extends AppTestBase {
  private static final Uri POINTS = Uri.parse("content://jp.co.velsavex.KuruIra.VelsavexPoints.provider/goodiapoints");

  /** What another app sends: the text XORed with the app name, then Base64. */
  private static String encoded(String text) {
    byte[] data = text.getBytes();
    byte[] key = "KuruIra".getBytes();
    // The key repeats every 7 bytes: byte 8 of the text is XORed with key byte 8 % 7 = 1.
    for (int i = 0; i < data.length; i++) {
      data[i] ^= key[i % key.length];
    }
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  private String points() {
    try (Cursor c = app.getContentResolver().query(POINTS, null, null, null, null)) {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      assertEquals("goodiapoints", c.getString(c.getColumnIndexOrThrow("key")));
      return c.getString(c.getColumnIndexOrThrow("value"));
    }
  }

  private int update(String value) {
    ContentValues values = new ContentValues();
    values.put("value", value);
    return app.getContentResolver().update(POINTS, values, null, null);
  }

  @Test
  public void otherAppsReadAndUpdateThePoints() {
    assertEquals("0", points());
    assertEquals(1, update(encoded("150")));
    assertEquals("150", points());
  }

  @Test
  public void updatesAreClampedTo0To9999() {
    update(encoded("12000"));
    assertEquals("9999", points());
    update(encoded("-5"));
    assertEquals("0", points());
  }

  @Test
  public void valueThatIsNotANumberFails() {
    // The NumberFormatException reaches the caller, and the stored value stays 0.
    assertThrows(NumberFormatException.class, () -> update(encoded("abc")));
    assertEquals("0", points());
  }
}
