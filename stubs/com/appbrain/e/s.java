/* Stand-in for the ad library's shaded generated message type and its builder type a_2. */
package com.appbrain.e;

public abstract class s extends l {
  public abstract static class a_2 {
    public abstract l build();
  }
}
