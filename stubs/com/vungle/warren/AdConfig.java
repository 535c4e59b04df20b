// Stand-in for Vungle's ad config.
package com.vungle.warren;

public class AdConfig {
    public boolean muted;
    public int adOrientation;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }
}
