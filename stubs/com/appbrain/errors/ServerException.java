/* Stand-in for the ad library's server error. */
package com.appbrain.errors;

public class ServerException extends Exception {
  public ServerException(String message) {
    super(message);
  }
}
