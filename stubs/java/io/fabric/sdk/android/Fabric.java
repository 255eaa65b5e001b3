// Stand-in for Fabric (io.fabric.sdk.android), the loader of the Crashlytics crash-reporting
// service, which no public registry serves. Starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Returns void here, whereas Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
