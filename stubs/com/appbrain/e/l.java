/* Stand-in for the ad library's shaded protocol message base type. */
package com.appbrain.e;

public abstract class l {
  /** A builder of this message; a message with no fields to set builds itself again. */
  public s.a_2 toBuilder() {
    return new s.a_2() {
      @Override
      public l build() {
        return l.this;
      }
    };
  }
}
