/*
 * Static methods that each share a title, text, image and link through ShareSDK to one platform:
 * WeChat, WeChat Moments, QQ or Sina Weibo. Each method fills a ShareParams, replacing any null or
 * empty argument with a fixed placeholder. It then fetches the platform by name, attaches a
 * listener whose callbacks do nothing, and calls share. The two WeChat variants set a share type
 * and use setUrl. QQ sets the link through setTitleUrl. Sina has no separate title or link field,
 * so it joins title, content and url into one text.
 */
package com.daldavex.ninety.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class MyShare 
{
	/**
	 * 分享到微信
	 */
	public static void shareToWeChat(String title,String content,String imageUrl,String url )
	{
		Platform.ShareParams sp = new Platform.ShareParams();
		// Only the two WeChat methods set a share type; QQ and Sina leave it unset.
		sp.setShareType(4);
		// Each argument is defaulted on its own. For example, an empty title with a given content
		// yields the placeholder title and the caller's content.
		title= isNotEmpty(title)?title:"标题我是标题";
		sp.setTitle(title);
		url = isNotEmpty(url)?url:"http://sharesdk.cn";
		sp.setUrl(url);
		content = isNotEmpty(content)?content:"文本，我是文本我是文本我是文本我是文本我是文本我是文本我是文本";
		sp.setText(content);
		imageUrl = isNotEmpty(imageUrl)?imageUrl:"http://images.example/pic2_1459599531.jpg";
		sp.setImageUrl(imageUrl);
		
		Platform pf = ShareSDK.getPlatform(Wechat.NAME);
		// All three callbacks are empty, so completion, errors and cancellation are not reported
		// to the caller.
		pf.setPlatformActionListener(new PlatformActionListener() 
		{
			@Override
			public void onError(Platform platform, int action, Throwable throwable) 
			{
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) 
			{
				
			}

			@Override
			public void onCancel(Platform platform, int action) 
			{
				
			}
		});
		pf.share(sp);
	}
	
	/**
	 * 分享到微信朋友圈
	 */
	public static void shareToWeChatMoments(String title,String content,String imageUrl,String url )
	{
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		title= isNotEmpty(title)?title:"标题我是标题";
		sp.setTitle(title);
		url = isNotEmpty(url)?url:"http://sharesdk.cn";
		sp.setUrl(url);
		content = isNotEmpty(content)?content:"文本，我是文本我是文本我是文本我是文本我是文本我是文本我是文本";
		sp.setText(content);
		imageUrl = isNotEmpty(imageUrl)?imageUrl:"http://images.example/pic2_1459599531.jpg";
		sp.setImageUrl(imageUrl);
		
		// Identical to shareToWeChat apart from the target platform.
		Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
		pf.setPlatformActionListener(new PlatformActionListener() 
		{
			@Override
			public void onError(Platform platform, int action, Throwable throwable) 
			{
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) 
			{
				
			}

			@Override
			public void onCancel(Platform platform, int action) 
			{
				
			}
		});
		pf.share(sp);
	}
	

	/**
	 * 分享到QQ好友
	 */
	public static void shareToQq(String title,String content,String imageUrl,String url )
	{
		Platform.ShareParams sp = new Platform.ShareParams();
		title= isNotEmpty(title)?title:"标题我是标题";
		sp.setTitle(title);
		url = isNotEmpty(url)?url:"http://sharesdk.cn";
		// QQ takes the link through setTitleUrl instead of setUrl.
		sp.setTitleUrl(url);
		content = isNotEmpty(content)?content:"文本，我是文本我是文本我是文本我是文本我是文本我是文本我是文本";
		sp.setText(content);
		imageUrl = isNotEmpty(imageUrl)?imageUrl:"http://images.example/pic2_1459599531.jpg";
		sp.setImageUrl(imageUrl);
		
		Platform pf = ShareSDK.getPlatform(QQ.NAME);
		pf.setPlatformActionListener(new PlatformActionListener() 
		{
			@Override
			public void onError(Platform platform, int action, Throwable throwable) 
			{
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) 
			{
				
			}

			@Override
			public void onCancel(Platform platform, int action) 
			{
				
			}
		});
		pf.share(sp);
	}
	
	/**
	 * 分享到新浪微博
	 */
	public static void shareToSina(String title,String content,String imageUrl,String url )
	{
		Platform.ShareParams sp = new Platform.ShareParams();
		// Title and content are concatenated with no separator, and an empty part contributes
		// nothing.
		String texts = (isNotEmpty(title)?title:"")+(isNotEmpty(content)?content:"");
		// The url is appended only when title or content produced text; e.g. "A", "B", "u" gives
		// "ABu". When both are empty, a fixed placeholder text with a fixed link is used and the
		// caller's url is dropped.
		texts = isNotEmpty(texts)?texts+(isNotEmpty(url)?url:""):"标题+内容+"+"http://www.baidu.com";
		sp.setText(texts);
		imageUrl = isNotEmpty(imageUrl)?imageUrl:"http://images.example/pic2_1459599531.jpg";
		sp.setImageUrl(imageUrl);
		
		Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
		pf.setPlatformActionListener(new PlatformActionListener() 
		{
			@Override
			public void onError(Platform platform, int action, Throwable throwable) 
			{
				
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) 
			{
				
			}

			@Override
			public void onCancel(Platform platform, int action) 
			{
				
			}
		});
		pf.share(sp);
	}
	
	//判断字符串是否既不为""也不为null
	private static boolean isNotEmpty(String str) 
	{
		
		// "".equals(str) returns false for null, so the check order never throws. Whitespace-only
		// strings count as non-empty.
		if("".equals(str) || str == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
}
