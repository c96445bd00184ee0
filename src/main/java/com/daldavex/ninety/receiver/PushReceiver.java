/*
 * Receives JPush broadcasts and turns custom push messages into system notifications. onReceive
 * stores the Context in a field and dispatches on the action. A custom message's JSON "method"
 * picks an article lookup (1) or a notice lookup (2), and that request's success callback builds a
 * notification opening WebActivity or MeNoticeActivity. Both notification builders share one
 * stored timestamp, so vibration is added at most once per ten seconds. Both also tag the tap
 * intent by whether the foreground task's top activity resolves to a class in the app's activity
 * package.
 */
package com.daldavex.ninety.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.daldavex.ninety.activity.MeNoticeActivity;
import com.daldavex.ninety.activity.WebActivity;
import com.daldavex.ninety.network.article.HttpGetArticleInfo;
import com.daldavex.ninety.network.person.HttpGetNoticeDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;

/**
 * 极光推送消息接收器
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "TalkReceiver";
	private NotificationManager nm;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Kept for the asynchronous HTTP callbacks: showNotification and getTopAcitivity read this
		// field later, so it must be set before any request is started below.
		this.context = context;
		Bundle bundle = intent.getExtras();
		Logger.d(TAG, "onReceive - " + intent.getAction());
		
		// Only custom messages lead to a request and a notification; registration and received
		// notifications are just logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
			// 用户注册
			Logger.d(TAG,"JPush用户注册成功");
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 接收到推送的自定义消息
			Logger.d(TAG,"接受到推送下来的自定义消息");
			processCustomMessage(context, bundle);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 接收到推送的通知消息
			Logger.d(TAG,"接受到推送下来的通知");
			receivingNotification(context,bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 用户点击了通知
			Logger.d(TAG,"用户点击打开了通知");
			openNotification(context, bundle);
			
		} else {
			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	
	
	
	/**
	 * Expects EXTRA_MESSAGE to be a JSON object with an int "method" and a "data" string that is
	 * itself JSON. For example, {"method":1,"data":"{\"article_id\":\"42\"}"} ends in
	 * obtianArticleDetail("42"). Other method values are ignored, and a missing key or malformed
	 * text raises JSONException, which is printed and dropped, so no notification is shown.
	 */
	private void processCustomMessage(final Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Logger.i("push"," message: "+message);
		
		try {
			JSONObject json = new JSONObject(message);
			int method = json.getInt("method");
			if(method == 1)//Art
			{
				String sData = json.getString("data");
				String article_id = new JSONObject(sData).getString("article_id");
				obtianArticleDetail(article_id);
			}
			
			if(method == 2)//Notice
			{
				String sData = json.getString("data");
				String noticeID = new JSONObject(sData).getString("notice");
				obtianNoticeDetail(noticeID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//method = 1
	private void obtianArticleDetail(String article_id)
	{
		HttpGetArticleInfo http = new HttpGetArticleInfo(article_id+"");
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("push", " fail:\n "+content+"  "+error);
			}

			// The response is expected as {"data": "..."} with the inner JSON holding article_url,
			// article_content and article_title.
			@Override
			public void onSuccess(int statusCode, String msg) {
				Logger.i("push", " detail: "+msg);
				String article_url = null;
				String title = null;
				String content = null;
				
				// The fields are read in order, so a missing key leaves that field and every later
				// one null. If article_content is missing, the URL is kept while content and title
				// stay null.
				try {
					String data = new JSONObject(msg).getString("data");
					article_url = new JSONObject(data).getString("article_url");
					content = new JSONObject(data).getString("article_content");
					title = new JSONObject(data).getString("article_title");
				} catch (JSONException e) {
					e.printStackTrace();
				}finally
				{
					// Runs even after a parse error, so every successful response posts a
					// notification; a null title falls back to the app label.
					showNotification(title,content,article_url);
				}
			}});
	}
	
	//method = 2
	private void obtianNoticeDetail(String noticeID) {
		HttpGetNoticeDetail http = new HttpGetNoticeDetail(noticeID);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String msg) {
				Logger.i("push", " detail: "+msg);
				String title = null;
				String content = null;
				
				try {
					String data = new JSONObject(msg).getString("data");
					content = new JSONObject(data).getString("content");
					title = new JSONObject(data).getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}finally
				{
					showNotification(title,content);
				}
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("push", " fail:\n "+content+"  "+error);
			}});
	}
	
	/**
	 * 显示Art推送的消息框
	 */
	@SuppressLint("NewApi")
	 private void showNotification(String title, String content, String article_url)
	 {
	             // A null result, meaning the top activity is not found in the app's activity
	             // package, marks the push as TYPE_NEW; otherwise it is TYPE_NORMAL.
	             Class<?> cls = getTopAcitivity();
	             Intent hangIntent =  new Intent(context, WebActivity.class);
	             hangIntent.putExtra("BUTTON", false);
	             hangIntent.putExtra(PUSH_TYPE, cls == null? TYPE_NEW : TYPE_NORMAL);
	             hangIntent.putExtra("detail_url", article_url);
	             hangIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	             
	             // Using the current millis as the request code gives each notification its own
	             // PendingIntent. Otherwise a matching earlier one, created without an update
	             // flag, would be reused with its old extras.
	             PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), hangIntent, PendingIntent.FLAG_IMMUTABLE);
	             
	             PackageManager pm =context.getPackageManager();
	             String appName = context.getApplicationInfo().loadLabel(pm).toString();
	             String shownTitle =title==null?appName:title;
	             NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	             
	             // The lights are ARGB green, blinking 2000 ms on and 1000 ms off.
	             Notification notification = new Notification.Builder(context).setAutoCancel(true)// 点击后自动取消通知
	             .setContentTitle(shownTitle)// 设置通知中心的标题
	             .setContentText(content).setContentIntent(contentIntent)
	             .setTicker(appName+"的通知\n"+content)// 通知首次出现在通知栏，带上升动画效果的
	             .setSmallIcon(context.getApplicationInfo().icon).setLights(0xff00ff00, 2000, 1000)
	             .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
	             .build();
				
	            long time = System.currentTimeMillis();
	            // This preference key is shared with the notice variant, so the vibration throttle
	            // spans both kinds of notification.
	            long notify_pre_time = ParamsUtils.getLong(context, "params-pre_notify-time");

	            // 距上次振动超过10秒才再次振动
	            if(time - notify_pre_time > 10*1000){
					// The stored time moves only when vibrating, so the window counts from the
					// last vibration, not the last notification. Example: last 1,000,000, now
					// 1,008,000 gives a difference of 8000 and no vibration. At 1,012,000 the
					// difference is 12000, so it vibrates and stores 1,012,000.
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					ParamsUtils.setParam(context, time, "params-pre_notify-time");
	        		}
	            // The truncated timestamp serves as the notification id, so notifications posted
	            // at different millis stack instead of replacing one another.
	            mNotificationManager.notify((int)time, notification);
	  }
	
	/**
	 * 显示Notice推送的消息框
	 */
	@SuppressLint("NewApi")
	 private void showNotification(String title, String content)
	 {
	             // Mirrors the article variant but opens MeNoticeActivity and sets neither
	             // "BUTTON" nor "detail_url".
	             Class<?> cls = getTopAcitivity();
	             Intent hangIntent =  new Intent(context, MeNoticeActivity.class);
	             hangIntent.putExtra(PUSH_TYPE, cls == null? TYPE_NEW : TYPE_NORMAL);
	             hangIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	             
	             PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), hangIntent, PendingIntent.FLAG_IMMUTABLE);
	             
	             PackageManager pm =context.getPackageManager();
	             String appName = context.getApplicationInfo().loadLabel(pm).toString();
	             String shownTitle =title==null?appName:title;
	             NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	             
	             Notification notification = new Notification.Builder(context).setAutoCancel(true)// 点击后自动取消通知
	             .setContentTitle(shownTitle)// 设置通知中心的标题
	             .setContentText(content).setContentIntent(contentIntent)
	             .setTicker(appName+"的通知\n"+content)// 通知首次出现在通知栏，带上升动画效果的
	             .setSmallIcon(context.getApplicationInfo().icon).setLights(0xff00ff00, 2000, 1000)
	             .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
	             .build();
				
	            long time = System.currentTimeMillis();
	            long notify_pre_time = ParamsUtils.getLong(context, "params-pre_notify-time");

	            // 距上次振动超过10秒才再次振动
	            if(time - notify_pre_time > 10*1000){
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					ParamsUtils.setParam(context, time, "params-pre_notify-time");
	        		}
	            mNotificationManager.notify((int)time, notification);
	  }
	
	
	/**
	 * Holds the Context from the most recent onReceive call.
	 */
	private Context context;
	/**
	 * Takes the top activity of the first running task and keeps its simple name, then looks that
	 * name up in the app's activity package. "com.daldavex.ninety.activity.MainActivity" becomes
	 * "MainActivity" and resolves. With an empty task list the name is null, the lookup of
	 * "...activity.null" fails, and null is returned; a class missing from that package also gives
	 * null.
	 */
	private Class<?> getTopAcitivity() 	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		String activityName = null;
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty()) 		{
			ComponentName topActivity =  runningTaskInfos.get(0).topActivity;
			String[] nameParts = topActivity.getClassName().split("\\.");
			activityName = nameParts[nameParts.length-1];
		}
		
		Class<?> cls = null;
		try {
			cls = Class.forName("com.daldavex.ninety.activity."+activityName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return cls;
	}
	
	/**
	 * Extra key that carries TYPE_NORMAL or TYPE_NEW to the opened activity.
	 */
	public static final String PUSH_TYPE = "push";
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_NEW = 1;// 新消息
	

	
	
	
	/**
	 * Only logs the notification title, alert text and extras; nothing is displayed here.
	 */
	private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Logger.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Logger.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.d(TAG, "extras : " + extras);
	}
	
	private void openNotification(Context context, Bundle bundle){

	}

	
}
