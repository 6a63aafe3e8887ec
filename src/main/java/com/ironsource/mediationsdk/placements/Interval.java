/*
 * Capping interval units whose toString returns a short code instead of the constant name.
 */
package com.ironsource.mediationsdk.placements;

public enum Interval {
    PER_DAY("d"),
    PER_HOUR("h");

    public String code;

    Interval(String code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        return code;
    }
}
