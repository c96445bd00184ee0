/*
 * Runs one HTTP request on a background thread and reports the outcome through listeners on the
 * thread that owns the Handler. start() spawns a worker that calls getData(). getData() first lets
 * the subclass build the request in initUriRequest(), then adds the queued headers and executes
 * the request with a DefaultHttpClient. The worker records statusCode, contentLength and content
 * in shared fields, or maps any failure to a NetError code. The worker then posts run, which reads
 * those fields and lets isSuccess decide which listener method to call.
 */
package org.daldavex.http;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public abstract class LooaHttpBase {
	/**
	 * NAME and VALUE are the map keys for each queued header entry in headers; they are not header
	 * names sent on the wire.
	 */
	protected static final String NAME = "head";
	protected static final String VALUE = "value";
	protected static final String UTF8 = "UTF-8";
	protected static final String GBK = "GBK";
	
	private OnFinishedListener finished;
	private OnResponseListener responsed;
	/**
	 * Passed as CONNECTION_TIMEOUT, so the value is in milliseconds; the default waits 5 seconds
	 * to connect.
	 */
	private int connectionTimeout = 5000;
	/**
	 * Stays -1 until a response arrives; getContentLength itself also yields -1 when the length is
	 * unknown.
	 */
	private long contentLength = -1;
	/**
	 * When false, the body is never read and run skips OnFinishedListener, so only
	 * OnResponseListener is called.
	 */
	private boolean isGetContent = true;
	/**
	 * Created at construction, so it binds to the constructing thread's Looper, and every listener
	 * callback runs on that thread.
	 */
	private Handler handler = new Handler();
	private String headerNameFromHost;
	/**
	 * Runs after getData has finished, and can call both listeners; each is told success or
	 * failure by the same isSuccess check.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			if (isGetContent&&finished != null) {
				if (isSuccess(statusCode, content)) {
					finished.onSuccess(statusCode, content);
				}else {
					finished.onFailure(statusCode, content, NetError.getErrorContent(statusCode));
				}
				
			}
			if (responsed != null) {
				if (isSuccess(statusCode, content)) {
					responsed.onSuccess(statusCode, contentLength);
				}else {
					responsed.onFailure(statusCode, NetError.getErrorContent(statusCode));
				}
			}
		}
	};
	/**
	 * Set only for a 200 response with isGetContent true; otherwise it keeps its earlier value,
	 * which is null on a first request.
	 */
	private String content;
	/**
	 * Holds either the real HTTP status or, after an exception, a NetError code.
	 */
	protected int statusCode;
	/**
	 * getData adds headers to this right after initUriRequest, so subclasses must assign it in
	 * that hook.
	 */
	protected HttpUriRequest http;
	/**
	 * Each entry is a two-key map, kept in insertion order; duplicate names are allowed and all
	 * are sent.
	 */
	protected ArrayList<HashMap<String, String>> headers;
	protected String url;
	private String encodeType = UTF8;
	public LooaHttpBase() {
		
	}
	public LooaHttpBase(String url) {
		this.url = url;
	}
	
	/**
	 * 如果在构造函数中传入url，本函数可省略
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * statusCode, content and contentLength are written on the worker thread and read by run only
	 * after handler.post.
	 */
	public void start() {
		new Thread() {
			public void run() {
				getData();
				handler.post(run);
			}
		}.start();
	}
	public void setOnFinishedListener(OnFinishedListener finished) {
		this.finished = finished;
	}
	
	public void setOnResponseListener(OnResponseListener responsed,boolean isGetContent) {
		this.isGetContent = isGetContent;
		this.responsed = responsed;
	}
	
	public void addHeader(String name,String value) {
		// A null name or value is dropped silently.
		if (name!=null&&value!=null) {
			if (headers == null) {
				headers = new ArrayList<HashMap<String,String>>();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(NAME, name);
			map.put(VALUE, value);
			headers.add(map);
		}
	}
	protected String getContent() {
		return content;
	}
	
	/**
	 * Subclasses may override this to judge the body as well; by default only status 200 counts as
	 * success.
	 */
	protected boolean isSuccess(int statusCode,String content) {
		return statusCode == 200;
	}
	/**
	 * When set, a 200 response that lacks this header is reported as CON_NOT_AVAILABLE instead of
	 * success.
	 */
	public void setSpecialResponseHeader(String headName) {
		headerNameFromHost = headName;
	}
	
	public void setConnectionTimeOut(int time) {
		connectionTimeout = time;
	}
	

	private boolean hasHeaderNameFromHost() {
		return headerNameFromHost!=null;
	}
	private String getHeaderName() {
		return headerNameFromHost;
	}
	
	protected void initUriRequest() {
		
	}
	/**
	 * The same charset is set as HTTP_CONTENT_CHARSET and used to decode the body.
	 */
	protected void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}
	
	private void getData() {
		initUriRequest();
		if (headers!=null) {
			for (int i = 0; i < headers.size(); i++) {
				http.addHeader(headers.get(i).get(NAME), headers.get(i).get(VALUE));
			}
		}
		HttpClient client;
			try {
				client = new DefaultHttpClient();
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
				client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, encodeType);
				HttpResponse httpResponse = client.execute(http);
				contentLength = httpResponse.getEntity().getContentLength();
				statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					//判断请求特定头部不为空
					if (hasHeaderNameFromHost()&&httpResponse.getFirstHeader(getHeaderName()) == null) {
						// The message works as a marker; the generic catch below turns it into
						// CON_NOT_AVAILABLE.
						throw new Exception("-1902");
					}
					if (isGetContent) {
						content = EntityUtils.toString(httpResponse.getEntity(),encodeType);
					}
				}
			} catch (ConnectTimeoutException e) {
				// ConnectTimeoutException is an IOException subclass, so its catch must come first
				// or it would be reported as IO_ERROR.
				statusCode = NetError.CON_TIME_OUT;
				e.printStackTrace();
			} catch (IOException e) {
				statusCode = NetError.IO_ERROR;
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				statusCode = NetError.INVAILD_URL;
				e.printStackTrace();
			} catch (Exception e) {
				// Only the missing-header marker maps to CON_NOT_AVAILABLE; any other unexpected
				// exception becomes UNKNOW.
				if ("-1902".equals(e.getMessage())) {
					statusCode = NetError.CON_NOT_AVAILABLE;
				}else {
					statusCode = NetError.UNKNOW;
				}
				e.printStackTrace();
			}
	}
}
