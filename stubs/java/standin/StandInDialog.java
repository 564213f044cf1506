/*
 * Shared by the ad and video stand-ins in stubs/: shows an ad plainly, as a labelled dialog that
 * the user closes. No ad network is reached.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class StandInDialog {
    public static AlertDialog show(Activity activity, String title, String message,
            String positive, final Runnable onPositive, String negative, final Runnable onNegative) {
        Log.d("StandIn", "showing " + title + ": " + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, listener(onPositive));
        if (negative != null) {
            builder.setNegativeButton(negative, listener(onNegative));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog show(Activity activity, String title, String message) {
        return show(activity, title, message, "Close", null, null, null);
    }

    private static DialogInterface.OnClickListener listener(final Runnable action) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (action != null) {
                    action.run();
                }
            }
        };
    }
}
