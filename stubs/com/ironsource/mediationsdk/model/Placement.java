// Stand-in for IronSource's placement.
package com.ironsource.mediationsdk.model;

public class Placement {
    public final String placementName;

    /**
     * IronSource's also has reward name and amount.
     */
    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
