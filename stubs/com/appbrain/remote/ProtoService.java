/* Stand-in for the ad library's remote service: hands each call to the transport set on it. */
package com.appbrain.remote;

import com.appbrain.core.Endpoints;
import com.appbrain.errors.ServerException;
import com.appbrain.transport.Transport;

public abstract class ProtoService {
  private final Endpoints endpoint;
  private volatile Transport transport;

  protected ProtoService(Endpoints endpoint) {
    this.endpoint = endpoint;
  }

  public final void setTransport(Transport transport) {
    this.transport = transport;
  }

  protected abstract Transport.Request.Builder createRequest(com.appbrain.e.l message,
      String method);

  /** The response bytes of the call, or null when the transport returned none. */
  protected final byte[] call(com.appbrain.e.l message, String method) throws ServerException {
    Transport currentTransport = transport;
    if (currentTransport == null) {
      throw new ServerException("No transport set");
    }
    return currentTransport.send(createRequest(message, method).setEndpoint(endpoint).build());
  }
}
