/*
 * Builds a POST request whose single url_array parameter is object-style text built from a list of
 * keys. The constructor stores the list in a field and then calls addAllKey, which reads that
 * field, so the assignment has to come before the call.
 */
package com.daldavex.ninety.network.question;

import com.daldavex.ninety.network.base.URL;

import java.util.List;

import org.daldavex.http.LooaHttpPost;

/**
 * 
 * 作用：获取图片URL
 * 
 * 请求内容：
 * "url_array"={"key":"...","key+1":"...","key+2":"..."}
 *
 */
public class HttpImgUrl extends LooaHttpPost {
	
	/**
	 * The text is built once in the constructor, so changing this list afterwards does not rebuild
	 * it.
	 */
	public List<String> keyList;
	
	public HttpImgUrl(List<String> keyList) {
		super();
		url = URL.COMMON.IMG;
		this.keyList = keyList;
		addAllKey();
	}
	
	private void addAllKey(){
		String key = "{";
		if(keyList != null){
			for(int i = 0;i < keyList.size();i ++){
				
				if(i == 0){
					key += "\"key\":\"" + keyList.get(i) + "\"";
				}else{
					// The first entry is named key, and each later entry is named key+ followed by
					// its index. For ["a","b"] this gives {"key":"a","key+1":"b"}, and a null or
					// empty list gives {}.
					key += ",\"key+"+ i +"\"" +":"+"\""+ keyList.get(i) +"\"";
				}
			}
		}
		key += "}";
		addParams("url_array", key);
	}
}
