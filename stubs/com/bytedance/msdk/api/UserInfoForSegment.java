// Stand-in for the GroMore ad SDK's user segment.
package com.bytedance.msdk.api;

public class UserInfoForSegment {

    String channel;

    /**
     * Drops gender, unlike GroMore.
     */
    public void setGender(String gender) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
