/*
 * Non-cancelable dialog that describes a prop and lets the user exchange it. Content, image
 * resource and exchanged state are stored by setters and applied in onCreate, so they must be set
 * before the first show, while the URL-based setImage overloads load into the image view when
 * called. Tapping exchange checks a stored address flag. With an address it asks for confirmation,
 * sends HttpExchangeProp for propId and on success marks the button exchanged and calls the
 * RefreshView callback; without one it offers to open SettingLocationActivity.
 */
package com.daldavex.ninety.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.activity.SettingLocationActivity;
import com.daldavex.ninety.network.pet.HttpExchangeProp;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.imageloader.DoubleCache;
import org.daldavex.imageloader.ImageLoader;
import org.daldavex.util.ParamsUtils;
import org.daldavex.util.ScreenUtils;

@SuppressLint({ "ClickableViewAccessibility" })
public class DescribePropDia extends Dialog implements View.OnClickListener {
	
	private final int resID = R.layout.dia_prop_describe;
	
	private Activity activity;
	
	private ImageView ivDescribe;
	
	private TextView tvDescribe;
	
	private Button btPropExchange, btnDescribe;
	
	private String content, propId, propName;
	
	private int describeResId = 0;
	
	private RefreshView refreshView;

	private boolean exchange = false;
	
	
	public DescribePropDia(Activity activity, int theme) {
		super(activity, theme);
		this.activity=activity;
	}

	public DescribePropDia(Activity activity) {
		this(activity, R.style.MyDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(resID);
		ScreenUtils.translucentStatus(activity);
		initView();
		initEvent();
		setCancelable(false);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	private void initView() {
		ivDescribe=(ImageView) findViewById(R.id.iv_dia_describe_prop);
		tvDescribe=(TextView) findViewById(R.id.tv_dia_describe_prop);
		btnDescribe=(Button) findViewById(R.id.btn_dia_describe_close_prop);
		// Unlike DescribeDia no ImageGetter is passed, so img tags in the content are not turned
		// into decoded pictures.
		if (content != null) {
			tvDescribe.setText(Html.fromHtml(content));				
		}
		if (describeResId != 0) {
			ivDescribe.setImageResource(describeResId);
		} 
		btPropExchange = (Button) findViewById(R.id.bt_exchange_prop);
		// Here the exchanged button stays clickable; the exchange guard in onClick is what stops a
		// second exchange.
		if(exchange){
			btPropExchange.setBackgroundResource(R.drawable.shape_exchanged_bg_5);
			btPropExchange.setText("已兑换");
		}
		else{
			btPropExchange.setBackgroundResource(R.drawable.shape_exchange_bg_5);
			btPropExchange.setText("兑换");
		}
	}

	private void initEvent() {
		btnDescribe.setOnClickListener(this);
		btPropExchange.setOnClickListener(this);
	}

	public void setContent(String content){
		if (content != null) {
			this.content = content;
		}
	}
	
	// setPropId and setPropName both replace refreshView, so the last listener passed is the one
	// notified after a successful exchange.
	public void setPropId(String propId, RefreshView refreshView){
		this.propId = propId;
		this.refreshView = refreshView;
	}
	
	public void setPropName(String propName, RefreshView refreshView){
		this.propName = propName;
		this.refreshView = refreshView;
	}
	
	// ivDescribe must already exist, so call this after the dialog is created. When the view has
	// no width yet (0) the cache width falls back to screen width minus 200, e.g. 1080 becomes
	// 880.
	public void setImage(String path, String name, String filePath){
		ImageLoader loader=new ImageLoader();
		DoubleCache cache=new DoubleCache();
		cache.setImageSize(ivDescribe.getWidth()==0?ScreenUtils.getScreenWidth(activity)-200:ivDescribe.getWidth(), -1);
		cache.setPath(filePath);
		loader.setImageCache(cache);
		loader.displayImage(path, ivDescribe,name, R.drawable.test_prop);
	}
	
	// Same load as the three-argument form but with no cache size or file path set.
	public void setImage(String path,String name){
		ImageLoader loader=new ImageLoader();
		DoubleCache cache=new DoubleCache();
		loader.setImageCache(cache);
		loader.displayImage(path, ivDescribe,name, R.drawable.test_prop);
	}
	
	// Delegates with a null name.
	public void setImage(String path){
		setImage(path, null);
	}
	
	public void setImage(int resId){
		if (resId != 0) {
			describeResId = resId;
		}
	}
	
	public void setExchange(boolean exchange) {
		this.exchange = exchange;
	}
	
	@Override
	public void onClick(View v) {
		if(v==btnDescribe){
			this.dismiss();
		}
		else if (v == btPropExchange) {
			// The boolean stored under "user-address" chooses between the confirm-exchange path
			// and the ask-for-address path.
			boolean isAddress = ParamsUtils.getBoolean(getContext(), "user-address");
			if(isAddress){
				// When already exchanged, the tap does nothing.
				if (!exchange) {
					// 确认后请求兑换道具
					AlertDialog myDialog = new AlertDialog.Builder(getContext()).create();
					// show() comes before setContentView because the AlertDialog installs its own
					// layout when shown, which would otherwise replace the custom one.
					myDialog.show();
					myDialog.getWindow().setContentView(R.layout.myalertdialog);
					TextView tv_tittle = (TextView) myDialog.getWindow().findViewById(R.id.tv_tittle);
					tv_tittle.setText("兑换玩意儿");
					TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
					tv_content.setText("您确定要兑换" + propName + "？");
					myDialog.getWindow().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							// The exchange flag is set only in onSuccess, so a failed request
							// leaves the button unexchanged and the user can tap again.
							HttpExchangeProp http = new HttpExchangeProp(activity, propId);
							http.start();
							http.setOnFinishedListener(new OnFinishedListener() {
								
								@Override
								public void onSuccess(int statusCode, String content) {
									btPropExchange.setBackgroundResource(R.drawable.shape_exchanged_bg_5);
									btPropExchange.setText("已兑换");
									// Notifies the caller only after the server reports success.
									refreshView.refreshMascotPropView();
									exchange = true;
								}
								
								@Override
								public void onFailure(int statusCode, String content, String error) {
									
								}
							});
						}
					});
					myDialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
				}
			}else{
				// Without a stored address no exchange is offered; the prompt leads to address
				// entry instead.
				AlertDialog myDialog = new AlertDialog.Builder(getContext()).create();
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.myalertdialog);
				TextView tv_tittle = (TextView) myDialog.getWindow().findViewById(R.id.tv_tittle);
				tv_tittle.setText("兑换玩意儿");
				TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
				tv_content.setText("我们没有发现您的地址，点击确定去填写？");
				myDialog.getWindow().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						// This prop dialog is not dismissed, so it remains open behind the started
						// activity.
						Intent i = new Intent(getContext(),SettingLocationActivity.class);
						getContext().startActivity(i);
					}
				});
				myDialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
			}
		}
	}
	// Callback the caller supplies through setPropId or setPropName; it runs after a successful
	// exchange request.
	public interface RefreshView{
		public void refreshMascotPropView();
		
	}
}
