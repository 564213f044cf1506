/*
 * Stand-in sign-in screen for the services in stubs/ (Play Games, Twitter): the user signs in or
 * cancels; signing in returns an account name and a token made for it.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class SignInActivity extends Activity {
    public static Intent intent(Context context, String service) {
        return new Intent(context, SignInActivity.class).putExtra("service", service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Sign in to " + getIntent().getStringExtra("service"));
        layout.addView(text);
        layout.addView(button("Sign in", RESULT_OK));
        layout.addView(button("Cancel", RESULT_CANCELED));
        setContentView(layout);
    }

    private Button button(String label, final int result) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each sign-in gives the fixed account "player" and a new random token, with no
                // credentials asked or checked as the real services would.
                setResult(result, result == RESULT_OK ? new Intent().putExtra("account", "player")
                        .putExtra("token", UUID.randomUUID().toString()) : null);
                finish();
            }
        });
        return button;
    }
}
