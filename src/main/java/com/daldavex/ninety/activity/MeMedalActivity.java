/*
 * Shows the user's medals in a grid. It binds an adapter to an empty list and starts a medal
 * request. On success it parses the JSON into JMedal, appends the items to the same list and
 * refreshes the grid; failures are only logged.
 */
package com.daldavex.ninety.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.daldavex.ninety.R;
import com.daldavex.ninety.adapter.MedalAdapter;
import com.daldavex.ninety.bean.DMedal;
import com.daldavex.ninety.bean.Data;
import com.daldavex.ninety.bean.JMedal;
import com.daldavex.ninety.network.medal.HttpGetMedal;

import java.util.ArrayList;
import java.util.List;

import org.daldavex.http.OnFinishedListener;
import org.daldavex.util.Logger;

/**
 * 我的勋章
 */
public class MeMedalActivity extends Activity {

	/**
	 * The adapter holds this same list, so new medals reach the grid only by appending here and
	 * then calling notifyDataSetChanged.
	 */
	private List<DMedal> list = new ArrayList<DMedal>();
	private MedalAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_medal);
		adapter = new MedalAdapter(this, list);
		((GridView) findViewById(R.id.gv_medal)).setAdapter(adapter);

		HttpGetMedal http = new HttpGetMedal(this);
		http.start();
		http.setOnFinishedListener(new OnFinishedListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				JMedal j = new Data<JMedal>().parse(content, JMedal.class);
				list.addAll(j.getData());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				Logger.i("HttpGetMedal", "content = " + content + "\nerror = " + error);
			}
		});
	}
}
