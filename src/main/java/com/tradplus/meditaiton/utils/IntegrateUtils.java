/*
 * Holds the data used to check which ad network integrations are present. The
 * NetworkIntegratePackage enum lists supported networks, and each constant carries one string made
 * of two dotted names joined by '@'. The name before '@' is an adapter init-manager class, and the
 * name after it is a package or class from the network's own SDK. IntergrateBean records the
 * result for one network: its name and enum constant, flags for whether the network side and
 * adapter side were found, and their version codes. LinearIntergrateAdapter displays a list of
 * these beans.
 */
package com.tradplus.meditaiton.utils;

import java.io.Serializable;

public class IntegrateUtils {

    //adapter
    private static final String tp_package = "com.tradplus.ads";

    public enum NetworkIntegratePackage {
        PACKAGE_ADCOLONY(tp_package + ".adcolony.AdColonyInitManager@com.adcolony.sdk"),
        PACKAGE_ADFLY(tp_package + ".adfly.AdFlyInitManager@com.adfly.sdk.core.AdFlySdk"),
        PACKAGE_APPIC(tp_package + ".appic.AppicInitManager@com.ap.android.trunk.sdk.core.APSDK"),
        PACKAGE_APPLOVIN(tp_package + ".applovin.carouselui.adapter.AppLovinInitManager@com.applovin.sdk"),
        PACKAGE_APPNEXT("com.tradplus.appnext.AppNextInitManager@com.appnext"),
        PACKAGE_AWESOME(tp_package + ".awesome.AwesomeInitManager@tv.superawesome.sdk"),
        PACKAGE_BIGO(tp_package + ".bigo.BigoInitManager@sg.bigo.ads"),
        PACKAGE_BAIDU(tp_package + ".baidu.BaiduInitManager@com.baidu.mobads.sdk.api"),
        PACKAGE_CHARTBOOST(tp_package + ".chartboostx.CBInitManager@com.chartboost.sdk"),
        PACKAGE_CRITEO("com.tradplus.criteo.CriteoInitManager@com.criteo.publisher.Criteo"),
        PACKAGE_FACEBOOK(tp_package + ".facebook.FacebookInitManager@com.facebook.ads"),
        PACKAGE_UNITY(tp_package + ".unity.adapter.UnityAdsInitManager@com.unity3d.ads"),
        PACKAGE_FYBER(tp_package + ".fyber.FyberInitManager@com.fyber.inneractive.sdk"),
        PACKAGE_GOOGLE(tp_package + ".google.GoogleInitManager@com.google.android.gms.ads"),
        PACKAGE_GAM(tp_package + ".google.AdManagerInit@com.google.android.gms.ads"),
        PACKAGE_HELIUM(tp_package + ".helium.HeliumInitManager@com.chartboost.heliumsdk.HeliumSdk"),
        PACKAGE_HUAWEI(tp_package + ".huawei.HuaweiInitManager@com.huawei.hms.ads.HwAds"),
        PACKAGE_INMOBI(tp_package + ".inmobix.InmobiInitManager@com.inmobi.sdk.InMobiSdk"),
        PACKAGE_IRONSOURCE(tp_package + ".ironsource.IronSourceInitManager@com.ironsource.mediationsdk"),
        PACKAGE_KIDOZ(tp_package + ".kidoz.KidozInitManager@com.kidoz.sdk.api.KidozSDK"),
        PACKAGE_KLEVIN(tp_package + ".klevin.KlevinInitManager@com.tencent.klevin.KlevinManager"),
        PACKAGE_KUAISHOU(tp_package + ".kwad_ads.KuaishouInitManager@com.kwad.sdk.api.KsAdSDK"),
        PACKAGE_MAIO(tp_package + ".maio.MaioInitManager@jp.maio.sdk.android.MaioAds"),
        PACKAGE_MIMO(tp_package + ".mimo.MimoInitManager@com.miui.zeus.mimo.sdk"),
        PACKAGE_MTG(tp_package + ".mintegral.MintegralInitManager@com.mbridge.msdk.MBridgeSDK"),
        PACKAGE_MYTARGET("com.tradplus.mytarget.MyTargetInitManager@com.my.target.ads"),
        PACKAGE_OGURY(tp_package + ".ogury.OguryInitManager@com.ogury.sdk.Ogury"),
        PACKAGE_SIGMOB(tp_package + ".sigmob.SigmobInitManager@com.sigmob.windad"),
        PACKAGE_SMAATO(tp_package + ".smaato.SmaatoInitManager@com.smaato.sdk.core.SmaatoSdk"),
        PACKAGE_STARTAPP("com.tradplus.startapp.StartAppInitManager@com.startapp.sdk.adsbase.StartAppSDK"),
        PACKAGE_TAPTAP(tp_package + ".taptap.TapTapInitManager@com.tapsdk.tapad"),
        PACKAGE_TAPJOY(tp_package + ".tapjoy.TapjoyInitManager@com.tapjoy"),

        PACKAGE_CSJ(tp_package + ".toutiao.ToutiaoInitManager@com.bytedance.sdk.openadsdk"),
        PACKAGE_PANGLE(tp_package + ".fpangolin.PangleInitManager@com.com.bytedance.overseas"),
        PACKAGE_GDT(tp_package + ".txadnet.TencentInitManager@com.qq.e.comm.managers"),

        PACKAGE_VERVE(tp_package + ".verve.VerveInitManager@net.pubnative.lite.sdk.HyBid"),
        PACKAGE_VUNGLE(tp_package + ".vungle.VungleInitManager@com.vungle.warren"),
        PACKAGE_YANDEX(tp_package + ".yandex.YandexInitManager@com.yandex.mobile.ads.common.MobileAds"),
        PACKAGE_YOUDAO(tp_package + ".youdao.YouDaoInitManager@com.youdao.sdk"),
        PACKAGE_ZMATICOO(tp_package + ".maticoo.MaticooInitManager@com.maticoo.sdk.core.MaticooAds");


        /**
         * The combined "adapter@sdk" string, fixed per constant.
         */
        private final String value;

        NetworkIntegratePackage(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A per-network result record. It is Serializable, so it can travel in an Intent or Bundle;
     * the enum field serializes by constant name. The hasNW and hasTP flags default to false and
     * hasMeta defaults to true, so a new bean reports nothing found except the meta flag.
     */
    public static class IntergrateBean implements Serializable {
        private String adapterCode;
        private String networkAdapter;
        private String networkCode;
        private String nwName;
        private NetworkIntegratePackage networkIntegratePackage;

        private boolean hasNW;
        private boolean hasTP;
        private boolean hasMeta = true;

        public String getAdapterCode() {
            return adapterCode;
        }

        public String getNetworkAdapter() {
            return networkAdapter;
        }

        public String getNetworkCode() {
            return networkCode;
        }

        public NetworkIntegratePackage getNetworkIntegratePackage() {
            return networkIntegratePackage;
        }

        public String getNwName() {
            return nwName;
        }

        public boolean isHasMeta() {
            return hasMeta;
        }

        public boolean isHasNW() {
            return hasNW;
        }

        public boolean isHasTP() {
            return hasTP;
        }

        public void setAdapterCode(String adapterCode) {
            this.adapterCode = adapterCode;
        }


        public void setHasMeta(boolean hasMeta) {
            this.hasMeta = hasMeta;
        }

        public void setHasNW(boolean hasNW) {
            this.hasNW = hasNW;
        }


        public void setHasTP(boolean hasTP) {
            this.hasTP = hasTP;
        }

        public void setNetworkAdapter(String networkAdapter) {
            this.networkAdapter = networkAdapter;
        }

        public void setNetworkCode(String networkCode) {
            this.networkCode = networkCode;
        }


        public void setNetworkIntegratePackage(NetworkIntegratePackage networkIntegratePackage) {
            this.networkIntegratePackage = networkIntegratePackage;
        }

        public void setNwName(String nwName) {
            this.nwName = nwName;
        }


        /**
         * Sets the display name and the enum constant in one call, so the two stay paired for the
         * same network.
         */
        public void setPackage(String nwName, NetworkIntegratePackage networkIntegratePackage) {
            this.nwName = nwName;
            this.networkIntegratePackage = networkIntegratePackage;
        }
    }
}
