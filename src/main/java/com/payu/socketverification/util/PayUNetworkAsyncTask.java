/*
 * Sends a request body over HTTPS on a background thread and hands the response text, or an error
 * message, back to a listener on the UI thread. The caller builds the task with a listener and a
 * tag, then executes it with one data object holding the URL, method, content type and body.
 * doInBackground opens the connection through TlsSocketFactory, writes the body and reads the
 * reply. onPostExecute then passes the resulting string and the tag to the listener.
 */
package com.payu.socketverification.util;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, String, String> {

    private PayuNetworkAsyncTaskInterface listener;
    private String requestTag;

    private PayUNetworkAsyncTask() {

    }

    /**
     * The tag is echoed back with each result, so one listener can tell several requests apart.
     */
    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String requestTag) {
        this.listener =listener;
        this.requestTag = requestTag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... strings) {

        // Only the first argument is used; any further data objects passed to execute are ignored.
        PayUNetworkAsyncTaskData data = strings[0];
        String myUrl = data.getUrl();
        URL url;
        HttpsURLConnection connection = null;

        try {
            url = new URL(myUrl);
            PayULogger.logVerbose("PayU", "URL Verify UPI "+ url);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(data.getHttpMethod());
            // Each request gets a fresh factory, which limits the socket's protocols to the TLS
            // versions that factory lists.
            connection.setSSLSocketFactory(new TlsSocketFactory());
            // 120000 ms is two minutes; only the connect timeout is set here, not a read timeout.
            connection.setConnectTimeout(120000);
            connection.setRequestProperty("Content-Type", data.getContentType());
            // The length is counted in the platform default charset, the same encoding used for
            // the bytes written below, so the header matches the body sent.
            connection.setRequestProperty("Content-Length", "" + ((data.getPostData() != null) ? data.getPostData().getBytes().length : 0));

            byte[] outputInBytes = data.getPostData().getBytes();
            PayULogger.logVerbose("PayU", "Request Data Verify: "+data.getPostData());

            OutputStream os = connection.getOutputStream();

            os.write(outputInBytes);
            os.close();

            // For error status codes getInputStream throws, which lands in the catch block below.
            InputStream inputStream = connection.getInputStream();

            // collects the response text
            final StringBuffer outputStream = new StringBuffer();

            InputStreamReader reader = new InputStreamReader(inputStream);
            char[] buffer = new char[1024];

            int bytesRead;

            // read from the input stream and append to the response text
            while ((bytesRead = reader.read(buffer)) != -1) {
                // Only the count actually read is appended, so a short final chunk adds no stale
                // characters from the previous read.
                outputStream.append(buffer, 0, bytesRead);
            }
            reader.close();
            PayULogger.logVerbose("PayU", "VPA Verify Response "+ outputStream.toString());

            return outputStream.toString();

        } catch (Exception e) {
            // Failures do not propagate: the message, or toString when the message is null,
            // becomes the result, so the listener gets a string either way.
            e.printStackTrace();
            PayULogger.logVerbose("PayU", " Verify Error "+e.getMessage());
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            // Runs on success and on failure alike, after the return value has been computed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }



    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
listener.onPayuNetworkAsyncTaskResponse(s, requestTag);
    }

}
