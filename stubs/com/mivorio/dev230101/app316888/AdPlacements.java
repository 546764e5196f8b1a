// Stand-in for the ad network's placement names.
package com.mivorio.dev230101.app316888;

public final class AdPlacements {

    public enum Banner {
        CONTENT
    }

    private AdPlacements() {
    }
}
