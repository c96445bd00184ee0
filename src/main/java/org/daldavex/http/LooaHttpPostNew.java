/*
 * Builds a POST to the inherited url whose body is a JSON object serialized as UTF-8 text.
 */
package org.daldavex.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class LooaHttpPostNew extends LooaHttpBase {

	/**
	 * Starts as an empty object, so without addParams the body is {}; addParams replaces it rather
	 * than merging, and passing null leaves the POST with no entity.
	 */
	JSONObject jsonParam = new JSONObject();
	
	public LooaHttpPostNew(String url) {
		super(url);
	}

	public LooaHttpPostNew() {
		super();
	}

	public void addParams(JSONObject jsonObject) {
		jsonParam = jsonObject;
	}

	@Override
	protected void initUriRequest() {
		http = new HttpPost(url);
		if (jsonParam != null) {
			try {
				StringEntity se = new StringEntity(jsonParam.toString(), HTTP.UTF_8);
				se.setContentType("text/json");
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				((HttpPost)http).setEntity(se);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
