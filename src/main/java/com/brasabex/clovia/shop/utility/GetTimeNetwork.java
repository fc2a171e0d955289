/*
 * Fetches the current time from an NTP pool server on a background thread and turns it into a
 * date-time string in the device's time zone. One of two constructors picks which fragment is
 * held, and the three flags then decide in onPostExecute where the result goes. The result reaches
 * a fragment only when fromHome is false and fromList is true, and it then goes to the
 * CriteriaPlaceholderFragment.
 */
package com.brasabex.clovia.shop.utility;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class GetTimeNetwork extends AsyncTask<String, Void, String> {
    private String TIME_SERVER = "0.europe.pool.ntp.org";
    CriteriaPlaceholderFragment fragment2;
    ProductBannerFragment1 fragment1;
    boolean fromDetail;
    boolean fromList;
    boolean fromHome;
    public GetTimeNetwork(CriteriaPlaceholderFragment fragment2,boolean fromHome, boolean fromList, boolean fromDetail)
    {
        this.fragment2= fragment2;
        this.fromHome = fromHome;
        this.fromList= fromList;
        this.fromDetail= fromDetail;
    }

    public GetTimeNetwork(ProductBannerFragment1 fragment1,boolean fromHome, boolean fromList, boolean fromDetail)
    {
        this.fragment1= fragment1;
        this.fromHome = fromHome;
        this.fromList= fromList;
        this.fromDetail= fromDetail;
    }


    @Override
    protected String doInBackground(String... data) {
        try {
            // Send request
            NTPUDPClient timeClient = new NTPUDPClient();
            // The ten-second limit keeps the task from waiting forever for a UDP reply; when it
            // runs out, getTime throws and the outer catch returns null.
            timeClient.setDefaultTimeout(10000);
            try {
            InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
            // Get response
            TimeInfo timeInfo = timeClient.getTime(inetAddress);

            // The server's send timestamp is used as it is, with no correction for round-trip
            // delay or clock offset.
            long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server transmit time

            return setTimeText(returnTime);
            } finally {
                // The socket is closed whether the query succeeds or throws.
                timeClient.close();
            }

            } catch (Exception e) {
                // Any failure, such as a failed DNS lookup or a timeout, gives null, and
                // onPostExecute passes that null on like any other result.
                return null;
            }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(!fromHome) {
            if(fromList){
                fragment2.setCurrentTime(result);
            }else if(fromDetail){
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String setTimeText(long returnTime){
        Date time = new Date(returnTime);
        // The pattern has no zone field, so the device's default zone is used: under UTC, 0 ms
        // formats as 1970-01-01T00:00:00.
        SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return simpleTime.format(time);
    }
}
