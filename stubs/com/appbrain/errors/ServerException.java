package com.appbrain.errors;

/** Stand-in for the ad library's server error. */
public class ServerException extends Exception {
  public ServerException(String message) {
    super(message);
  }
}
