/*
 * Static helpers that fill profile views. The avatar comes from a disk cache under the key
 * "me_avatar", and the user name comes from the stored "user-name" param, falling back to a
 * placeholder. Other helpers set a version label and a custom font. personInfo ties these
 * together: it fetches base info over HTTP, downloads a changed avatar into that same "me_avatar"
 * cache entry that userPhoto reads, stores the profile fields in Config, and then redraws the
 * name.
 */
package com.daldavex.ninety.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JBaseInfo;
import com.daldavex.ninety.network.person.HttpGetBaseInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.imageloader.DiskCache;
import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.util.Logger;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.Utils;
import org.daldavex.view.LetterUtil;

public class Loader {
   /**
    * load user photo
    * 
    * */
	public static final void userPhoto(final CircleImageView imageView){
		ImageLoader load = new ImageLoader();
		DiskCache cache = new DiskCache();
		load.setImageCache(cache);
		// The path is set on the same cache object already handed to the loader, so it is in place
		// before the lookup below reads from disk.
		cache.setPath(FilePath.AVATAR);
		
		// "me_avatar" is the key that personInfo's download stores under. When nothing is cached
		// yet, the view keeps whatever image it already shows.
		Bitmap loadImage = load.getImage("me_avatar");
		if(loadImage != null){
			imageView.setImageBitmap(loadImage);
		}
	}
	
	public static final void userName(TextView textView){
		String userName = ParamsUtils.getString(textView.getContext(), "user-name");
		if(userName != null){
			textView.setText(""+userName);
		}else{
			textView.setText("用户名");
		}
	}
	
	public static final String userName(Context ctx){
		String userName = ParamsUtils.getString(ctx, "user-name");
		// Same placeholder fallback as the TextView overload, for callers that need the string
		// rather than a view.
		return (userName == null) ? "用户名" : userName;
	}
	
	public static final void version(TextView textView){
		// The version name gets a "v" prefix, so a version name of "1.2" is shown as "v1.2".
		textView.setText("v"+Utils.getAppVersionName(textView.getContext()));
	}
	
	
	public static void textMoon(TextView txt, boolean needSpanning){
		Typeface mFace = Typeface.createFromAsset(txt.getContext().getAssets(), "fonts/moonbold.ttf");
		txt.setTypeface(mFace);
		if(!needSpanning){			
			// Letter spacing is removed only when needSpanning is false; otherwise the view's
			// spacing is left untouched.
			LetterUtil.getIntance().removeSpacing(txt);
		}
	}
	
	
	
	public static void personInfo(final Context ctx, final ImageView img, final TextView textView){
		HttpGetBaseInfo http = new HttpGetBaseInfo(ctx);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {			
			@Override
			public void onSuccess(int statusCode, String content) {
				Data<JBaseInfo> data = new Data<JBaseInfo>();
				JBaseInfo info = data.parse(content,JBaseInfo.class);
				
				String userName = info.getData().getUser_name();
				String user_avatar = info.getData().getUser_avatar();
				String address = info.getData().getAddress();
				String mobile = info.getData().getMobile();
				String push = info.getData().getPush_setting();
				
				// The avatar is reloaded only when its URL differs from the stored "PATH-IMAGE"
				// value. The ""+ prefix turns a missing stored value into the text "null", so an
				// empty store counts as different and triggers a download.
				if(!user_avatar.equals(""+ParamsUtils.getString(ctx, "PATH-IMAGE"))){
					ImageLoader load = new ImageLoader();
					DoubleCache cache = new DoubleCache();
					cache.setPath(FilePath.AVATAR);
					// The cache decodes the image to the view's current width and height.
					cache.setImageSize(img.getWidth(), img.getHeight());
					load.setImageCache(cache);
					// The download is stored under "me_avatar", the key userPhoto reads, and the
					// default profile drawable is shown while it loads or on failure.
					load.displayImage(user_avatar, img, "me_avatar", R.drawable.img_profile_photo_default);
				}
				// The fetched fields are stored in Config through chained setters. This happens
				// whether or not the avatar changed.
				Config.getIntance(ctx).setName(userName)
									  .setAddress(address)
									  .setMobile(mobile)
									  .setPush(push)
									  .setAvatar(user_avatar);
				
				// The name view is refreshed by re-reading the "user-name" param, not from the
				// userName value parsed above.
				Loader.userName(textView);
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				// Failures are only logged; the views keep their previous content.
				Logger.i("HttpGetBaseInfo", "content:"+content+"  error:"+error);
			}
		});
	}
}
