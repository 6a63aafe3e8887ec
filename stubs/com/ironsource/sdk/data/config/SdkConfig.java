// Stand-in for the mediation library's config type (placement list config, auction results).
package com.ironsource.sdk.data.config;

public class SdkConfig {
}
