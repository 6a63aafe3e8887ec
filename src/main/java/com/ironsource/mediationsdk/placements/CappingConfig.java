package com.ironsource.mediationsdk.placements;

/**
 * Built only through Builder, since the constructor is private. It has no setters, so a built
 * config does not change.
 */
public final class CappingConfig {
    private boolean enabled;
    private boolean capped;
    private boolean sessionCapped;
    private Interval interval;
    private int intervalLimit;
    private int sessionLimit;

    private CappingConfig(boolean enabled, boolean capped, boolean session, final Interval interval, int capLimit, int sessionLimit) {
        this.enabled = enabled;
        this.capped = capped;
        sessionCapped = session;
        this.interval = interval;
        intervalLimit = capLimit;
        this.sessionLimit = sessionLimit;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isCapped() {
        return capped;
    }

    public final boolean isSessionCapped() {
        return sessionCapped;
    }

    public final Interval getInterval() {
        return interval;
    }

    public final int getIntervalLimit() {
        return intervalLimit;
    }

    public final int getSessionLimit() {
        return sessionLimit;
    }


    public static final class Builder {

        /**
         * A Builder used without setters yields an enabled config with no interval or session cap,
         * limits 0 and a null interval.
         */
        private boolean enabled = true;
        private boolean capped = false;
        private boolean sessionCapped = false;
        private Interval interval = null;
        private int intervalLimit = 0;
        private int sessionLimit = 0;

        /**
         * Set if this capping is enabled
         *
         * @param enable onflag
         * @return the builder
         */
        public final Builder setEnabled(final boolean enable) {
            enabled = enable;
            return this;
        }

        /**
         * Defines if capping needed for current placement
         * Defines limitation per hour/day
         *
         * @param capped        capping flag
         * @param interval      interval value
         * @param cappingLimits capping limits
         * @return the builder
         */
        public final Builder setIntervalCap(final boolean capped,
                                            final Interval interval, final int cappingLimits) {
            this.capped = capped;
            // A null interval falls back to PER_DAY, so a built config has a null interval only
            // when setIntervalCap was never called.
            this.interval = interval == null ? Interval.PER_DAY : interval;
            // The limit is stored as given; zero or negative values are not checked.
            intervalLimit = cappingLimits;

            return this;
        }

        /**
         * Defines session capping
         * Defines how many times we are able to show an ad during our session
         *
         * @param capped        capping flag
         * @param sessionLimit  session capping
         * @return the builder
         */
        public final Builder setSessionCap(final boolean capped, int sessionLimit) {
            // The flag and the limit are set independently, so a true flag with a limit of 0 is
            // kept as is.
            this.sessionCapped = capped;
            this.sessionLimit = sessionLimit;
            return this;
        }

        /**
         * Build capping config.
         *
         * @return the capping config
         */
        public final CappingConfig build() {
            // Every call makes a new config from the current builder values, so one builder can
            // produce several configs.
            return new CappingConfig(enabled, capped, sessionCapped, interval, intervalLimit, sessionLimit);
        }

    }
}
