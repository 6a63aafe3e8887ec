/* Stand-in for the ad library's app record: one advertised app. */
package com.appbrain.core;

final class AppInfo {
  final String packageName;
  final String title;
  final String description;
  final String iconUrl;
  String campaign;
  String analytics;
  String token;
  String extras;
  String source;

  AppInfo(String packageName, String title, String description, String iconUrl) {
    this.packageName = packageName;
    this.title = title;
    this.description = description;
    this.iconUrl = iconUrl;
  }
}
