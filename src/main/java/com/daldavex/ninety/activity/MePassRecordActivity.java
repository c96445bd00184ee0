/*
 * Hosts a PassRecordFragment that receives the answer records passed in through the answerList
 * parcelable extra, and finishes with a scale-out animation when the fragment or the back key asks
 * to leave. The fragment is created in initFragment and must exist before initData and initEvent
 * run, since both call it directly. Data is handed to the fragment at once, and the fragment is
 * told to refresh 500 ms later on the UI thread. Back presses go first to the fragment registered
 * through setSelectedFragment, and resume and pause report the recordpage page to the analytics
 * agent.
 */
package com.daldavex.ninety.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daldavex.ninety.R;
import com.daldavex.ninety.bean.DUserInfo;
import com.daldavex.ninety.fragment.BackHandledFragment;
import com.daldavex.ninety.fragment.BackHandledInterface;
import com.daldavex.ninety.fragment.PassRecordFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.daldavex.util.Logger;
import org.daldavex.util.ScreenUtils;

public class MePassRecordActivity extends FragmentActivity implements BackHandledInterface{
	private PassRecordFragment fmVideo;
	private FragmentTransaction ft;
	private FragmentManager fm;
    private List<DUserInfo.AnswerList> answerlist = new ArrayList<DUserInfo.AnswerList>();

    /** 当前负责处理返回键的Fragment */
	private BackHandledFragment mBackHandedFragment;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_pass_record);
		initView();
		initFragment();
		initData();
		initEvent();
	}
	
	private void initView() {
		ScreenUtils.translucentStatus(this);

	}


	private void initFragment() {
		if(fmVideo == null){
			fmVideo  = new PassRecordFragment();
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			ft.add(R.id.fragment_me_pass_record_activity, fmVideo);
			// Because the fragment is added to the back stack, the stack holds one entry once this
			// commit runs, so a back press that the fragment does not consume pops it instead of
			// calling super.
			ft.addToBackStack("tag");
			ft.show(fmVideo).commit();
		}
	}

	private void initData() {
		
		// A missing extra leaves answerlist empty, so the fragment receives an empty list.
		List<DUserInfo.AnswerList> list = this.getIntent().getParcelableArrayListExtra("answerList");
		if(list != null){
			answerlist.addAll(list);
		}
		Logger.e("MePassRecordActivity", "answerlist:(initData)______" + answerlist.toString());
		fmVideo.addAllData(answerlist);
		
		// One-shot timer: it cancels itself inside run, then refreshes the fragment on the UI
		// thread 500 ms after the data was added.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel(); // 只执行一次，结束计时线程
				MePassRecordActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fmVideo.notifyDataSetChanged();
					}
				});
			}
		}, 500);
	}


	private void initEvent() {
		fmVideo.setExitListener(new PassRecordFragment.ExitListener() {
			
			@Override
			public void exit() {
				MePassRecordActivity.this.exit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// If no fragment is selected, or the selected one does not consume the press, the back
		// stack is popped or the default back runs, and exit finishes the activity either way.
		if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {  
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {  
                super.onBackPressed();  
            } else {  
                getSupportFragmentManager().popBackStack();  
            }  
            exit();
        }
	}

	private void exit() {
		this.finish();
		overridePendingTransition(R.anim.in_now, R.anim.out_scale_from_top);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("recordpage");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("recordpage");
		MobclickAgent.onPause(this);
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {  
		this.mBackHandedFragment = selectedFragment;  
	}
}
