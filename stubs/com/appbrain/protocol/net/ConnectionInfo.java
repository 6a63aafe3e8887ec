package com.appbrain.protocol.net;

/** Stand-in for the ad library's connection info: when the request was made. */
public final class ConnectionInfo {
  public final long time = System.currentTimeMillis();
}
