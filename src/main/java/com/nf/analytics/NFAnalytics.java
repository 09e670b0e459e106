/*
 * Turns analytics calls into one message format: every public method ends in one of two Analytics
 * overloads, which build an NFBundle and push it on the Firebase_onEvent topic with type
 * LogEvent_NFBundle. The wrappers differ only in the event name they pass: a fixed name such as
 * nf_tp_lib_b or nf_max2_lib_rv, or a caller-given prefix with a suffix such as _s, _b, _nb, _int,
 * _rv, _rv_int or _na appended. Wrappers without an error argument pass -1, which the int overload
 * reads as no error.
 */
package com.nf.analytics;

import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFString;

public class NFAnalytics {

    /**
     * The two-argument form passes -1, so no nf_error entry is written.
     */
    public static void AnalyticsTp_s(String name, String value) {
        AnalyticsTp_s(name, value, -1);
    }

    public static void AnalyticsTp_s(String name, String value, int error) {
        Analytics("nf_tp_lib_s", name, value, error);
    }

    public static void AnalyticsTp_b(String name, String value) {
        AnalyticsTp_b(name, value, -1);
    }

    public static void AnalyticsTp_b(String name, String value, int error) {
        Analytics("nf_tp_lib_b", name, value, error);
    }

    public static void AnalyticsTp_nb(String name, String value) {
        AnalyticsTp_nb(name, value, -1);
    }

    public static void AnalyticsTp_nb(String name, String value, int error) {
        Analytics("nf_tp_lib_nb", name, value, error);
    }

    public static void AnalyticsTp_int(String name, String value) {
        AnalyticsTp_int(name, value, -1);
    }

    public static void AnalyticsTp_int(String name, String value, int error) {
        Analytics("nf_tp_lib_int", name, value, error);
    }

    /**
     * The rv and na forms fill in -1 themselves instead of delegating to their error-taking
     * overloads.
     */
    public static void AnalyticsTp_rv(String name, String value) {
        Analytics("nf_tp_lib_rv", name, value, -1);
    }

    public static void AnalyticsTp_rv(String name, String value, int error) {
        Analytics("nf_tp_lib_rv", name, value, error);
    }

    public static void AnalyticsTp_na(String name, String value) {
        Analytics("nf_tp_lib_na", name, value, -1);
    }

    /**
     * AnalyticsTp_Na, with a capital N, is the error-taking form of AnalyticsTp_na.
     */
    public static void AnalyticsTp_Na(String name, String value, int error) {
        Analytics("nf_tp_lib_na", name, value, error);
    }

    public static void AnalyticsMi_b(String name, String value) {
        Analytics("nf_mint_lib_b", name, value, -1);
    }

    public static void AnalyticsMi_nb(String name, String value) {
        Analytics("nf_mint_lib_nb", name, value, -1);
    }

    public static void AnalyticsMi_int(String name, String value) {
        Analytics("nf_mint_lib_int", name, value, -1);
    }
    /**
     * Passes type as the error string, so it takes the String overload and is always stored under
     * nf_error.
     */
    public static void AnalyticsMi_int(String name, String value, String type) {
        Analytics("nf_mint_lib_int", name , value, type);
    }
    public static void AnalyticsMi_rv(String name, String value) {
        Analytics("nf_mint_lib_rv", name, value, -1);
    }

    public static void AnalyticsTrans_b(String name, String value) {
        Analytics("nf_trans_lib_b", name, value, -1);
    }

    public static void AnalyticsTrans_f(String name, String value) {
        Analytics("nf_trans_lib_f", name, value, -1);
    }

    public static void AnalyticsTrans_int(String name, String value) {
        Analytics("nf_trans_lib_int", name, value, -1);
    }

    public static void AnalyticsTrans_rv(String name, String value) {
        Analytics("nf_trans_lib_rv", name, value, -1);
    }

    public static void AnalyticsMax_b(String name, String value) {
        Analytics("nf_max_lib_b", name, value, -1);
    }

    public static void AnalyticsMax_nb(String name, String value) {
        Analytics("nf_max_lib_nb", name, value, -1);
    }

    public static void AnalyticsMax_int(String name, String value) {
        Analytics("nf_max_lib_int", name, value, -1);
    }

    public static void AnalyticsMax_rv(String name, String value) {
        Analytics("nf_max_lib_rv", name, value, -1);
    }

    public static void AnalyticsMax2_b(String name, String value) {
        Analytics("nf_max2_lib_b", name, value, -1);
    }

    public static void AnalyticsMax2_nb(String name, String value) {
        Analytics("nf_max2_lib_nb", name, value, -1);
    }

    public static void AnalyticsMax2_int(String name, String value) {
        Analytics("nf_max2_lib_int", name, value, -1);
    }

    public static void AnalyticsMax2_rv(String name, String value) {
        Analytics("nf_max2_lib_rv", name, value, -1);
    }

    /**
     * The caller supplies the full event name; no suffix is appended.
     */
    public static void Analytics_init(String analyticsName, String name, String value) {
        Analytics(analyticsName, name, value, -1);
    }

    /**
     * The suffix is appended to the caller's prefix; for example, Analytics_rv_int("abc", ...)
     * sends the event abc_rv_int.
     */
    public static void Analytics_s(String myEvent, String name, String value) {
        Analytics_s(myEvent, name, value, -1);
    }

    public static void Analytics_s(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_s", name, value, error);
    }

    public static void Analytics_b(String myEvent, String name, String value) {
        Analytics_b(myEvent, name, value, -1);
    }

    public static void Analytics_b(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_b", name, value, error);
    }

    public static void Analytics_nb(String myEvent, String name, String value) {
        Analytics_nb(myEvent, name, value, -1);
    }

    public static void Analytics_nb(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_nb", name, value, error);
    }

    public static void Analytics_int(String myEvent, String name, String value) {
        Analytics_int(myEvent, name, value, -1);
    }

    public static void Analytics_int(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_int", name, value, error);
    }

    public static void Analytics_rv(String myEvent, String name, String value) {
        Analytics_rv(myEvent, name, value, -1);
    }

    public static void Analytics_rv(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_rv", name, value, error);
    }

    public static void Analytics_rv_int(String myEvent, String name, String value) {
        Analytics_rv_int(myEvent, name, value, -1);
    }

    public static void Analytics_rv_int(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_rv_int", name, value, error);
    }

    public static void Analytics_na(String myEvent, String name, String value) {
        Analytics_na(myEvent, name, value, -1);
    }

    public static void Analytics_na(String myEvent, String name, String value, int error) {
        Analytics(myEvent+"_na", name, value, error);
    }

    /**
     * Builds nf_name from name, adds nf_value as name_value only when value is non-empty, and adds
     * nf_error unless the code is -1. Example: ("nf_tp_lib_b", "load", "ok", -1) gives event
     * nf_tp_lib_b with nf_name=load, nf_value=load_ok and no nf_error.
     */
    public static void Analytics(String analyticsName, String name, String value, int error) {
        NFBundle bundle = NFBundle.CreateAuto(Analytics.d_name, name);
        bundle.mEventName = analyticsName;
        if(!NFString.IsNullOrEmpty(value))
        {
            bundle.putBundle(Analytics.d_value, name+"_"+value);
        }
        // -1 is the no-error sentinel, so a real code of -1 is never recorded; other codes are
        // stored as decimal text, so 3 becomes "3".
        if(error != -1) {
            bundle.putBundle(Analytics.d_error, "" + error);
        }


        // The analytics name travels twice: as the bundle's mEventName and as a separate argument
        // of the push.
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", analyticsName, bundle);
    }

    /**
     * This String-error variant has no sentinel check, so nf_error is put into the bundle on every
     * call, whatever error holds.
     */
    public static void Analytics(String analyticsName, String name, String value, String error) {
        NFBundle bundle = NFBundle.CreateAuto(Analytics.d_name, name);
        bundle.mEventName = analyticsName;
        if(!NFString.IsNullOrEmpty(value))
        {
            bundle.putBundle(Analytics.d_value, name+"_"+value);
        }

        bundle.putBundle(Analytics.d_error, error);

        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", analyticsName, bundle);
    }

}
