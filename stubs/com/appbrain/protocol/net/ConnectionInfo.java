/* Stand-in for the ad library's connection info: when the request was made. */
package com.appbrain.protocol.net;

public final class ConnectionInfo {
  public final long time = System.currentTimeMillis();
}
