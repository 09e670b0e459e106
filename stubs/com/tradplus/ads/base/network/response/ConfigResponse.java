/* Stand-in for the TradPlus ad SDK (an ad service that cannot be had here): see README. */
package com.tradplus.ads.base.network.response;

/** A unit's waterfall config. */
public class ConfigResponse {
    public static class WaterfallBean {
        private final String name;
        private final ConfigBean configBean;

        public WaterfallBean(String name, String placementId) {
            this.name = name;
            this.configBean = new ConfigBean(placementId);
        }

        public String getName() { return name; }
        public ConfigBean getConfigBean() { return configBean; }

        public static class ConfigBean {
            private final String placementId;

            public ConfigBean(String placementId) { this.placementId = placementId; }
            public String getPlacementId() { return placementId; }
        }
    }
}
