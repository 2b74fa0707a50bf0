/*
 * Runs a timer while the service lives that fetches pending messages from PushModel and posts each
 * one as a notification. The period is 30 seconds in dev mode, otherwise the push interval in
 * hours. Each notification takes a fresh id from a counter saved in the Push record, and that id
 * also serves as the PendingIntent request code. PushBroadcastReceiver starts and stops the
 * service, and onDestroy cancels the timer.
 */
package com.mideno.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.mideno.R;
import com.mideno.activity.MainActivity;
import com.mideno.activity.SplashActivity;
import com.mideno.common.Config;
import com.mideno.entity.Message;
import com.mideno.entity.Push;
import com.mideno.model.PushModel;
import com.mideno.util.LogUtil;
import com.mideno.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service{
	
    private NotificationManager mManager;
	/**
	 * java.util.Timer runs its tasks on one background thread, so listing messages and notifying
	 * happen off the main thread.
	 */
	private Timer timer = new Timer();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.error("PushService onCreate");
		mManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		// Read once at creation; a changed interval applies only after the service is created
		// again.
		int pushInterval = PushModel.get(this).getPushInterval();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				LogUtil.error("PushService timer");
				List<Message> messages = PushModel.listMessage(PushService.this);
				for(Message message : messages){
					sendNotification(message);
				}
			}
		};
		
		// First run has no delay; e.g. pushInterval 2 gives 2*60*60*1000 = 7,200,000 ms between
		// runs.
		timer.schedule(
				task,
				 0, 
				 Config.isDevMode(this)? 30*1000 :pushInterval*60*60*1000); 
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.error("PushService onStart");
	}
	
	private void  sendNotification(Message message){
		boolean running = Util.isActivityRunning(this, "com.mideno.activity.SplashActivity");
		// Opens MainActivity when SplashActivity is reported running, otherwise starts from
		// SplashActivity.
		Class<?> cls =  running ? MainActivity.class:SplashActivity.class;
		Intent intent = new Intent(this,cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", message);
		intent.putExtras(bundle);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("message", message);
		
		Push push = PushModel.get(this);
		// Incremented and saved before use, so each notification has its own id and request code;
		// FLAG_UPDATE_CURRENT then cannot replace an earlier notification's message extra.
		push.setNotificationId(push.getNotificationId()+1);
		PushModel.save(this, push);
		
		 Notification notification = null;
		// Honeycomb and later use Notification.Builder; older systems fill Notification fields
		// directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			notification = buildNotification2(message, intent,push.getNotificationId());
		}else{
			notification =  buildNotification1(message, intent,push.getNotificationId());
		}
		 mManager.notify(push.getNotificationId(), notification);
	}
	
	private Notification buildNotification1(Message message,Intent intent,int pushId){
	    LogUtil.error("buildNotification1");
		
		Notification  notification = new Notification();
		notification.contentView = null;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;    
		notification.defaults |= Notification.DEFAULT_LIGHTS;   
		
		notification.ledARGB =Color.GREEN; 
		notification.ledOnMS = 300; 
		notification.ledOffMS = 1000; 
		
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
		notification.flags |= Notification.FLAG_AUTO_CANCEL;    
		
		// Vibrate pattern: wait 0 ms, vibrate 100, pause 200, vibrate 300.
		notification.vibrate = new long[]{0, 100, 200, 300};
		
		notification.icon =R.drawable.logo;
		notification.tickerText =message.getTitle();
		
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getApplicationContext(),  message.getTitle(),message.getContent(), pendingIntent);
		return notification;
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification buildNotification2(Message message,Intent intent,int pushId){
		LogUtil.error("buildNotification2");
		
		Notification.Builder  builder = new  Notification.Builder(this);
		
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent)
	        .setSmallIcon(R.drawable.logo)  
	        .setTicker(message.getTitle())
	        .setWhen(System.currentTimeMillis())
	        .setAutoCancel(true)
	        .setVibrate(new long[]{0, 100, 200, 300})
	        .setLights(Color.GREEN, 300, 1000)
	        .setContentTitle(message.getTitle())//标题
	        .setContentText(message.getContent());//内容
		return builder.build();
	}
	

	@Override
	public void onDestroy() {
		LogUtil.error("PushService onDestroy");
		super.onDestroy();
		// Cancelling stops all later runs of the task.
		timer.cancel();
	}

}
