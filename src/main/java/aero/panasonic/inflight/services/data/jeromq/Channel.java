package aero.panasonic.inflight.services.data.jeromq;

import android.text.TextUtils;

public class Channel {

    private String channelName;

    public Channel(String channelName) {
        // Names that already carry the prefix are kept, so building a Channel from
        // getChannelName() does not prefix twice. For example, "abc" becomes
        // "INFLIGHT_SDK_CHANNEL_abc".
        if (isChannel(channelName)) {
            this.channelName = channelName;
        } else {
            this.channelName = "INFLIGHT_SDK_CHANNEL_" + channelName;
        }
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Check if left channel is equal to right channel channel name
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Channel && hasSameName((Channel) o);
    }

    /**
     * Check if two Channel object has same channel name
     */
    private boolean hasSameName(Channel other) {
        return TextUtils.equals(other.channelName, this.channelName);
    }

    /**
     * Hash code of the channel name
     */
    @Override
    public int hashCode() {
        return this.channelName.hashCode();
    }

    /**
     * Check if channel name is valid or not
     */
    public static boolean isChannel(String channelName) {
        // A null name throws NullPointerException here. The bare prefix alone is not a channel and
        // gets prefixed again.
        return channelName.startsWith("INFLIGHT_SDK_CHANNEL_") && channelName.length() > "INFLIGHT_SDK_CHANNEL_".length();
    }
}
