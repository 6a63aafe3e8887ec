package com.appbrain.e;

import java.io.IOException;

/** Stand-in for the ad library's shaded invalid-message exception. */
public class o extends IOException {
  public o(String message) {
    super(message);
  }
}
