/*
 * Static helpers that pass SDK events to Unity scripts through UnityPlayer.UnitySendMessage,
 * mostly to the "Platform" game object. Object arguments are serialised to JSON with fastjson
 * before sending. The deprecated overloads join six raw fields with "#", so the receiver must
 * handle both payload shapes under the same method name.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.model.FBCData;
import com.alibaba.fastjson.JSON;
import com.tradplus.ads.LibLog;
import com.nf.model.NFList;
import com.unity3d.player.UnityPlayer;

public class UnitySendMessage {
    @Deprecated
    public static void UserLoginData(String failMsg) {
        // Goes to the "SDK" object instead of "Platform". The "" + prefix turns a null argument
        // into the text "null".
        UnityPlayer.UnitySendMessage("SDK", "UserLoginData", "" + failMsg);
    }

    @Deprecated
    public static void AdStatusListen(int type1, int type2, String type3, String type4, String type5, String type6) {
        UnityPlayer.UnitySendMessage("Platform", "AdStatusListen", type1 + "#" + type2 + "#" + type3 + "#" + type4 + "#" + type5 + "#" + type6);
    }

    /**
     * Sends the whole AdInfo as fastjson JSON under the same method name as the "#"-joined
     * overload.
     */
    public static void AdStatusListen(AdInfo adInfo) {
        UnityPlayer.UnitySendMessage("Platform", "AdStatusListen", JSON.toJSONString(adInfo));
    }

    @Deprecated
    public static void PaymentReturnData(String failMsg) {
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", failMsg);
    }

    /**
     * Logs the JSON before sending so the exact payload shows in debug output.
     */
    public static void PaymentReturnData(NFPayData data) {
        String jsonStr = JSON.toJSONString(data);
        LibLog.debug("nf_common_unity_lib", "PaymentReturnData", jsonStr);
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", jsonStr);
    }

    public static void LoginData(String code) {
        UnityPlayer.UnitySendMessage("Platform", "LoginData", code);
    }

    public static void OnGetMultipleSnapshots(String code) {
        UnityPlayer.UnitySendMessage("Platform", "OnGetMultipleSnapshots", code);
    }

    public static void OnGetSnapshot(String code) {
        UnityPlayer.UnitySendMessage("Platform", "OnGetSnapshot", code);
    }

    /**
     * Same JSON form as PaymentReturnData, but sent to RecheckReturnData.
     */
    public static void RecheckReturnData(NFPayData data) {
        String orderData = JSON.toJSONString(data);
        LibLog.debug("nf_common_unity_lib", "RecheckReturnData", orderData);
        UnityPlayer.UnitySendMessage("Platform", "RecheckReturnData", orderData);
    }

    public static void PermissionsFinish(String jsonStr) {
        UnityPlayer.UnitySendMessage("Platform", "PermissionsFinish", jsonStr);
    }

    /**
     * The Unity method called is IsOpenDebug, not the Java method's name, so the script must
     * listen under that name.
     */
    public static void CallDebugFinish() {
        // Sends "1" or "0" according to LibLog.isDebug().
        UnityPlayer.UnitySendMessage("Platform", "IsOpenDebug", LibLog.isDebug()?"1":"0");
    }

    @Deprecated
    public static void OnVideoAdReward(int type1, int type2, String type3, String type4, String type5, String type6) {
        UnityPlayer.UnitySendMessage("Platform", "OnVideoAdReward", type1 + "#" + type2 + "#" + type3 + "#" + type4 + "#" + type5 + "#" + type6);
    }

    public static void OnVideoAdReward(AdInfo adInfo) {
        String jsonStr = JSON.toJSONString(adInfo);
        LibLog.debug("nf_common_unity_lib", "OnVideoAdReward", jsonStr);
        UnityPlayer.UnitySendMessage("Platform","OnVideoAdReward", jsonStr);
    }

    /**
     * Sends an empty string because the message itself is the signal.
     */
    public static void InitSdkCompleted() {
        UnityPlayer.UnitySendMessage("Platform","InitSdkCompleted", "");
    }
    /**
     * Passes any object, method and message through unchanged, for targets other than the fixed
     * ones here.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    public static void PaymentDataList(NFPayList jsonArr) {
        String jsonStr = JSON.toJSONString(jsonArr);
        LibLog.debug("nf_common_unity_lib", "PaymentDataList", jsonStr);
        UnityPlayer.UnitySendMessage("Platform", "PaymentDataList", jsonStr);
    }

    /**
     * Uses NFList's toString instead of fastjson, and a null list sends "".
     */
    public static void FireBaseRemoteConfigData(NFList<FBCData> data) {
        String jsonStr = data != null ? data.toString() : "";
        LibLog.debug("nf_common_unity_lib", "FireBaseRemoteConfigData", jsonStr);
        UnityPlayer.UnitySendMessage("Platform", "FireBaseRemoteConfigData", jsonStr);
    }

    public static void DoCustomCallBack(String jsonStr) {
        UnityPlayer.UnitySendMessage("Platform", "DoCustomCallBack", jsonStr);
    }

    /**
     * The JSON string is sent as given, without parsing or logging.
     */
    public static void EnterForeground(String jsonStr) {
        UnityPlayer.UnitySendMessage("Platform", "EnterForeground", jsonStr);
    }
}
