// Stand-in for the mediation library's settings type that a Waterfall carries.
package com.ironsource.mediationsdk.utils;

public class MediationSettings {
}
