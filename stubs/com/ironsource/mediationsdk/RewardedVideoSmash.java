// Stand-in for the mediation library's RewardedVideoSmash, the instance type its listeners receive.
package com.ironsource.mediationsdk;

public class RewardedVideoSmash {
}
