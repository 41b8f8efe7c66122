/*
 * Gson model of the server's config block: loading time, mediation choice, Appodeal share and the
 * keys for each network. Gson fills the fields by reflection from JSON keys with the same names,
 * so renaming a field changes the key it reads.
 */
package com.briviro.mine.craft.addon.model;

import java.util.List;

/**
 * Server settings; an empty key switches that service off.
 */
public class Config {
    private int loadingDuration;
    /**
     * AdsTest shows that "admob" here makes AdMob the network for the session over a stored pick;
     * null leaves the choice open.
     */
    private String forceMediation;
    /**
     * A share from 0.0 to 1.0. AdsTest keeps a stored APPODEAL pick even at 0.0, so the share
     * counts only when nothing is stored.
     */
    private double appodealPercentage;
    private Appodeal appodeal;
    private Admob admob;
    private Appmetrica appmetrica;

    public int getLoadingDuration() {
        return loadingDuration;
    }

    public String getForceMediation() {
        return forceMediation;
    }

    public double getAppodealPercentage() {
        return appodealPercentage;
    }

    public Appodeal getAppodeal() {
        return appodeal;
    }

    public Admob getAdmob() {
        return admob;
    }

    public Appmetrica getAppmetrica() {
        return appmetrica;
    }

    public static class Appodeal {
        private String key;
        private List<String> disabledNetworks;

        public String getKey() {
            return key;
        }

        public List<String> getDisabledNetworks() {
            return disabledNetworks;
        }
    }

    public static class Admob {
        /**
         * In AdsTest, an empty app id with AdMob forced leaves no network chosen and hides the
         * banner.
         */
        private String appId;
        private Placements placements;

        public String getAppId() {
            return appId;
        }

        public Placements getPlacements() {
            return placements;
        }
    }

    public static class Placements {
        private String interstitial;
        private String banner;

        public String getInterstitial() {
            return interstitial;
        }

        public String getBanner() {
            return banner;
        }
    }

    public static class Appmetrica {
        /**
         * An empty key turns analytics events off, as AdsTest checks.
         */
        private String key;

        public String getKey() {
            return key;
        }
    }
}
