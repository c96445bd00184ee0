/*
 * Shows one mascot's page: a header with the mascot's description above a list of its articles,
 * under a title bar that fades in as the list scrolls. onCreate reads the mascot number from the
 * intent, finds the views, sets up the adapter and list animation, then fetches the user's
 * collected articles. Whether that request succeeds or fails, it then fetches the pet detail, so
 * the collected set is known before each article is marked. The pet detail fills the header text
 * and the shared article list, and tapping a row opens that article in WebActivity.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.PetArticleAdapter;
import com.daldavex.ninety.bean.DCollectionArticle;
import com.daldavex.ninety.bean.DPetDetail;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JCollectionArticle;
import com.daldavex.ninety.bean.JPetDetail;
import com.daldavex.ninety.network.article.HttpGetMyArticles;
import com.daldavex.ninety.network.pet.HttpGetPetDetail;
import com.daldavex.ninety.view.MascotListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;
import org.daldavex.view.AnimListView;
import org.daldavex.view.TitleBar;

public class MascotPageActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private TitleBar tbMascotPage;
	private Button btBack;
	private Button btShare;
	
	/**
	 * Header height in pixels, read lazily on the first scroll event that finds it unset; it stays
	 * 0 until then.
	 */
	private int headerHeight;
	
	private MascotListView mascotlv;
	/**
	 * Shared with the adapter and only changed in place (clear, addAll, reverse), so the adapter's
	 * reference stays valid.
	 */
	private List<DPetDetail.Article> list;
	private PetArticleAdapter adapter;
	
	/**
	 * One-based mascot number; it picks the title bar color and is also sent as the pet id.
	 */
	private int source;
	private int[] resIds = new int[]{ R.drawable.list_view_loader_grey_1, R.drawable.list_view_loader_grey_2, R.drawable.list_view_loader_grey_3};
	/**
	 * Articles the user has collected; isCollect scans it to mark each pet article.
	 */
	private List<DCollectionArticle> myArticlelist;
	private int[] colors = new int[]{Color.parseColor("#ed203b"), Color.parseColor("#24ddb2"),Color.parseColor("#d40e88"),Color.parseColor("#5f3a1c"),
			Color.parseColor("#fdd900"),Color.parseColor("#ffbd00"),Color.parseColor("#323542"),
				Color.parseColor("#770ae2")};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mascot_page);
		
		// Must be from 1 to 8 because initData indexes colors with source-1; for example 3 selects
		// the third color.
		source = getIntent().getIntExtra("SOURCE", -1);
		
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView() {
		
		tbMascotPage = (TitleBar) findViewById(R.id.tb_mascotpage);
		tbMascotPage.translucentStatus(this);
		btBack = (Button) findViewById(R.id.bt_mascot_page_back);
		btShare = (Button) findViewById(R.id.bt_mascot_page_share);
		mascotlv = (MascotListView) findViewById(R.id.mascotlv);
	}

	private void initData() {
		
		tbMascotPage.setBackgroundColor(colors[source-1]);
		// The title bar starts fully transparent, and the scroll listener raises its alpha.
		tbMascotPage.setAlpha(0);
		myArticlelist = new ArrayList<DCollectionArticle>();
		list = new ArrayList<DPetDetail.Article>();
		
		adapter = new PetArticleAdapter(getApplicationContext(), list);
		mascotlv.setAdapter(adapter);
		mascotlv.addAllFrames(resIds);
		mascotlv.setFrameDuration(300);
		mascotlv.setMascotType(source);
		mascotlv.setStatusHeight(this);
		tempAddData();
		// getMyArticles starts addData from its callback, so the pet request always runs after the
		// collected-articles request ends.
		getMyArticles();
	}
	
	private void addData(int petId) {
		HttpGetPetDetail h = new HttpGetPetDetail(getApplicationContext(),""+petId);
		h.start();
		h.setOnFinishedListener(new OnFinishedListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.i("Success<<<<<", content);
				Data<JPetDetail> data = new Data<JPetDetail>();
				JPetDetail j = data.parse(content, JPetDetail.class);
				DPetDetail petDetail = j.getData();
				updateHeader(petDetail);
				updateList(petDetail);
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("Failure<<<<<", content + "\n" + error);
			}
		});
	}
	
	/**
	 * Linear scan that returns 1 when any collected article has the same id and 0 otherwise,
	 * including when the collected list is empty.
	 */
	protected int isCollect(int articleID) {
		for(DCollectionArticle a : myArticlelist){
			if(a.getArticle_id()==articleID){
				return 1;
			}
		}
		return 0;
	}
	private void getMyArticles(){
		HttpGetMyArticles http = new HttpGetMyArticles(getApplicationContext(),0,100);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				Logger.e("HttpGetMyArticles", "content:"+content);
				Data<JCollectionArticle> data = new Data<JCollectionArticle>();
				JCollectionArticle j = data.parse(content, JCollectionArticle.class);
				// Cleared before adding so that a repeated response does not duplicate entries.
				myArticlelist.clear();
				myArticlelist.addAll(j.getData());
				addData(source);
			}
			
			@Override
			public void onFailure(int statusCode, String content, String error) {
				// On failure the pet detail still loads, but with an empty collected list every
				// article is marked 0.
				addData(source);
			}
		});
	}
	
	private void updateHeader(DPetDetail petDetail) {
		if (petDetail != null) {
			mascotlv.setContent(petDetail.getDetail().getPet_desc());
		}
	}
	
	private void updateList(DPetDetail petDetail) {
		list.clear();
		// Each call replaces the previous articles, then marks and reverses them before a single
		// adapter refresh.
		list.addAll(petDetail.getArticles());
		for(DPetDetail.Article d:list){
			d.setIs_collect(isCollect(d.getArticle_id()));
		}
		// Rows are shown in reverse of the order the server returned.
		Collections.reverse(list);
		adapter.notifyDataSetChanged();
	}
	
	private void tempAddData() {
		adapter.notifyDataSetChanged();
	}
	
	private void initEvent() {
		btBack.setOnClickListener(this);
		mascotlv.setOnItemClickListener(this);
		
		mascotlv.setOnScrollChangedListener(new AnimListView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				 
				 // The first event with an unknown height only stores it and skips the alpha
				 // update, which also avoids dividing by zero. With a height of 300 and t=100, the
				 // title bar alpha is 0.5 and the share button alpha is about 0.33; these values
				 // are not clamped to the 0 to 1 range here.
				 if(headerHeight <= 0 && mascotlv != null){
					 headerHeight = mascotlv.getHeaderHeight();
				 }else{
					 tbMascotPage.setAlpha(t * 1.5f / headerHeight); 
					 btShare.setAlpha(1 - t * 2.0f / headerHeight);
				 }
				 Logger.i("== Header ==", "Header = " + headerHeight + " t = " + t);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v == btBack) {
			exit();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the header, so data rows map to list index position-1.
		if (position == 0)
			return;
		//设置对号不可见
		((ImageView)view.findViewById(1012)).setVisibility(View.INVISIBLE);
		Intent intent = new Intent();
		intent.putExtra("detail_url", list.get(position-1).getArticle_url());
		intent.putExtra("detail_title", list.get(position-1).getArticle_title());
		intent.putExtra("detail_content", list.get(position-1).getArticle_content());
		intent.putExtra("detail_pic", list.get(position-1).getArticle_pic());
		// Any nonzero is_collect counts as liked.
		intent.putExtra("isLike", list.get(position-1).getIs_collect() != 0);
		intent.putExtra("article_id", list.get(position-1).getArticle_id());
		intent.putExtra("BUTTON", false);
		intent.putExtra("small-size", false);
		intent.setClass(getApplicationContext(), WebActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_to_left);
	}

	@Override
	public void onBackPressed() {
		exit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void exit() {
		// Stops the list animation before the activity finishes.
		mascotlv.stop();
		finish();
		overridePendingTransition(R.anim.fade_in_from_left, R.anim.out_to_right);
	}
}
