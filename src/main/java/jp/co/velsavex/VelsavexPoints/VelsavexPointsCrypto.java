package jp.co.velsavex.VelsavexPoints;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The points value that apps exchange: the decimal text XORed byte by byte with the key (the app
 * name, repeated), then Base64.
 */
public class VelsavexPointsCrypto
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Throws IllegalArgumentException when the value is not Base64.
	 */
	public static String decode(String key, String value)
	{
		byte[] data = Base64.decode(value, Base64.DEFAULT);
		byte[] k = key.getBytes(UTF8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= k[i % k.length];
		}
		return new String(data, UTF8);
	}
}
