/* Stand-in for the ad library's server protocol messages, as plain objects. */
package com.appbrain.messages;

import android.os.Build;

import com.appbrain.e.o;
import com.appbrain.e.s;
import com.appbrain.protocol.net.ConnectionInfo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public final class ServerProtos {
  /** The device data sent with a request. */
  public static final class ClientData {
    private static final ClientData DEFAULT = new ClientData(null, 0, 0);
    public final String model;
    public final int sdkVersion;
    public final long time;

    private ClientData(String model, int sdkVersion, long time) {
      this.model = model;
      this.sdkVersion = sdkVersion;
      this.time = time;
    }

    public static ClientData getInstance() {
      return DEFAULT;
    }

    public ClientData build(ConnectionInfo connection) {
      return new ClientData(Build.MODEL, Build.VERSION.SDK_INT, connection.time);
    }
  }

  public static final class ConfigRequest extends s {
    private final ClientData clientData;

    private ConfigRequest(ClientData clientData) {
      this.clientData = clientData;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public ClientData getClientData() {
      return clientData;
    }

    @Override
    public Builder toBuilder() {
      return newBuilder().setClientData(clientData);
    }

    public static final class Builder extends s.a_2 {
      private ClientData clientData;

      public Builder setClientData(ClientData clientData) {
        this.clientData = clientData;
        return this;
      }

      @Override
      public ConfigRequest build() {
        return new ConfigRequest(clientData);
      }
    }
  }

  public static final class StatsRequest extends s {
    private final ClientData clientData;

    private StatsRequest(ClientData clientData) {
      this.clientData = clientData;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public ClientData getClientData() {
      return clientData;
    }

    @Override
    public Builder toBuilder() {
      return newBuilder().setClientData(clientData);
    }

    public static final class Builder extends s.a_2 {
      private ClientData clientData;

      public Builder setClientData(ClientData clientData) {
        this.clientData = clientData;
        return this;
      }

      @Override
      public StatsRequest build() {
        return new StatsRequest(clientData);
      }
    }
  }

  /** A server response: its UTF-8 text. */
  public static final class Response extends s {
    private final String text;

    private Response(String text) {
      this.text = text;
    }

    public static Response parseFrom(byte[] data) throws o {
      try {
        return new Response(
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString());
      } catch (CharacterCodingException e) {
        throw new o("Response is not UTF-8");
      }
    }

    public String getText() {
      return text;
    }
  }
}
