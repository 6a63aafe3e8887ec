/* Stand-in for the ad library's server endpoints. */
package com.appbrain.core;

public enum Endpoints {
  DEFAULT
}
