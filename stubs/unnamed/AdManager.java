/*
 * Stand-in for the ad manager that the splash and list screens create. Ads are a service this
 * build does not rebuild: it only keeps the context it was given and shows no ad.
 */
package unnamed;

import android.content.Context;

public class AdManager {
    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }
}
