/*
 * Holds shared string constants in an annotation type kept only in source: e_ names, v_ step
 * values, counter key names and d_ bundle keys.
 */
package com.nf.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Analytics {
    /**
     * e_flat_lib, e_max_lib and e_is_lib hold the same strings as LibName.FlatLib, MaxLib and
     * ISLib, so both sets of constants must change together.
     */
    String e_flat_lib = "nf_flat_lib";

    String e_google_games_lib = "nf_google_games_lib";

    String e_trans_lib = "nf_trans_lib";
    String e_max_lib = "nf_max_lib";

    String e_is_lib = "nf_is_lib";
    /**
     * v_ constants are step values, the strings passed as value to NFAnalytics methods.
     */
    String v_sdk_init = "sdk_init";//初始化
    String v_sdk_init_success = "sdk_init_success";//初始化成功
    String v_login_success = "login_success";//登录成功

    /**
     * The ad_sdk values cover each stage an ad passes through, from load to close.
     */
    String v_ad_request = "ad_request";
    String v_ad_sdk_load_fail = "ad_sdk_load_fail";
    String v_ad_sdk_load_success = "ad_sdk_load_success";
    String v_ad_sdk_imp_fail = "ad_sdk_imp_fail";
    String v_ad_sdk_impression = "ad_sdk_impression";
    String v_ad_sdk_clicked = "ad_sdk_clicked";
    String v_ad_sdk_reward = "ad_sdk_reward";
    String v_ad_sdk_close = "ad_sdk_close";
    String v_ad_sdk_video_end = "ad_sdk_video_end";


    String v_ad_load = "ad_load";

    String v_ad_show = "ad_show";
    String v_ad_check = "ad_check";
    String v_ad_close = "ad_close";//关闭广告

    /**
     * Key names, many of them in matching _count and _idx pairs.
     */
    String first_open_time = "first_open_time";//时间
    String ads_time_24hours = "ads_time_24hours";
    String natural_day_level_count = "natural_day_level_count";
    String total_level_count = "total_level_count";
    String online_all_time = "online_all_time";
    String online_24hours = "online_24hours";
    String online_24hours_once = "online_24hours_once";
    String v_board_success = "board_success";

    String v_submit_success = "submit_success";
    String v_submit_fail = "submit_fail";

    String v_board_fail = "board_fail";
    String lifetime_ads_24hours = "lifetime_ads_24hours";
    String rv_show_in24hours_count = "rv_show_in24hours_count";//次数
    String int_show_in24hours_count = "int_show_in24hours_count";//次数
    String rv_total_count = "rv_total_count";//ALL 次数
    String int_total_count = "int_total_count";//ALL 次数
    String int_show_all_time_idx = "int_show_all_time_idx";
    String rv_show_all_time_idx = "rv_show_all_time_idx";
    String ads_time_24hours_idx = "ads_time_24hours_idx";
    String lifetime_ads_24hours_idx = "lifetime_ads_24hours_idx";
    String online_all_time_idx = "online_all_time_idx";
    String online_24hours_idx = "online_24hours_idx";
    String online_24hours_once_idx = "online_24hours_once_idx";

    String rv_show_in24hours_idx = "rv_show_in24hours_idx";
    String int_show_in24hours_idx = "int_show_in24hours_idx";
    String natural_day_level_idx = "natural_day_level_idx";
    String total_level_idx = "total_level_idx";

    String new_level_count = "new_level_count";
    String new_level_idx = "new_level_idx";
    String running_days = "running_days";//天
    String running_day_idx = "running_day_idx";

    String int_natural_day_count = "int_natural_day_count";
    String int_natural_day_idx = "int_natural_day_idx";
    String rv_natural_day_count = "rv_natural_day_count";
    String rv_natural_day_idx = "rv_natural_day_idx";

    String purchase_success_times_idx = "purchase_success_times_idx";

    /**
     * NFAnalytics.Analytics uses these as bundle keys: d_name holds the name, d_value holds
     * name_value and d_error holds the error text.
     */
    String d_name = "nf_name";
    String d_step = "nf_step";
    String d_value = "nf_value";
    String d_error = "nf_error";

}
