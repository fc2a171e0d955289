/*
 * Verifies a UPI request off the main thread: doInBackground casts its first argument to
 * UpiVerifyRequest and passes it to doVerify, which sends it over HTTPS and reads the reply as
 * text. onPostExecute passes that text to handleResponse, which gives it to the VerifyCallback
 * along with the requestId fixed at construction. The callback and requestId can be set only
 * through the public constructor, so each task answers one caller for one request.
 */
package com.payu.custombrowser.util;

import android.os.AsyncTask;

import com.payu.custombrowser.bean.UpiVerifyRequest;
import com.payu.custombrowser.callbacks.VerifyCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UpiVerifyTask extends AsyncTask {

    private VerifyCallback callback;
    private String requestId;

    @Override
    protected Object doInBackground(Object[] params) {
        return doVerify((UpiVerifyRequest) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread; the result is either the reply body or an exception message
        // from doVerify.
        handleResponse((String)result);
    }

    private UpiVerifyTask() {
    }

    public UpiVerifyTask(VerifyCallback callback, String requestId) {
        this.callback = callback;
        this.requestId = requestId;
        PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Call " + requestId);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Writes the post data, then reads the whole reply into a string; on any exception it returns
     * the exception's message instead, or "null" if there is none, so a failure reaches the
     * callback looking like an ordinary reply.
     */
    protected String doVerify(UpiVerifyRequest... params) {
        UpiVerifyRequest params1 = params[0];
        URL url = null;
        HttpsURLConnection httpUrlConnection = null;
        StringBuffer buffer;
        try {

            url = new URL(params1.getUrl());
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "URL Verify UPI " + url);
            httpUrlConnection = (HttpsURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod(params1.getRequestType());
            httpUrlConnection.setSSLSocketFactory(new TlsSocketFactory());
            httpUrlConnection.setConnectTimeout(120000);

            httpUrlConnection.setRequestProperty("Content-Type", params1.getContentType());
            httpUrlConnection.setRequestProperty("Content-Length", "" + (params1.getPostData() != null ? params1.getPostData().length() : 0));

            // A null body throws here, so the catch block returns its message instead of a reply.
            byte[] outputInBytes = params1.getPostData().getBytes();
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Request Data Verify: " + params1.getPostData());
            // The body must be written before getInputStream, because opening the input stream
            // completes the request.
            OutputStream os = httpUrlConnection.getOutputStream();
            os.write(outputInBytes);
            os.close();
            // An error status (400 and above) makes this throw, so such replies come back as an
            // exception message rather than their body.
            InputStream is = httpUrlConnection.getInputStream();

            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Response Code : : : " + httpUrlConnection.getResponseCode());
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Response URL : : : " + httpUrlConnection.getURL());
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Request : : : " + httpUrlConnection.getRequestMethod());

            buffer = new StringBuffer();

            byte[] buff = new byte[1024];
            int ch = 0;
            // Reads 1024-byte chunks until end of stream, decoding each chunk separately with the
            // platform default charset.
            while ((ch = is.read(buff)) != -1) {
                buffer.append(new String(buff, 0, ch));
            }
            is.close();
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "VPA Verify Response " + buffer.toString());

        } catch (Exception e) {
            e.printStackTrace();
            PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + " Verify Error " + e.getMessage());
            return String.valueOf(e.getMessage());
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return buffer.toString();
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);
        PayLogger.log("PayU", "Class Name: " + this.getClass().getCanonicalName() + "Res " + response);
        callback.onVerifyResponse(response, this.requestId);
    }

}
