/*
 * Downloads one URL over HTTP GET into a file on the calling thread. It reports integer percent
 * progress to an OnDownProgress listener and the outcome to an OnLoadFinished listener, and both
 * carry the position given to setOnDownProgress. When the stream ends the finish listener gets
 * ("1", "1", position), a non-200 reply gives ("-1", code, position), and an exception gives
 * ("-1", "-1", position). start also keeps the {path, response code} array in params. Inside
 * download both listeners are called without null checks, so both must be set before start.
 */
package com.daldavex.ninety.network.download;

import android.os.Handler;

import com.daldavex.ninety.network.base.OnDownProgress;
import com.daldavex.ninety.network.base.OnLoadFinished;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.daldavex.util.Logger;

public class VideoDownLoad {
	//CONNECTION_TIMEOUT:超时
	private static final int CONNECTION_TIMEOUT = 10000;
	/**
	 * This caller-supplied index is passed back in every progress and finish callback.
	 */
	private int position;
	private String[] params = new String[2];
    private String fileUrl;
    private Handler handler;

    private OnDownProgress onDownProgress;
    protected OnLoadFinished finished;

    public void setOnLoadFinished(OnLoadFinished finished) {
        this.finished = finished;
    }
    
    
    public void setOnDownProgress(OnDownProgress onDownProgress,int position) {
    	this.position = position;
        this.onDownProgress = onDownProgress;
    }

    public VideoDownLoad(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void start(String FILE_PATH, String name) {
    	Logger.i("start", "namefdfd " + FILE_PATH + name);
        params = download(FILE_PATH, name);
        Logger.i("start", "name " + FILE_PATH + name);
    }

    private Runnable run = new Runnable() {
		@Override
		public void run() {
			if (finished != null) {
                finished.onFinished(params[0], params[1], position);
            }
		}
	};

    // 下载到 FILE_PATH + name，过程中回报进度百分比，返回 {文件路径, 响应码}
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
            params[1] = con.getResponseCode() + "";
            if (con.getResponseCode() == 200) {
                params[1] = 200 + "";
                if (name == null) {
                    int last = fileUrl.lastIndexOf("/");
                    if (last != -1) {
                        name = fileUrl.substring(last + 1,fileUrl.length()-4) + ".lo";
                    } else {
                        name = "temp";
                    }
                }
                params[0] = FILE_PATH + name;
                File file = new File(FILE_PATH + name);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new FileOutputStream(file);
                // This is -1 when the server sends no length, which keeps the percent at 0.
                int fileLength = con.getContentLength();
                InputStream in = con.getInputStream();
                int len;
                int downLength = 0;
                int downPercent = 0;
                byte[] b = new byte[2048];
                while (true) { 
                	// Progress is reported before each read. The first call therefore shows 0, and
                	// each later call shows the percent reached after the previous chunk.
                	onDownProgress.onProgress(downPercent, position);
                	if((len = in.read(b)) != -1) {
                		downLength += len; 
        				 out.write(b, 0, len); 
        				 // The 100L multiplier makes the product a long, so large files do not
        				 // overflow int; e.g. 1024 of 4096 bytes gives 25.
        				 downPercent = fileLength > 0 ? (int) (downLength * 100L / fileLength) : 0; 
        			} else { 
        				// Success is reported before the streams are flushed and closed.
        				finished.onFinished("1", "1", position); 
        				break; 
        			} 
                }

                out.flush();
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } else {
                // The code itself is passed as the second argument, and the path is "-1".
                finished.onFinished("-1", params[1], position);
            }
            con.disconnect();
        } catch (Exception e) {
        	finished.onFinished("-1", "-1", position); 
            e.printStackTrace();
        }
		// The path entry is set only when the reply was 200.
		return params;
    }
}
