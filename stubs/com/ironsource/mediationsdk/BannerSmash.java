// Stand-in for the mediation library's BannerSmash, the instance type its listeners receive.
package com.ironsource.mediationsdk;

public class BannerSmash {
}
