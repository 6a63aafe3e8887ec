/* Stand-in for the ad library's transport: sends a request, returns the response bytes. */
package com.appbrain.transport;

import com.appbrain.core.Endpoints;
import com.appbrain.e.l;
import com.appbrain.errors.ServerException;

public interface Transport {
  byte[] send(Request request) throws ServerException;

  final class Request {
    private final Endpoints endpoint;
    private final String method;
    private final l message;

    private Request(Builder builder) {
      endpoint = builder.endpoint;
      method = builder.method;
      message = builder.message;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public Endpoints getEndpoint() {
      return endpoint;
    }

    public String getMethod() {
      return method;
    }

    public l getMessage() {
      return message;
    }

    public static final class Builder {
      private Endpoints endpoint;
      private String method;
      private l message;

      public Builder setEndpoint(Endpoints endpoint) {
        this.endpoint = endpoint;
        return this;
      }

      public Builder setMethod(String method) {
        this.method = method;
        return this;
      }

      public Builder setMessage(l message) {
        this.message = message;
        return this;
      }

      public Request build() {
        return new Request(this);
      }
    }
  }
}
