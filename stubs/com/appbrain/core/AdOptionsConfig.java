/* Stand-in for the ad library's ad options holder. */
package com.appbrain.core;

import com.appbrain.AdOptions;

final class AdOptionsConfig {
  final AdOptions options;

  AdOptionsConfig(AdOptions options) {
    this.options = options;
  }
}
