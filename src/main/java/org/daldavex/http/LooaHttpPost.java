/*
 * Collects form parameters in call order, then builds a POST to the inherited url whose body is
 * those parameters as a UTF-8 URL-encoded form.
 */
package org.daldavex.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.daldavex.util.Logger;

public class LooaHttpPost extends LooaHttpBase {

	/**
	 * Stays null until the first addParams call; each entry is a one-pair map under NAME and
	 * VALUE, so duplicate names are kept, not merged.
	 */
	private ArrayList<HashMap<String, String>> params;
	
	public LooaHttpPost(String url) {
		super(url);
	}

	public LooaHttpPost() {
		super();
	}

	public void addParams(String name, String value) {
		if (params == null) {
			params = new ArrayList<HashMap<String,String>>();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(NAME, name);
		map.put(VALUE, value);
		params.add(map);
	}

	@Override
	protected void initUriRequest() {
		http = new HttpPost(url);
		Logger.e("LooaHttpPost请求url:", url);
		// Without any addParams call the POST gets no entity.
		if (params != null) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			for (int i = 0; i < params.size(); i++) {
				nvps.add(new BasicNameValuePair(params.get(i).get(NAME), params.get(i).get(VALUE)));
				// Logs the whole list built so far on every pass, so n parameters give n log
				// lines.
				Logger.e("LooaHttpPost请求参数:", nvps.toString());
			}
			try {
				((HttpPost)http).setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
