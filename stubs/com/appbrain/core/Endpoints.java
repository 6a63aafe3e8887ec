package com.appbrain.core;

/** Stand-in for the ad library's server endpoints. */
public enum Endpoints {
  DEFAULT
}
