/*
 * Stand-in for the OneSignal push SDK (not served by the registry here). Push is a service this
 * build does not rebuild: the builder takes the settings and init() only logs them.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        /**
         * The context passed to startInit is ignored, and unlike OneSignal, init registers nothing
         * for push and only logs the two settings.
         */
        public void init() {
            Log.d("OneSignal", "push not started (stand-in): " + displayOption + ", unsubscribe " + unsubscribeWhenDisabled);
        }
    }
}
