/*
 * Stand-in for the HTTP library cn.shumaguo.net, which no registry serves: a small working
 * replacement that really sends each POST over HttpURLConnection.
 */
package cn.shumaguo.net;

import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;

public class HttpManager {
    private static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Sends the body off the main thread, then calls back on the main thread: onSuccess with the
     * answer's text, or onFailure when the request fails or the answer is not 2xx.
     */
    public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
                int status = conn.getResponseCode();
                if (status / 100 != 2) {
                    throw new java.io.IOException("HTTP " + status + " from " + url);
                }
                String text;
                try (InputStream in = conn.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                main.post(() -> callBack.onSuccess(text));
            } catch (Exception e) {
                main.post(() -> callBack.onFailure(e, e.toString()));
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
