package standin;

import aero.panasonic.inflight.services.map.ImageStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the seat unit's image stream library libimagestream, which can't be had here: a
 * Robolectric shadow of ImageStream's native methods (tests register it with @Config(shadows)).
 * joinImageStreamByChannel(channel) hands each image file of the channel's folder, IMAGES/channel,
 * in name order to ImageStream.imageReceived on a thread of its own, as the library passes on the
 * images it receives on that channel; a channel without a folder gives none.
 */
@Implements(value = ImageStream.class, isInAndroidSdk = false)
public class ShadowImageStream {

    static final String IMAGES = "stubs/data/seat/map";

    @Implementation
    protected static void initImageStream() {
    }

    @Implementation
    protected static void joinImageStreamByChannel(int channel) {
        final File[] images = new File(IMAGES, String.valueOf(channel)).listFiles();
        if (images == null) {
            return;
        }
        Arrays.sort(images);
        new Thread(() -> {
            for (File image : images) {
                ImageStream.imageReceived(image.getAbsolutePath());
            }
        }, "imagestream").start();
    }
}
