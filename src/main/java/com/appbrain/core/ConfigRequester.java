/*
 * Lazily created singleton that sends config ("conf") and stats ("stat") requests through the
 * inherited call method and parses any returned bytes as a server Response. createRequest hands
 * message building to a protocol handler created in the constructor, whose fillRequest hook
 * attaches client data, built from the connection, to config and stats request builders.
 */
package com.appbrain.core;

import com.appbrain.errors.ServerException;
import com.appbrain.messages.ServerProtos;
import com.appbrain.protocol.net.ConnectionInfo;
import com.appbrain.remote.ProtoService;
import com.appbrain.transport.Transport;

/**
 * Does the remote calls that retrieve ad settings and stats from the server.
 */
public final class ConfigRequester extends ProtoService {
  private final ProtocolHandler protocolHandler;
  private static ConfigRequester instance;

  private ConfigRequester() {
    super(Endpoints.DEFAULT);
    protocolHandler = new ProtocolHandler() {
      @Override
      public final void fillRequest(com.appbrain.e.s.a_2 builder, ConnectionInfo connection) {
        // Only these two builder types receive client data; any other builder passes through
        // unchanged.
        if (builder instanceof ServerProtos.ConfigRequest.Builder) {
          ((ServerProtos.ConfigRequest.Builder) builder).setClientData(
              ServerProtos.ClientData.getInstance().build(connection));
          return;
        } else if (builder instanceof ServerProtos.StatsRequest.Builder) {
          ((ServerProtos.StatsRequest.Builder) builder).setClientData(
              ServerProtos.ClientData.getInstance().build(connection));
        }
      }
    };
  }

  /**
   * Synchronized so that concurrent first calls create a single instance.
   */
  public static synchronized ConfigRequester getInstance() {
    if (instance == null) {
      instance = new ConfigRequester();
    }
    return instance;
  }

  /**
   * Fetches ad settings from the server.
   */
  public final ServerProtos.Response fetchConf(ServerProtos.ConfigRequest request)
      throws com.appbrain.e.o, ServerException {
    final byte[] responseBytes = call(request, "conf");
    // A null result from call yields a null Response instead of an exception, so callers must
    // check for null.
    if (responseBytes == null) {
      return null;
    }
    return ServerProtos.Response.parseFrom(responseBytes);
  }

  /**
   * Sends a stats request to the server.
   */
  public final ServerProtos.Response fetchStat(ServerProtos.StatsRequest request)
      throws com.appbrain.e.o, ServerException {
    byte[] responseBytes = call(request, "stat");
    if (responseBytes == null) {
      return null;
    }
    return ServerProtos.Response.parseFrom(responseBytes);
  }

  @Override
  protected final Transport.Request.Builder createRequest(com.appbrain.e.l message,
      String method) {
    return protocolHandler.buildRequest(message, method);
  }
}
