/*
 * Keeps the device's Android ID in a static field, filled when queryAndroidId reads it from secure
 * settings; getAndroidId returns null until then.
 */
package aero.panasonic.inflight.services.globalcart.request;

import android.content.Context;
import android.provider.Settings;

/**
 * Represent constants for shopping cart request
 */
public class Constants {
    public static final String PACKAGE_NAME = "package_name";

    /**
     * ShoppingCartRequest.getHeaders reads this for the DID hash; if queryAndroidId has not run,
     * the hashed text starts with the literal null.
     */
    private static String ANDROID_ID = null;

    public static void queryAndroidId(Context context) {
        ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidId() {
        return ANDROID_ID;
    }
}
