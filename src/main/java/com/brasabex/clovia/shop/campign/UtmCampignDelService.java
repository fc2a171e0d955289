/*
 * Background IntentService that, for each intent it handles, loads every stored campaign record
 * and collects the time stamps of records older than 30 days. It then deletes the rows with those
 * stamps through GcmCampignDB. IntentService runs this on its worker thread, one intent at a time.
 */
package com.brasabex.clovia.shop.campign;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;

public class UtmCampignDelService extends IntentService {
    private static final String TAG = "UtmCampignDelService";
    public UtmCampignDelService(){
        super("UtmCampignDelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            GcmCampignDB db = new GcmCampignDB(this);
            ArrayList<GcmCampgn> campgList = db.selectAll();
            ArrayList<String> timStampList = new ArrayList<String>();
            for(GcmCampgn gcmCampgn: campgList){
                // The age comes from TimeDifferenceUtility in the DAY unit. A record 31 days old
                // gives 31 > 30 and is deleted, while one exactly 30 days old is kept. A stamp
                // that Timestamp.valueOf cannot parse throws, which ends the whole pass with
                // nothing deleted.
                Long ageInDays = TimeDifferenceUtility.DateTimeDifference(System.currentTimeMillis(), Timestamp.valueOf(gcmCampgn.getTimeStamp()).getTime(), TimeDifferenceUtility.TimeDifference.DAY);
                if(ageInDays>30L)
                    timStampList.add(gcmCampgn.getTimeStamp());
            }
            // Skipping the call when nothing is old avoids opening the database for an empty
            // delete.
            if(timStampList.size()>0) {
                db.deleteAll(timStampList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
