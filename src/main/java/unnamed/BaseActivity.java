/*
 * A shared base that gives the video screens a network check, delegated to ConnectionUtils, and
 * short toast messages.
 */
package unnamed;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the video screens: a network check and short messages as toasts.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean isOnlineCheck() {
        return ConnectionUtils.isOnline(this);
    }

    public void showNoInternet() {
        // Uses the same short toast as showMessage, with fixed text.
        showMessage("No Internet Connection !!");
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
