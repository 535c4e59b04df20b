// Stand-in for the Facebook SDK's share result.
package com.facebook.share;

public interface Sharer {
    /**
     * The SDK's Result also gives the post id.
     */
    class Result {
    }
}
