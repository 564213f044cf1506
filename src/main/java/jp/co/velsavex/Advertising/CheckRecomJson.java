package jp.co.velsavex.Advertising;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import jp.co.velsavex.KuruIra.R;

/**
 * The recommendation JSON: {"flg": true, "scheme": package, "title": text with 「name」, "url": link}.
 * It is read when constructed; when it can't be read, checkFlg() is false.
 */
public class CheckRecomJson {
	private static final String TAG = "CheckRecomJson";
	private static final int TIMEOUT_MILLIS = 3000;

	private boolean flg = false;
	private String scheme = null;
	private String title = "";
	private String url = "";

	public CheckRecomJson(Context context) {
		this(context, R.string.Recom_JsonURL);
	}

	protected CheckRecomJson(Context context, int urlId) {
		JSONObject json = fetch(context.getString(urlId));
		if (json != null) {
			flg = json.optBoolean("flg", false);
			scheme = json.optString("scheme", null);
			title = json.optString("title", "");
			url = json.optString("url", "");
		}
	}

	public boolean checkFlg() {
		return flg;
	}

	public String getScheme() {
		return scheme;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Android forbids network on the main thread, so the download runs on a worker thread and the
	 * caller waits for it. Null when it fails or takes too long.
	 */
	static JSONObject fetch(final String address) {
		final AtomicReference<JSONObject> result = new AtomicReference<JSONObject>();
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setConnectTimeout(TIMEOUT_MILLIS);
					connection.setReadTimeout(TIMEOUT_MILLIS);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; ) {
						body.write(buffer, 0, n);
					}
					in.close();
					result.set(new JSONObject(body.toString("UTF-8")));
				} catch (Exception e) {
					Log.e(TAG, "can't read " + address + ": " + e);
				}
			}
		});
		worker.start();
		try {
			worker.join(2 * TIMEOUT_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result.get();
	}
}
