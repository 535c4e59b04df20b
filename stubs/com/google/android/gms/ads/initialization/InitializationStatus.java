// Stand-in for AdMob's initialization status.
package com.google.android.gms.ads.initialization;

/**
 * AdMob's also maps each adapter to its status.
 */
public interface InitializationStatus {
}
