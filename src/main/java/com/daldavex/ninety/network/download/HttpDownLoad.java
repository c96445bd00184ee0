/*
 * Downloads one URL over HTTP GET into a file and reports the saved path and the response code to
 * an OnLoadFinished listener. start runs download on the calling thread and only stores its result
 * in params. startByThread runs download on a new thread and then posts run to a Handler, so the
 * listener is called on the thread that first called startByThread. The params array is the state
 * shared between the worker thread and that callback, and run always passes -1 as the third
 * argument.
 */
package com.daldavex.ninety.network.download;

import android.os.Handler;

import com.daldavex.ninety.network.base.OnLoadFinished;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.daldavex.util.Logger;

public class HttpDownLoad {
	//CONNECTION_TIMEOUT:超时
	private static final int CONNECTION_TIMEOUT = 10000;
	/**
	 * Latest result as {path, response code}, replaced by each start or startByThread call and
	 * read by run.
	 */
	private String[] params = new String[2];
    private String fileUrl;
    private Handler handler;

    protected OnLoadFinished finished;

    public void setOnLoadFinished(OnLoadFinished finished) {
        this.finished = finished;
    }

    public HttpDownLoad(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void start(String FILE_PATH, String name) {
    	Logger.i("start", "namefdfd " + FILE_PATH + name);
        // Blocks until the transfer ends, and no listener is called on this path.
        params = download(FILE_PATH, name);
        Logger.i("start", "name " + FILE_PATH + name);
    }

    public void startByThread(final String FILE_PATH, final String name) {
    	if (handler == null) {
    		// Created on the first threaded call, so it binds to that thread's Looper; the
    		// no-argument Handler constructor throws on a thread without one.
    		handler = new Handler();
		}
    	new Thread(){
    		@Override
    		public void run() {
    			params = download(FILE_PATH, name);
    			// Posted only after params has been assigned, so run reads this download's result.
    			handler.post(run);
    		}
    	}.start();
    }

    private Runnable run = new Runnable() {
		@Override
		public void run() {
			if (finished != null) {
                finished.onFinished(params[0], params[1], -1);
            }
		}
	};

    // 下载到 FILE_PATH + name，返回 {文件路径, 响应码}
    private String[] download(String FILE_PATH, String name) {
        String[] params = new String[2];
        File dir = new File(FILE_PATH);
        if (!dir.exists() || !dir.isFile()) {
            dir.mkdirs();
            Logger.i("Start", "FILE_PATH = " + FILE_PATH + name);
        }

        Logger.i("Start", "FILE_PATH " + FILE_PATH + name);
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(CONNECTION_TIMEOUT);
            con.setDoInput(true);
            con.setRequestMethod("GET");
            // The code is recorded before the 200 check, so a non-200 reply returns its code with
            // a null path.
            params[1] = con.getResponseCode() + "";
            if (con.getResponseCode() == 200) {
                params[1] = 200 + "";
                if (name == null) {
                    int last = fileUrl.lastIndexOf("/");
                    if (last != -1) {
                        name = fileUrl.substring(last + 1);
                    } else {
                        name = "temp";
                    }
                }
                // The name is appended without a separator, so FILE_PATH needs a trailing slash to
                // place the file inside that directory.
                params[0] = FILE_PATH + name;
                File file = new File(FILE_PATH + name);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                InputStream in = con.getInputStream();
                int len;
                byte[] b = new byte[2048];
                
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                }

                out.flush();
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            }
            con.disconnect();
        } catch (Exception e) {
            // If an exception occurs before the response code is read, both entries stay null.
            e.printStackTrace();
        }
		return params;
    }
}
