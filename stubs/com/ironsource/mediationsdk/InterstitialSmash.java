// Stand-in for the mediation library's InterstitialSmash, the instance type its listeners receive.
package com.ironsource.mediationsdk;

public class InterstitialSmash {
}
