/* Stand-in for the ad library's shaded invalid-message exception. */
package com.appbrain.e;

import java.io.IOException;

public class o extends IOException {
  public o(String message) {
    super(message);
  }
}
