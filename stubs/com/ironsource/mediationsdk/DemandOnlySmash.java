// Stand-in for the mediation library's DemandOnlySmash, the instance type its listeners receive.
package com.ironsource.mediationsdk;

public class DemandOnlySmash {
}
