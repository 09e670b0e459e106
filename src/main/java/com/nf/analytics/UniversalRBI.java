/*
 * Turns gameplay, ad, purchase and session-time signals into named analytics events whenever a
 * running count or duration reaches the next threshold in a list read from config.properties.
 * initApp stores the first-open time, and init loads the config, emits day-retention events and
 * starts a 5-second timer that accumulates online time. levelEnd, intShow, rvShow, adClose and
 * purchase_success are driven by the caller. Counters and list indices persist in NFSetting, so
 * thresholds survive restarts. An event raised before the analytics side reports ready is queued
 * in eventList, and the timer sends one queued event per tick.
 */
package com.nf.analytics;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.notification.NFNotification;
import com.nf.util.FilesUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UniversalRBI {
	/**
	 * Start of the span that the next timer tick adds to online time. initApp, onResume and every
	 * unpaused tick set it to the current time.
	 */
	private long gameTime;
	private String fileName;
	
	/**
	 * Synchronized because the timer thread removes names while game-thread calls may add them. It
	 * holds only names produced while getIsInitAnalytics was still false.
	 */
	private List<String> eventList = Collections.synchronizedList(new ArrayList<String>());
	
	private static UniversalRBI rbiService;
	
	/**
	 * Lazily creates one shared instance, so every caller updates the same counters and queue.
	 */
	public static UniversalRBI getInstance()
    {
        if (rbiService == null)
        {
            rbiService = new UniversalRBI();
        }
        return rbiService;
    }
	
	/**
	 * A stored 0 is treated as never set, so the first launch fixes first_open_time for good.
	 * Every 24-hour window and the day count in init are measured from it.
	 */
	public void initApp() {
		if(NFSetting.GetLong("first_open_time") == 0) {
			NFSetting.SetLong("first_open_time", System.currentTimeMillis());
		}
		
		gameTime = System.currentTimeMillis();
	}
	
	public void onResume() {
        // The paused span is not online time: the next tick counts from now.
        gameTime = System.currentTimeMillis();
        isPause = false;
    }
	
	/**
	 * The timer keeps firing while paused, but its tick skips all work until onResume clears the
	 * flag.
	 */
	public void onPause() {
        isPause = true;
    }
	
	/**
	 * Stays false until the bridge reports ready; once true it is never queried again.
	 */
	boolean isInitAnalytics = false;
	private List<Integer> running_day_list = null;
	boolean isPause = false;
	/**
	 * Reads first_open_time, so initApp should run first. It also sets fileName, which every lazy
	 * loader below reads, so init must precede levelEnd, the ad calls and purchase_success.
	 */
	public void init(Context _context){
		try
		{
			fileName = "config.properties";
			FilesUtil.intProperties(_context,fileName);
			
			/** d_retention 登录天数  */
			long running_days = (NFTimes.DiffDays2(NFSetting.GetLong("first_open_time")));
			
			NFDebug.LogD("UniversalRBI running_days="+running_days);
			
			// Acts only when the day count differs from the stored one, so each retention event
			// fires at most once per day value, even across launches.
			if(running_days != NFSetting.GetLong("running_days")) {
				NFSetting.SetLong("running_days", running_days);
				
				// Example: with d_retention [1,3,7] and a new count of 3, the loop matches 3 and
				// emits d3_retention with value "3". A count of 2 matches nothing.
				String json = FilesUtil.GetProperties(fileName, "d_retention");
				if(!NFString.IsNullOrEmpty(json)) {
					running_day_list = JSON.parseArray(json, Integer.class);
				}
				
				if(running_day_list != null) {
					for(int i=0;i<running_day_list.size();i++) {
						if(running_day_list.get(i) == running_days) {
							String event_name = "d"+running_days+"_retention";
							// Every event below follows this pattern: send at once if analytics is
							// ready, otherwise queue the name for the timer.
							if(getIsInitAnalytics()) {
								analytics(event_name,Long.toString(running_days));
							} else {
								eventList.add(event_name);
							}
							NFDebug.LogD("UniversalRBI 登录天数"+event_name);
							break;
						}
					}
				}
				
				// New day count: restart the per-day interstitial, rewarded and level counters and
				// their threshold indices, so the int_show, rv_show and game_end lists apply again
				// from their first value.
				NFSetting.SetInt("int_natural_day_count", 0);
				NFSetting.SetInt("int_natural_day_idx", 0);
				NFSetting.SetInt("rv_natural_day_count", 0);
				NFSetting.SetInt("rv_natural_day_idx", 0);
				NFSetting.SetLong("", 0);
				NFSetting.SetInt("natural_day_level_idx", 0);
			}
			
			// Zeroed on every launch, so online_24hours_once covers only the time of this run
			// within the first 24 hours.
			NFSetting.SetLong("online_24hours_once", 0);
			initOnLien();
			
			// Runs on the Timer's own thread: after a 1 s delay, then every 5 s.
			TimerTask task =  new TimerTask(){
                public void run(){
                	if(!isPause){
                		// 计算事件值
                		long now_time = System.currentTimeMillis();
                        // Real elapsed time since the last tick or resume. It feeds the persisted
                        // online totals; the per-run duration uses a fixed step instead.
                        long _durationTime = now_time - gameTime;
                        
                        if(getIsInitAnalytics()) {
                        	// At most one queued event per tick, sent with its own name as the
                        	// value. Five queued names therefore take about 25 s of unpaused time
                        	// to drain.
                        	if(eventList.size() > 0) {
    	                		String eventName = eventList.get(0);
    	                		analytics(eventName,eventName);
    	                		eventList.remove(eventName);
    	                	}
                        }
                        
                        //在线时长 
                        onLienGame(_durationTime,now_time);
                        
                        // Moving the start forward keeps the next tick from counting the same span
                        // twice.
                        gameTime = now_time;
                	}
                }
            };
            Timer timer = new Timer();
            // Each call to init creates a new Timer and task, so calling it twice makes two
            // tickers that both add to the online totals.
            timer.schedule(task, 1000, 5000);
		} catch (Exception e) {
			NFDebug.LogE("UniversalRBI "+e.getMessage());
		}
	}
	
	/**
	 * Asks the notification bridge each time until it answers true, then caches that answer.
	 */
	private boolean getIsInitAnalytics() {
		if(!isInitAnalytics) {
			isInitAnalytics = NFNotification.PushGetBool("Firebase_GetData", "Init");
		}
		
		return isInitAnalytics;
	}
	
	private List<Integer> game_end_all_time_list = null;
	private List<Integer> new_level_list = null;
	private int new_level_idx = 0;
	private List<Integer> natural_day_level_list = null;
	private int natural_day_level_idx = 0;
	
	private List<Integer> game_end_duration_list = null;
	private int game_end_duration_idx = 0;
	private int game_end_duration_level = 0;
	
	private boolean  initLevelData = false;
	private void initLevelData()
	{
		// The flag is set before parsing, so a failed load is not retried. Lists that failed or
		// were absent stay null, and their metric is skipped in levelEnd.
		if(initLevelData) return;
		
		initLevelData = true;
		
		try
		{
			/** game_end_all_time 总关卡数  */
			String json = FilesUtil.GetProperties(fileName, "game_end_all_time");
			if(!NFString.IsNullOrEmpty(json)) {
				game_end_all_time_list = JSON.parseArray(json, Integer.class);
			}
			
			// The indices are read once into fields, then written back to NFSetting each time they
			// advance.
			new_level_idx = NFSetting.GetInt("new_level_idx");
			/** game_end_tf 前24小时的关卡数  */
			json = FilesUtil.GetProperties(fileName, "game_end_tf");
			if(!NFString.IsNullOrEmpty(json)) {
				new_level_list = JSON.parseArray(json, Integer.class);
			}
			
			natural_day_level_idx = NFSetting.GetInt("natural_day_level_idx");
			/** game_end 自然日关卡数  */
			json = FilesUtil.GetProperties(fileName, "game_end");
			if(!NFString.IsNullOrEmpty(json)) {
				natural_day_level_list = JSON.parseArray(json, Integer.class);
			}
			
			/** game_end_duration 生命周期内关卡数  */
			json = FilesUtil.GetProperties(fileName, "game_end_duration");
			if(!NFString.IsNullOrEmpty(json)) {
				game_end_duration_list = JSON.parseArray(json, Integer.class);
			}
		}
		catch (Exception e) {
			NFNotification.Push("Firebase_Data_Log", "LogException", e);
        }
	}
	
	/**
	 * Four independent level counters, each comparing with == against only the list element at its
	 * current index. A list must therefore be ascending, and each value is hit at most once as its
	 * count passes it.
	 */
	public void levelEnd()
	{
		initLevelData();
		
		if(game_end_all_time_list != null && game_end_all_time_list.size() > 0){
			int total_idx = NFSetting.GetInt("total_level_idx");
			long total_level_count =  NFSetting.GetLong("total_level_count");
			total_level_count++;
			NFSetting.SetLong("total_level_count",total_level_count);
			
			// Example: game_end_all_time [1,5,10] with stored index 1. When the persisted count
			// reaches 5, the method emits game_end_5_alltime and stores index 2.
			if(total_idx < game_end_all_time_list.size()	
					&& total_level_count == game_end_all_time_list.get(total_idx)) {
				total_idx++;
				NFSetting.SetInt("total_level_idx",total_idx);
				String event_name = "game_end_" + total_level_count+"_alltime";
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(total_level_count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 总关卡数"+event_name);
			}
		}
		
		if(new_level_list != null && new_level_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			long now_time = System.currentTimeMillis();
			long st_time = now_time - open_time;
			// Counting stops once 24 hours have passed since first_open_time, so later levels
			// never reach new_level_count.
			if(st_time <= 24*60*60*1000) { //24小时以内
				long _new_level_count =  NFSetting.GetLong("new_level_count");
				_new_level_count++;
				NFSetting.SetLong("new_level_count",_new_level_count);
				
				if(new_level_idx < new_level_list.size()	
						&& _new_level_count == new_level_list.get(new_level_idx)) {
					new_level_idx++;
					
					NFSetting.SetInt("new_level_idx",new_level_idx);
					String event_name = "game_end_" + _new_level_count+"_tf";
					if(getIsInitAnalytics()) {
						analytics(event_name,Long.toString(_new_level_count));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 24小时内关卡数"+event_name);
				}
			}
		}
		
		if(natural_day_level_list != null && natural_day_level_list.size() > 0) {
			// Per-day counter that init restarts, together with natural_day_level_idx, whenever
			// the day count changes.
			long natural_day_level_count =  NFSetting.GetLong("");
			natural_day_level_count++;
			NFSetting.SetLong("",natural_day_level_count);
			
			if(natural_day_level_idx < natural_day_level_list.size()	
					&& natural_day_level_count == natural_day_level_list.get(natural_day_level_idx)) {
				natural_day_level_idx++;
				NFSetting.SetInt("natural_day_level_idx",natural_day_level_idx);
				String event_name = "game_end_" + natural_day_level_count;
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(natural_day_level_count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 自然日内关卡数"+event_name);
			}
		}
		
		if(game_end_duration_list != null && game_end_duration_list.size() > 0) {
			// This counter and its index live only in fields, so they start at 0 on each process
			// launch and count the levels of one run.
			game_end_duration_level++;
			if(game_end_duration_idx < game_end_duration_list.size()	
					&& game_end_duration_level == game_end_duration_list.get(game_end_duration_idx)) {
				game_end_duration_idx++;
				String event_name = "game_end_d_" + game_end_duration_level;
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(game_end_duration_level));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 生命周期内关卡数"+event_name);
			}
		}
	}
	
	private JSONObject purchase_ids_List = null;
	private boolean isReadPurchase = false;
	/**
	 * Loads purchase_ids once as a JSON object that maps a product ID to a string placed in the
	 * revenue event name. A malformed value is logged, and the map stays null.
	 */
	private void initPurchase() {
		if(!isReadPurchase)
		{
			isReadPurchase = true;
			
			try
			{
				String json = FilesUtil.GetProperties(fileName, "purchase_ids");
				if(!NFString.IsNullOrEmpty(json)) {
					try
					{
						purchase_ids_List = JSONObject.parseObject(json);
					}
					catch (Exception e) {
						NFDebug.LogE(e.getMessage()+"==="+json);
					}
						
				}
				
			} catch (Exception e) {
				NFNotification.Push("Firebase_Data_Log", "LogException", e);
	        }
		}
	}
	
	/* 支付
	 * 应用内支付成功回调，上报购买次数，并按购买ID上报付费额度
	 * */
	/**
	 * @param productID  购买产品ID
	 */
	public void purchase_success(String productID) {
		initPurchase();
		
		analytics("purchase_success_times",productID);
		// Example: with {"pack_a":"4.99"}, buying pack_a sends purchase_redvenue_4.99 with value
		// "pack_a". Unlisted products send only the count event. Both events bypass the readiness
		// queue.
		if(purchase_ids_List != null && purchase_ids_List.containsKey(productID)) {
			analytics("purchase_redvenue_"+purchase_ids_List.getString(productID),productID);
		}
	}
	
	private boolean isInitAdData = false;
	private List<Integer> ads_time_24hours_list = null;
	private List<Integer> lifetime_ads_24hours_list = null;
	/**
	 * Loaded once, on the first intShow or rvShow. adClose does not call it, so ad time is not
	 * counted until a show call has loaded the lists.
	 */
	private void initAdData() {
		if(isInitAdData) return;
		isInitAdData = true;
		
		try
		{
			/** ads_time_24hours 24小时内广告时长，秒为单位  */
			String json = FilesUtil.GetProperties(fileName, "ads_time_24hours");
			if(!NFString.IsNullOrEmpty(json)) {
				ads_time_24hours_list = JSON.parseArray(json, Integer.class);
			}
			
			/** lifetime_ads_24hours 总广告时长，秒为单位  */
			json = FilesUtil.GetProperties(fileName, "lifetime_ads_24hours");
			if(!NFString.IsNullOrEmpty(json)) {
				lifetime_ads_24hours_list = JSON.parseArray(json, Integer.class);
			}
			
			/** int_show 插屏次数-自然日 */
			json = FilesUtil.GetProperties(fileName, "int_show");
			if(!NFString.IsNullOrEmpty(json)) {
				int_show_list = JSON.parseArray(json, Integer.class);
			}
			
			/** int_show_in24hours 插屏次数-前24小时  */
			json = FilesUtil.GetProperties(fileName, "int_show_in24hours");
			if(!NFString.IsNullOrEmpty(json)) {
				int_show_in24hours_list = JSON.parseArray(json, Integer.class);
			}
			
			/** int_show_all_time 插屏总次数  */
			json = FilesUtil.GetProperties(fileName, "int_show_all_time");
			if(!NFString.IsNullOrEmpty(json)) {
				int_show_all_time_list = JSON.parseArray(json, Integer.class);
			}
			
			/** rv_show_in24hours 激励次数-前24小时  */
			json = FilesUtil.GetProperties(fileName, "rv_show_in24hours");
			if(!NFString.IsNullOrEmpty(json)) {
				rv_show_in24hours_list = JSON.parseArray(json, Integer.class);
			}
			
			/** rv_show 激励次数-自然日  */
			json = FilesUtil.GetProperties(fileName, "rv_show");
			if(!NFString.IsNullOrEmpty(json)) {
				rv_show_list = JSON.parseArray(json, Integer.class);
			}
			
			/** rv_show_all_time 激励总次数  */
			json = FilesUtil.GetProperties(fileName, "rv_show_all_time");
			if(!NFString.IsNullOrEmpty(json)) {
				rv_show_all_time_list = JSON.parseArray(json, Integer.class);
			}
			
		} catch (Exception e) {
			NFNotification.Push("Firebase_Data_Log", "LogException", e);
        }
	}
	
	/**
	 * 插屏*/
	private List<Integer> int_show_list = null;
	private List<Integer> int_show_in24hours_list = null;
	private List<Integer> int_show_all_time_list = null;
	private long intStart;
	public void intShow() {
		initAdData();
		
		// Shared with rvShow: adClose measures from whichever show call ran last.
		intStart = System.currentTimeMillis();
		NFDebug.LogD("intShow1="+intStart);
		
		if(int_show_all_time_list != null && int_show_all_time_list.size() > 0){
			long count =  NFSetting.GetLong("int_total_count");
			count++;
			NFSetting.SetLong("int_total_count",count);
			NFDebug.LogD("UniversalRBI 总插屏次数1="+count);
			int idx =  NFSetting.GetInt("int_show_all_time_idx");
			
			// Example: int_show_all_time [3,10] with index 0. The third interstitial overall emits
			// int_show_3_alltime and moves the index to 1.
			if(idx < int_show_all_time_list.size() && count == int_show_all_time_list.get(idx)) {
				idx++;
				NFSetting.SetInt("int_show_all_time_idx",idx);
				String event_name = "int_show_" + count+"_alltime";
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 总插屏次数="+event_name);
			}
		}
		
		if(int_show_in24hours_list != null && int_show_in24hours_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			long now_time = System.currentTimeMillis();
			long st_time = now_time - open_time;
			// Only interstitials within the first 24 hours after first_open_time are counted here.
			if(st_time <= 24*60*60*1000) { //24小时以内
				int count =  NFSetting.GetInt("int_show_in24hours_count");
				count++;
				NFSetting.SetInt("int_show_in24hours_count",count);
				
				NFDebug.LogD("UniversalRBI 24小时插屏次数1="+count);
				
				int idx =  NFSetting.GetInt("int_show_in24hours_idx");
				if(idx < int_show_in24hours_list.size() && count == int_show_in24hours_list.get(idx)) {
					idx++;
					NFSetting.SetInt("int_show_in24hours_idx",idx);
					String event_name = "int_show_" + count+"_in24hours";
					if(getIsInitAnalytics()) {
						analytics(event_name,Integer.toString(count));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 24小时插屏次数="+event_name);
				}
			}
		}
		
		// Per-day count that init zeroes, with its index, when the day count changes.
		if(int_show_list != null && int_show_list.size() > 0) {
			int count =  NFSetting.GetInt("int_natural_day_count");
			count++;
			NFSetting.SetInt("int_natural_day_count",count);
			NFDebug.LogD("UniversalRBI 自然日插屏次数1="+count);
			
			int idx =  NFSetting.GetInt("int_natural_day_idx");
			if(idx < int_show_list.size() && count == int_show_list.get(idx)) {
				idx++;
				NFSetting.SetInt("int_natural_day_idx",idx);
				String event_name = "int_show_" + count;
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 自然日插屏次数="+event_name);
			}
		}
	}
	
	/**
	 * Adds the time since the last show call to the ad-time totals. Thresholds are in seconds and
	 * totals in milliseconds, hence the * 1000.
	 */
	public void adClose() {
		long adsCloseTime = System.currentTimeMillis();
		long intClose = adsCloseTime - intStart;
		
		NFDebug.LogD("intShow3 intClose="+intClose);
		
		if(ads_time_24hours_list != null && ads_time_24hours_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			long st_time = adsCloseTime - open_time;
			if(st_time <= 24*60*60*1000) { //24小时以内
				long ads_time_24hours =  NFSetting.GetLong("ads_time_24hours");
				ads_time_24hours+=intClose;
				NFSetting.SetLong("ads_time_24hours",ads_time_24hours);
				
				int idx =  NFSetting.GetInt("ads_time_24hours_idx");
				// A >= test instead of equality, so a long ad can pass a threshold without hitting
				// it exactly. At most one threshold advances per close: with [30,60] and 70 s in
				// one close, only adstime_30s_24hours fires, and the 60 s event waits for the next
				// close.
				if(idx < ads_time_24hours_list.size()) {
					int mins_24hours = ads_time_24hours_list.get(idx);
					boolean isCheck = ads_time_24hours >= (mins_24hours * 1000);
					
					NFDebug.LogD("UniversalRBI ads_time_24hours_list"+idx+";ads_time_24hours"+ads_time_24hours / 1000);
					
					if(isCheck) {
						idx++;
						NFSetting.SetInt("ads_time_24hours_idx",idx);
						
						String event_name = "adstime_" + mins_24hours+"s_24hours";
						if(getIsInitAnalytics()) {
							analytics(event_name,Long.toString(ads_time_24hours));
						} else {
							eventList.add(event_name);
						}
						NFDebug.LogD("UniversalRBI 24广告时间="+event_name);
					}
				}
			}
		}
		
		// Unlike the block above, this total has no 24-hour cut-off and keeps growing for the
		// app's lifetime.
		if(lifetime_ads_24hours_list != null && lifetime_ads_24hours_list.size() > 0) {
			long lifetime_ads_24hours =  NFSetting.GetLong("lifetime_ads_24hours");
			lifetime_ads_24hours+=intClose;
			NFSetting.SetLong("lifetime_ads_24hours",lifetime_ads_24hours);
			
			int idx =  NFSetting.GetInt("lifetime_ads_24hours_idx");
			if(idx < lifetime_ads_24hours_list.size()) {
				int mins_24hours = lifetime_ads_24hours_list.get(idx);
				boolean isCheck = lifetime_ads_24hours >= (mins_24hours * 1000);
				
				NFDebug.LogD("UniversalRBI lifetime_ads_24hours_list"+idx+";lifetime_ads_24hours"+lifetime_ads_24hours/1000);
				
				if(isCheck) {
					idx++;
					NFSetting.SetInt("lifetime_ads_24hours_idx",idx);
					
					String event_name = "lifetime_ads_" + mins_24hours+"s_24hours";
					if(getIsInitAnalytics()) {
						analytics(event_name,Long.toString(lifetime_ads_24hours));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 总广告时间"+event_name);
				}
			}
		}
	}
	
	/**
	 * 激励**/
	private List<Integer> rv_show_list = null;
	private List<Integer> rv_show_in24hours_list = null;
	private List<Integer> rv_show_all_time_list = null;
	public void rvShow() {
		initAdData();
		
		// Sets the same start time as intShow, so adClose times rewarded ads too.
		intStart = System.currentTimeMillis();
		
		if( rv_show_all_time_list != null && rv_show_all_time_list.size() > 0){
			long count =  NFSetting.GetLong("rv_total_count");
			count++;
			NFSetting.SetLong("rv_total_count",count);
			NFDebug.LogD("UniversalRBI 总激励次数1="+count);
			
			int idx =  NFSetting.GetInt("rv_show_all_time_idx");
			if(idx < rv_show_all_time_list.size() && count == rv_show_all_time_list.get(idx)) {
				idx++;
				
				NFSetting.SetInt("rv_show_all_time_idx",idx);
				String event_name = "rv_show_" + count+"_alltime";
				if(getIsInitAnalytics()) {
					analytics(event_name,Long.toString(count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 总激励次数"+event_name);
			}
		}
		
		if( rv_show_in24hours_list != null && rv_show_in24hours_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			long now_time = System.currentTimeMillis();
			long st_time = now_time - open_time;
			if(st_time <= 24*60*60*1000) { //24小时以内
				int count =  NFSetting.GetInt("rv_show_in24hours_count");
				count++;
				
				NFSetting.SetInt("rv_show_in24hours_count",count);
				
				int idx =  NFSetting.GetInt("rv_show_in24hours_idx");
				if(idx < rv_show_in24hours_list.size() && count == rv_show_in24hours_list.get(idx)) {
					idx++;
					NFSetting.SetInt("rv_show_in24hours_idx",idx);
					String event_name = "rv_show_" + count+"_in24hours";
					if(getIsInitAnalytics()) {
						analytics(event_name,Integer.toString(count));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 24小时激励次数"+event_name);
				}
			}
		}
		
		if( rv_show_list != null && rv_show_list.size() > 0) {
			int count =  NFSetting.GetInt("rv_natural_day_count");
			count++;
			NFSetting.SetInt("rv_natural_day_count",count);
			
			int idx =  NFSetting.GetInt("rv_natural_day_idx");
			if(idx < rv_show_list.size() && count == rv_show_list.get(idx)) {
				idx++;
				NFSetting.SetInt("rv_natural_day_idx",idx);
				String event_name = "rv_show_" + count;
				if(getIsInitAnalytics()) {
					analytics(event_name,Integer.toString(count));
				} else {
					eventList.add(event_name);
				}
				NFDebug.LogD("UniversalRBI 自然日激励次数"+event_name);
			}
		}
	}
	
	
	/**在线时长**/
	private List<Integer> online_24hours_list = null;
	private List<Integer> online_24hours_once_list = null;
	private List<Integer> online_all_time_list = null;
	private List<Integer> online_duration_list = null;
	/**
	 * Runs on every init with no once-only guard; a list whose key is absent keeps its earlier
	 * value, or null.
	 */
	private void initOnLien() {
		try
		{
			/**online_24hours 24小时内在线普通算法  */
			String json = FilesUtil.GetProperties(fileName, "online_24hours");
			if(!NFString.IsNullOrEmpty(json)) {
				online_24hours_list = JSON.parseArray(json, Integer.class);
			}
			
			/** online_24hours_once 24小时内单次在线时长  */
			json = FilesUtil.GetProperties(fileName, "online_24hours_once");
			if(!NFString.IsNullOrEmpty(json)) {
				online_24hours_once_list = JSON.parseArray(json, Integer.class);
			}
			
			/** 总在线普通算法，online_all_time*/
			json = FilesUtil.GetProperties(fileName, "online_all_time");
			if(!NFString.IsNullOrEmpty(json)) {
				online_all_time_list = JSON.parseArray(json, Integer.class);
			}
			
			/** online_duration_time 本次运行在线时长，分钟为单位  */
			json = FilesUtil.GetProperties(fileName, "online_duration_time");
			if(!NFString.IsNullOrEmpty(json)) {
				online_duration_list = JSON.parseArray(json, Integer.class);
			}
			
			
		} catch (Exception e) {
			NFNotification.Push("Firebase_Data_Log", "LogException", e);
        }
	}
	
	/**
	 * Minute thresholds are checked against millisecond totals. Except at the last index, a
	 * threshold fires only while the total lies between it and the next one. Example:
	 * online_all_time [5,10] at index 0 with 6 minutes accumulated emits online_5mins_alltime.
	 */
	private void onLienGame(long _durationTime,long now_time) {
		boolean isCheck = false;
		if( online_all_time_list != null && online_all_time_list.size() > 0){
			long online_all_time =  NFSetting.GetLong("online_all_time");
			online_all_time+=_durationTime;
			NFSetting.SetLong("online_all_time",online_all_time);
			
			int idx =  NFSetting.GetInt("online_all_time_idx");
			if(idx < online_all_time_list.size()) {
				int mins_alltime = online_all_time_list.get(idx);
				
				isCheck = false;
				// The last threshold has no upper bound, so it fires once the total reaches it.
				if(idx == online_all_time_list.size() - 1) {
					if(online_all_time >= (mins_alltime * 60 * 1000)) {
						isCheck = true;
					}
				} else {
					int t2 = online_all_time_list.get(idx+1);
					if(online_all_time >= (mins_alltime * 60 * 1000) && online_all_time < (t2 * 60 * 1000)) {
						isCheck = true;
					}
				}
				
				if(isCheck) {
					idx++;
					NFSetting.SetInt("online_all_time_idx",idx);
					String event_name = "online_" + mins_alltime+"mins_alltime";
					if(getIsInitAnalytics()) {
						analytics(event_name,Long.toString(online_all_time));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 总在线时长"+event_name);
				}
			}
		}
		
		if( online_24hours_list != null && online_24hours_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			
			long st_time = now_time - open_time;
			
			// Time after the first 24 hours is not added, so this total stops at what was played
			// inside that window.
			if(st_time <= 24*60*60*1000) { //24小时以内
				long _durationTime24hours =  NFSetting.GetLong("online_24hours");
				
				_durationTime24hours+=_durationTime;
				
				NFSetting.SetLong("online_24hours",_durationTime24hours);
				int idx =  NFSetting.GetInt("online_24hours_idx");
				if(idx < online_24hours_list.size()) {
					int mins_24hours = online_24hours_list.get(idx);
					isCheck = false;
					if(idx == online_24hours_list.size() - 1) {
						if(_durationTime24hours >= (mins_24hours * 60 * 1000)) {
							isCheck = true;
						}
					} else {
						int t2 = online_24hours_list.get(idx+1);
						if(_durationTime24hours >= (mins_24hours * 60 * 1000) && _durationTime24hours < (t2 * 60 * 1000)) {
							isCheck = true;
						}
					}
					
					if(isCheck) {
						idx++;
						NFSetting.SetInt("online_24hours_idx",idx);
						String event_name = "online_" + mins_24hours+"mins_24hours";
						if(getIsInitAnalytics()) {
							analytics(event_name,Long.toString(_durationTime24hours));
						} else {
							eventList.add(event_name);
						}
						NFDebug.LogD("UniversalRBI 24小时内在线时长"+event_name);
					}
				}
			}
		}
		
		// Same band rule, applied to the per-run total that init zeroes at launch.
		if( online_24hours_once_list != null && online_24hours_once_list.size() > 0) {
			long open_time = NFSetting.GetLong("first_open_time");
			long st_time = now_time - open_time;
			if(st_time <= 24*60*60*1000) { //24小时以内
				long _durationTime24hours_once =  NFSetting.GetLong("online_24hours_once");
				
				_durationTime24hours_once+=_durationTime;
				
				NFSetting.SetLong("online_24hours_once",_durationTime24hours_once);
				int idx =  NFSetting.GetInt("online_24hours_once_idx");
				if(idx < online_24hours_once_list.size()) {
					int mins_24hours = online_24hours_once_list.get(idx);
					isCheck = false;
					if(idx == online_24hours_once_list.size() - 1) {
						if(_durationTime24hours_once >= (mins_24hours * 60 * 1000)) {
							isCheck = true;
						}
					} else {
						int t2 = online_24hours_once_list.get(idx+1);
						if(_durationTime24hours_once >= (mins_24hours * 60 * 1000) && _durationTime24hours_once < (t2 * 60 * 1000)) {
							isCheck = true;
						}
					}
					
					if(isCheck) {
						idx++;
						NFSetting.SetInt("online_24hours_once_idx",idx);
						String event_name = "online_" + mins_24hours+"mins_24hours_once";
						if(getIsInitAnalytics()) {
							analytics(event_name,Long.toString(_durationTime24hours_once));
						} else {
							eventList.add(event_name);
						}
						NFDebug.LogD("UniversalRBI 24小时内单句在线时长"+event_name);
					}
				}
			}
		}
		
		onLienGameDuration();
	}
	
	/**
	 * Adds a fixed 5000 ms per unpaused tick rather than the measured time. It starts at 1000 ms,
	 * matching the timer's first delay.
	 */
	private void onLienGameDuration() {
		durationTime+=5000;
		
		if(online_duration_list != null && online_duration_list.size() > 0) {
			if(duration_idx < online_duration_list.size()) {
				int idx =  duration_idx;
				int mins_24hours = online_duration_list.get(idx);
				boolean isCheck = false;
				if(durationTime >= (mins_24hours * 60 * 1000)) {
					isCheck = true;
				}
				
				if(isCheck) {
					duration_idx++;
					String event_name = "";
					// Reaching the final threshold adds a "+" suffix. Example: [1,5,10] gives
					// duration_1m, then duration_5m, then duration_10m+.
					if(duration_idx == online_duration_list.size()) {
						event_name = "duration_" + online_duration_list.get(duration_idx-1)+"m+";
					} else {
						event_name = "duration_" + mins_24hours+"m";
					}
					if(getIsInitAnalytics()) {
						analytics(event_name,Long.toString(durationTime));
					} else {
						eventList.add(event_name);
					}
					NFDebug.LogD("UniversalRBI 生命周期"+event_name);
				}
			}
		}
	}
	/**
	 * Both values are fields only, so the per-run duration and its next threshold restart with
	 * each process.
	 */
	int duration_idx =0;
	int durationTime = 1*1000;
	
	/**
	 * Sends the key to two notification channels. Only the second receives the value, wrapped in a
	 * bundle under nf_value.
	 */
	public void analytics(String eventKey, String eventValue) {
		NFBundle bundle = NFBundle.Create("nf_value", eventValue);
		NFNotification.Push("Firebase_onEvent", "LogEvent", eventKey);
		NFNotification.Push("HPAnalytics", "LogEvent_NFBundle", eventKey, bundle);
	}
}
