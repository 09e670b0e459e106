/*
 * Robolectric tests for the shared helpers: string checks and type codes, day counting, settings,
 * app meta-data and resources, pooled ad parameters, file and asset reads, reflection lookups and
 * the IAP beans' JSON form. Most tests call the static helpers directly. Tests that read settings
 * or meta-data first run Host.reset, which clears the remembered contexts and cached package info,
 * and then hand the application context back through SetContext.
 */
package com.nf.abrick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.fb.perf.FBPerformance;
import com.nf.iap.IAPConfigData;
import com.nf.iap.IAPConfigList;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;
import com.nf.util.NFLanguage;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void stringsAreEmptyOrTestTextAndTypedBySuffix() {
        // Null and "" count as empty, but a single space does not.
        assertTrue(NFString.IsNullOrEmpty(null) && NFString.IsNullOrEmpty(""));
        assertFalse(NFString.IsNullOrEmpty(" "));
        // IsNullOrEmpty2 also returns true for the text NullOrEmpty and for text containing
        // testStr, while a real unit id returns false.
        assertTrue(NFString.IsNullOrEmpty2("a testStr b") && NFString.IsNullOrEmpty2("NullOrEmpty"));
        assertFalse(NFString.IsNullOrEmpty2("tp_rv_unit"));
        // Type codes come from the key suffix: _int 1, _long 2, _double 3, _bool 4, _json 5; any
        // other key gives 6. These are the mDataType values in the remote-config list sent to
        // Unity.
        assertEquals(1, NFString.CheckDataType("level_int"));
        assertEquals(2, NFString.CheckDataType("t_long"));
        assertEquals(3, NFString.CheckDataType("cd_double"));
        assertEquals(4, NFString.CheckDataType("on_bool"));
        assertEquals(5, NFString.CheckDataType("cfg_json"));
        assertEquals(6, NFString.CheckDataType("name"));
    }

    @Test
    public void daysCountWholeDaysOrCalendarDays() {
        long now = System.currentTimeMillis();
        // 25 hours ago counts as one whole day.
        assertEquals(1, NFTimes.DiffDays(now - 25 * 3600 * 1000L));
        // The calendar count starts at 1, so a time from today is day 1.
        assertEquals(1, NFTimes.DiffDays2(now));
        // just before midnight yesterday: under a day ago, yet the second calendar day
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // One minute before today's midnight is less than a day ago, yet it falls on the previous
        // calendar date, so DiffDays2 gives 2.
        long lateYesterday = c.getTimeInMillis() - 60 * 1000L;
        assertEquals(2, NFTimes.DiffDays2(lateYesterday));
    }

    @Test
    public void settingsGiveDefaultsWithoutContextAndStoreEachType() {
        // reset clears NFSetting's context, so the getters below run without one.
        Host.reset();
        // Without a context the string getter returns "0" and the float getter 0.
        assertEquals("0", NFSetting.GetString("k"));
        assertEquals(0f, NFSetting.GetFloat("f"), 0);
        NFSetting.SetContext(app());
        assertEquals("0", NFSetting.GetString("k"));
        // An explicit default is returned when the key has never been stored.
        assertEquals("d", NFSetting.GetString("k", "d"));
        NFSetting.SetString("k", "v");
        NFSetting.SetFloat("f", 0.25f);
        NFSetting.SetLong("l", 5L);
        NFSetting.SetInt("i", 3);
        NFSetting.SetBool("b", true);
        assertEquals("v", NFSetting.GetString("k"));
        assertEquals(0.25f, NFSetting.GetFloat("f"), 0);
        assertEquals(5L, (long) NFSetting.GetLong("l"));
        assertEquals(3, NFSetting.GetInt("i"));
        assertTrue(NFSetting.GetBool("b"));
    }

    @Test
    public void appInfoReadsMetaDataResourcesAndInstallTimes() {
        Host.reset();
        AppInfoUtil.SetContext(app());
        // These values come from the manifest's meta-data; a key that is absent gives null.
        assertEquals("tp_rv_unit", AppInfoUtil.GetMetaStr("lib_tp_rv_unit_Id"));
        assertNull(AppInfoUtil.GetMetaStr("absent"));
        assertEquals(600, AppInfoUtil.GetMetaInt("lib_tp_n_width"));
        assertTrue(AppInfoUtil.GetMetaBool("lib_adjust_debug"));
        assertEquals("com.android.vending", AppInfoUtil.getChannelId());
        assertEquals("Splash", AppInfoUtil.GetResStr(com.nf.common.lib.R.string.b));
        // Resource id 0 gives the empty string rather than an exception.
        assertEquals("", AppInfoUtil.GetResStr(0));
        assertEquals(R.drawable.splash, AppInfoUtil.GetResId("splash"));
        assertTrue(AppInfoUtil.IsPortrait());
        assertEquals(AppInfoUtil.getFirstInstallTime(), AppInfoUtil.getLastUpdateTime());
        NFDebug.SetDebug();
        assertTrue(NFDebug.IsDebug());
        NFLanguage.setAppLanguage(app());
        assertEquals("Ad is coming", NFLanguage.GetLanguage(com.nf.common.lib.R.string.nf_ad_network_waiting));
        // an app without a channel in its meta-data matches no channel
        Host.reset();
        // Removes the channel key; reset has just cleared AppInfoUtil's cached application info,
        // so the next SetContext reads the changed meta-data.
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.nf.abrick")
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        AppInfoUtil.SetContext(app());
        assertNull(AppInfoUtil.getChannelId());
        // With no channel, no channel name matches.
        assertFalse(AppInfoUtil.isCheckChannel("vending"));
    }

    @Test
    public void pooledAdParamsComeBackClearAndClonesKeepTheLevelCount() {
        AdParam used = AdParam.Create();
        used.mGameCount = 12;
        // A clone copies mGameCount (12 here).
        AdParam clone = used.cloneAdParam();
        assertEquals(12, clone.mGameCount);
        used.Recycle();
        clone.Recycle();
        // Both objects went back to the pool, and whichever ones these two Creates reuse,
        // mGameCount has been cleared to 0.
        assertEquals(0, AdParam.Create().mGameCount);
        assertEquals(0, AdParam.Create().mGameCount);
    }

    @Test
    public void filesReadPropertiesAndAssetsAndMakeFolders() {
        // Loads the properties file and keeps it under its file name for the GetProperties calls
        // below.
        FilesUtil.intProperties(app(), "tp_scene.properties");
        assertEquals("scene_revive", FilesUtil.GetProperties("tp_scene.properties", "Revive"));
        assertNull(FilesUtil.GetProperties("tp_scene.properties", "Absent"));
        // A missing file does not throw; later lookups in it simply return null.
        FilesUtil.intProperties(app(), "absent.properties");
        assertNull(FilesUtil.GetProperties("absent.properties", "Revive"));
        assertTrue(FilesUtil.readStringFromAsset(app(), "nf_lib_config.json").contains("\"AdScene\""));
        assertNull(FilesUtil.readStringFromAsset(app(), "absent.json"));
        // GetFilePath creates the share folder and returns its path.
        String dir = FilesUtil.GetFilePath(app(), "share", false);
        assertTrue(new File(dir).isDirectory());
        assertTrue(FilesUtil.fileIsExists(dir));
        assertFalse(FilesUtil.fileIsExists(dir + "/none"));
    }

    @Test
    public void factoryFindsStaticMethodsAndAdapterInstances() {
        // The lookup matches the parameter types as well as the name; a wrong method name or class
        // gives null.
        assertNotNull(NFFactory.GetStaticMethod("com.nf.service.UnitySendMessage", "EnterForeground", String.class));
        assertNull(NFFactory.GetStaticMethod("com.nf.service.UnitySendMessage", "Absent"));
        assertNull(NFFactory.GetStaticMethod("com.nf.Absent", "EnterForeground", String.class));
        // Calls the class's static getInstance and returns the result as a BaseAdapter.
        BaseAdapter adapter = NFFactory.GetInstanceMethod("com.nf.fb.perf.FBPerformance", "getInstance", null);
        assertTrue(adapter instanceof FBPerformance);
        assertNull(NFFactory.GetInstanceMethod("com.nf.Absent", "getInstance", null));
    }

    @Test
    public void iapBeansPrintAsJson() {
        IAPConfigList list = new IAPConfigList();
        // init prepares mList before items are added.
        list.init();
        IAPConfigData data = new IAPConfigData();
        data.mId = 1;
        data.mProductId = "coins_100";
        data.mPrice = "0.99";
        list.mList.add(data);
        // The fields come out in alphabetical key order.
        assertEquals("{\"mList\":[{\"mId\":1,\"mPrice\":\"0.99\",\"mProductId\":\"coins_100\"}]}", list.toString());
    }
}
