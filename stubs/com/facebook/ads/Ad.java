// Stand-in for Audience Network's ad.
package com.facebook.ads;

/**
 * Audience Network's Ad declares methods; this declares none.
 */
public interface Ad {
}
