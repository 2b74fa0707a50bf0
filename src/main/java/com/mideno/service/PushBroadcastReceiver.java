package com.mideno.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mideno.entity.Push;
import com.mideno.entity.Setting;
import com.mideno.model.PushModel;
import com.mideno.model.SettingModel;
import com.mideno.util.LogUtil;

import java.util.Calendar;

/**
 * Each alarm re-checks the push switch, the user setting and the hour window. It then starts or
 * stops PushService and sets the next alarm for the window's next start hour or the end of its
 * end hour.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
	
	 /**
	  * Set on every onReceive so the helpers below use the current context.
	  */
	 private Context context;
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.error("PushBroadcastReceiver onReceive");
		 this.context = context;
		 
		Push push = PushModel.get(context);
		//推送开关关闭了，直接关闭定时推送
		if(push.getPushSwitch()==0){
			closeService(push.getPushTimeBegin());
		}else {
			Setting setting = SettingModel.getSetting(context);
			if(!setting.getPushMessage()){
				closeService(push.getPushTimeBegin());
			}else {
				Calendar cal = Calendar.getInstance(); 
			 	int hour = cal.get(Calendar.HOUR_OF_DAY);
			 	//判断是否在推送时间内
			 	if(push.getPushTimeBegin()<=hour && hour<=push.getPushTimeEnd()){
			 		startService(push.getPushTimeEnd());
			 	}else{
			 		//其他时间就要关闭定时推送
			 		closeService(push.getPushTimeBegin());
			 	}
			}
		}
	  }
	 
	 private void startService(int pushTimeEnd){
			LogUtil.error("PushBroadcastReceiver startService");
			 Intent push = new Intent(context, PushService.class);
		      context.startService(push);
		       Calendar c1=Calendar.getInstance();    //推送结束小时过后的整点
		      c1.setTimeInMillis(System.currentTimeMillis());
		      // The end of the end hour, which the window includes: 23 gives the next day's 0:00.
		      c1.set(Calendar.HOUR_OF_DAY, pushTimeEnd + 1);
		      c1.set(Calendar.MINUTE, 0);
		      c1.set(Calendar.SECOND, 0);
		      c1.set(Calendar.MILLISECOND, 0);
		      AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		      // The same request code 0 and Intent give the same PendingIntent each time,
		      // so each set replaces the previously pending alarm.
		      alarmMgr.set(AlarmManager.RTC_WAKEUP, c1.getTimeInMillis(), PendingIntent.getBroadcast(context, 0, new Intent(context, PushBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
	  }
	 
	  private  void closeService(int pushTimeBegin){
		  LogUtil.error("PushBroadcastReceiver stopService");
		  Intent push = new Intent(context,PushService.class);
		  context.stopService(push);
	      Calendar c1=Calendar.getInstance();    //下一个推送开始时间整点
	      c1.setTimeInMillis(System.currentTimeMillis());
	      c1.set(Calendar.HOUR_OF_DAY, pushTimeBegin);
	      c1.set(Calendar.MINUTE, 0);
	      c1.set(Calendar.SECOND, 0);
	      c1.set(Calendar.MILLISECOND, 0);
	      // Today's start hour once passed comes again tomorrow.
	      if(c1.getTimeInMillis() <= System.currentTimeMillis()){
	    	  c1.add(Calendar.DAY_OF_MONTH, 1);
	      }
	      AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	      alarmMgr.set(AlarmManager.RTC_WAKEUP, c1.getTimeInMillis(), PendingIntent.getBroadcast(context, 0, new Intent(context, PushBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
	  }
}
