/*
 * Fragment base that hands itself to its host on every start so the host can route back presses to
 * it. The host must implement BackHandledInterface, or the cast throws ClassCastException.
 */
package com.daldavex.ninety.fragment;

import android.support.v4.app.Fragment;

/**
 * 需要处理返回键的Fragment，显示时把自己交给宿主Activity（BackHandledInterface）
 */
public abstract class BackHandledFragment extends Fragment {

	/**
	 * @return true 表示已处理返回键
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		((BackHandledInterface) getActivity()).setSelectedFragment(this);
	}
}
