/* Stand-in for the ad library's protocol handler: builds requests, each filled by fillRequest. */
package com.appbrain.core;

import com.appbrain.protocol.net.ConnectionInfo;
import com.appbrain.transport.Transport;

abstract class ProtocolHandler {
  public abstract void fillRequest(com.appbrain.e.s.a_2 builder, ConnectionInfo connection);

  final Transport.Request.Builder buildRequest(com.appbrain.e.l message, String method) {
    com.appbrain.e.s.a_2 builder = message.toBuilder();
    fillRequest(builder, new ConnectionInfo());
    return Transport.Request.newBuilder().setMethod(method).setMessage(builder.build());
  }
}
