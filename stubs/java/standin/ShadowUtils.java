package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for the seat unit's installed image stream library as Utils.isBroadcastMapLibInstalled
 * looks for it (/vendor/lib/libimagestream.so), which can't be had here: a Robolectric shadow of
 * that one check (tests register it with @Config(shadows), beside ShadowImageStream, the library's
 * stand-in). The library is installed where its stand-in has its images.
 */
@Implements(className = "aero.panasonic.inflight.services.utils.Utils", isInAndroidSdk = false)
public class ShadowUtils {

    @Implementation
    protected static boolean isBroadcastMapLibInstalled() {
        return new File(ShadowImageStream.IMAGES).isDirectory();
    }
}
