// Stand-in for IronSource's error.
package com.ironsource.mediationsdk.logger;

/**
 * IronSource's also carries an error code and message.
 */
public class IronSourceError {
}
