/*
 * Keeps app-wide shared state in public static fields: filter selections, checked items grouped by
 * style title, coupon and gift values, and flags. It also offers stateless helpers for date math,
 * device services, screen size and a resend-OTP countdown. The style methods read styleFilter or
 * styleTempFilter, mark matching Datum items as checked, and group them by title into count or
 * countTemp. They may then replace that filter with the selection found in the styles, and
 * calculateCount sums count afterwards. Grid sizing is the only instance part: call ColumnQty
 * before calculateNoOfColumns or calculateSpacing, which read the tile width and metrics it
 * stores.
 */
package com.brasabex.clovia.shop.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.response.AllCategoryFreeGift;
import com.brasabex.clovia.shop.model.response.BannerWithSections;
import com.brasabex.clovia.shop.model.response.Datum;
import com.brasabex.clovia.shop.model.response.QuestionaireReaponse;
import com.brasabex.clovia.shop.model.response.QuestionaireSuccessResponse;
import com.brasabex.clovia.shop.model.response.SizeOptions;
import com.brasabex.clovia.shop.model.response.Style;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.obromex.android.sdk.TrueProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
    private int height;
    /**
     * Tile width in pixels, measured by ColumnQty; calculateNoOfColumns divides the screen width
     * by it.
     */
    private int width;
    /**
     * Pixels left in a row after the chosen columns; calculateNoOfColumns writes it and
     * calculateSpacing reads it, so that order of calls matters.
     */
    private int remaining;
    private DisplayMetrics displayMetrics;

    public static List<BannerWithSections> bannerWithSectionsList1=new ArrayList<>();
    public static int buyAgainPos=0;
    public static int deleteWishlist=0;
    public static int deletecart=0;
    public static int fitTestPos=0;
    public static boolean hitBuyAgain=false;
    public static boolean freeGiftHeader=false;
    public static boolean wishlistHeader=false;
    public static boolean cartHeader=false;
    public static boolean hitFitTest=false;
    public static boolean showTutorial=false;
    public static SizeOptions freeGiftSizable;
    public static final String TRACKHOME="trackOrderHome";
    public static final String ORDERDETAIL="OrderDetail";
    public static final String EDITADDRESS="editAddress";
    public static final String ISEDITADDRESS="isEditAddress";
    public static final String MYCOUPONHOME="myCouponHome";
    public static String COUPON_CODE="";
    public static int age=0;
    public static String color="";
    public static String CPP_COUPON_CODE="";
    public static String FREE_GIFT_SIZE="";
    public static String FREE_GIFT_SIZE_NEW="";
    public static HashMap<String,String> hashMapCategoryGifts=new HashMap<>();
    public static HashMap<String,String> questionAnswerHashmap=new HashMap<>();

    public static String FREE_CART_GIFT_SIZE_ID="";

    public static String FREE_CART_GIFT_SIZE_Name="";

    public static String LOGINFROM="";
    public static String FREEGIFT_DETAIL="";

    /**
     * Each filter has a committed list and a Temp list; setStyleCounter works on styleFilter and
     * count, while setStyleTempCounter works on styleTempFilter and countTemp.
     */
    public static List<String> styleFilter=new ArrayList<>();
    public static List<String> styleName=new ArrayList<>();

    public static List<String> styleTempFilter=new ArrayList<>();
    public static List<String> styleTempName=new ArrayList<>();

    public static List<String> colorFilter=new ArrayList<>();
    public static List<String> colorTempFilter=new ArrayList<>();
    public static List<String> sizeFilter=new ArrayList<>();
    public static List<String> sizeTempFilter=new ArrayList<>();

    public static List<AllCategoryFreeGift>freeGiftList=new ArrayList<>();
    public static HashMap<String,String> hashMapGifts=new HashMap<>();
    public static TrueProfile trueProfile;

    /**
     * Returns true when getReturnDate falls on or before createDate plus 28 calendar days, with
     * both parsed using dateFormat. For example, a creation on day 1 of a 31-day month gives a
     * limit of day 29, so a return on day 29 passes and one on day 30 fails. If getReturnDate
     * cannot be parsed, the result stays false.
     */
    public static boolean getdiffrenceinDays(String dateFormat, String createDate, String getReturnDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        Calendar cal= Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(createDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar rolls the month and year over when the 28 days cross them.
        cal.add(Calendar.DATE,+28);
        String newTime = null;
        SimpleDateFormat sss = new SimpleDateFormat(dateFormat);
        // Formatting and parsing again with the same pattern drops any fields the pattern lacks,
        // so both dates compare at the same precision.
        newTime =sss.format(cal.getTime());
        boolean b=false;
        try {
            Date dateToBeRemoved = sss.parse(newTime);
            Date datecurrent = sss.parse(getReturnDate);
            // Using <= makes the 28th day itself count as within the window.
            if(datecurrent.getTime()<=dateToBeRemoved.getTime())
            b=true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;

    }

    /**
     * A null context is skipped; otherwise the vibration goes through the Vibrator system service.
     */
    public static void vibrateDevice(Context mContext) {
        if (mContext!=null) {
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for 100 milliseconds
            v.vibrate(100);
        }
    }

    /**
     * Parses mStop with the given pattern into epoch milliseconds and returns 0 when parsing
     * fails.
     */
    public static long getTimeInMilliSec(String mStop, String dateFormat) {
        String dateStart = mStop;

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);

long time=0L;
        try {
            time = format.parse(dateStart).getTime();
            System.out.println("Date in milli :: " + time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns only the minutes component of mStop minus mStart, so the result lies between -59 and
     * 59. For example, 2 h 5 min is 7,500,000 ms; dividing by 60000 gives 125, and 125 % 60 gives
     * 5. A stop 125 minutes earlier gives -5, because Java's % keeps the sign.
     */
    public static int getDifferenceMinute(String dateFormat, String mStart, String mStop) {
        String dateStart = mStart;
        String dateStop = mStop;

        SimpleDateFormat format = new SimpleDateFormat(dateFormat);

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //in milliseconds
        long diff = d2.getTime() - d1.getTime();

        // minutes part of the difference, without whole hours and days
        long diffMinutes = diff / (60 * 1000) % 60;
        return (int) diffMinutes;
    }

    /**
     * matches() requires the whole string to fit Android's built-in email pattern, not just a
     * substring.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        // With nothing focused, a new View stands in so that getWindowToken has an object to be
        // called on.
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Counts down 30 s in 1 s ticks, writing the seconds left into resendtxt, then restores the
     * plain "Resend OTP" label in the resend colour and bold font. No reference to the timer is
     * returned.
     */
    public static void startTimer(TextView resendtxt, Context context) {
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Seconds are not zero-padded: with 9000 ms left the label reads "Resend OTP 0:9".
                resendtxt.setText("Resend OTP " + "0:" + millisUntilFinished / 1000);
                if (context != null) {
                    resendtxt.setTextColor(context.getResources().getColor(R.color.black));
                    resendtxt.setTypeface(FontTypefaceUtils.getNotoSansRegular(context));
                }
            }

            public void onFinish() {
                resendtxt.setText("Resend OTP");
                if (context != null && !context.equals("")) {
                    resendtxt.setTextColor(context.getResources().getColor(R.color.resend_color_code));
                    resendtxt.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                }
            }

        }.start();
    }

    /**
     * Returns the screen height in dp (pixels divided by density, rounded), not raw pixels; the
     * diagonal in inches is only logged. For example, 1920 px at density 3.0 gives 640.
     */
    public static int getHeight(Context context) {


        //      Method of calculating screen size in the physical person:considering the DPI
        // Used to construct an empty DisplayMetrics class
        final DisplayMetrics dm = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        //Calculating the screen size
        double x = Math.pow((double) dm.widthPixels / (double) dm.densityDpi, 2);
        // The diagonal uses Pythagoras on width and height in inches, each being pixels divided by
        // dpi.
        double y = Math.pow((double) dm.heightPixels / (double) dm.densityDpi, 2);
        // Size in inches, used to calculate the screen
        //screenInches

        double screenInches = Math.sqrt(x + y);

        int hpx = Math.round(dm.heightPixels / dm.density);
        int wpx = Math.round(dm.widthPixels / dm.density);

        Log.e("screen info", "getwidth: " + wpx + " px" + "get height" + hpx + " px" + String.format("%.2f", screenInches) + " inches");

        return hpx;
    }

    /**
     * Unlike getHeight, this returns the raw width in pixels, not dp.
     */
    public static int getWidth(Context context) {


        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        return outMetrics.widthPixels;
    }

    /**
     * Rebuilds count from scratch: each Datum whose value is in styleFilter is marked as checked
     * and appended under its style's title. modifyCurrentSelection may then rebuild it again.
     * Items outside the filter keep whatever checked state they already had, since nothing here
     * sets it to false.
     */
    public static void setStyleCounter(List<Style> styles, String selectedTitle) {
        List<String> filter = AppUtils.styleFilter;
        // A new map, rather than the old one, drops titles that no longer have any checked items.
        count = new HashMap<>();
        for (Style style : styles) {
            for (Datum datum : style.getData()) {
                if (filter.contains(datum.getValue())) {
                    List<Datum> checked = count.get(style.getTitle());
                    datum.setIsChecked(true);
                    if (checked == null) {
                        checked = new ArrayList<>();
                    }
                    checked.add(datum);
                    count.put(style.getTitle(), checked);
                }
            }
        }
        modifyCurrentSelection(styles, filter, selectedTitle);
    }

    /**
     * The two conditions exclude each other and together cover every Datum whose value is in
     * filter, so selectedTitle does not change which values are added. selection holds the filter
     * values found in styles, in style and data order, and a value listed under two titles appears
     * twice.
     */
    public static void modifyCurrentSelection(List<Style> styles, List<String> filter, String selectedTitle) {
        List<String> selection = new ArrayList<>();
        for (Style style : styles) {
            for (Datum datum : style.getData()) {
                if (filter.contains(datum.getValue()) && !selectedTitle.equalsIgnoreCase(style.getTitle())) {
                    selection.add(datum.getValue());
                }
                if (selectedTitle.equalsIgnoreCase(style.getTitle()) && filter.contains(datum.getValue())) {
                    selection.add(datum.getValue());
                }
            }
        }
        // rebuild the counter only when the selection changed
        if (selection.size() != 0 && selection.size() != filter.size()) {
            // For example, filter holds three values but only two occur in styles, so size 2
            // differs from 3 and both styleFilter and count are rebuilt from selection. If none
            // occur, size 0 leaves both as they were. The caller's filter variable still points to
            // the old list.
            styleFilter = selection;
            count = new HashMap<>();
            for (Style style : styles) {
                for (Datum datum : style.getData()) {
                    if (selection.contains(datum.getValue())) {
                        List<Datum> checked = count.get(style.getTitle());
                        datum.setIsChecked(true);
                        if (checked == null) {
                            checked = new ArrayList<>();
                        }
                        checked.add(datum);
                        count.put(style.getTitle(), checked);
                    }
                }
            }
        }
    }

    /**
     * Same steps as setStyleCounter, but over styleTempFilter and countTemp, so styleFilter and
     * count are not modified.
     */
    public static void setStyleTempCounter(List<Style> styles, String selectedTitle) {
        List<String> filter = AppUtils.styleTempFilter;
        countTemp = new HashMap<>();
        for (Style style : styles) {
            for (Datum datum : style.getData()) {
                if (filter.contains(datum.getValue())) {
                    List<Datum> checked = countTemp.get(style.getTitle());
                    datum.setIsChecked(true);
                    if (checked == null) {
                        checked = new ArrayList<>();
                    }
                    checked.add(datum);
                    countTemp.put(style.getTitle(), checked);
                }
            }
        }
        modifyCurrentTempSelection(styles, filter, selectedTitle);
    }

    /**
     * Mirror of modifyCurrentSelection that writes styleTempFilter and countTemp instead.
     */
    public static void modifyCurrentTempSelection(List<Style> styles, List<String> filter, String selectedTitle) {
        List<String> selection = new ArrayList<>();
        for (Style style : styles) {
            for (Datum datum : style.getData()) {
                if (filter.contains(datum.getValue()) && !selectedTitle.equalsIgnoreCase(style.getTitle())) {
                    selection.add(datum.getValue());
                }
                if (selectedTitle.equalsIgnoreCase(style.getTitle()) && filter.contains(datum.getValue())) {
                    selection.add(datum.getValue());
                }
            }
        }
        // rebuild the temporary counter only when the selection changed
        if (selection.size() != 0 && selection.size() != filter.size()) {
            styleTempFilter = selection;
            countTemp = new HashMap<>();
            for (Style style : styles) {
                for (Datum datum : style.getData()) {
                    if (selection.contains(datum.getValue())) {
                        List<Datum> checked = countTemp.get(style.getTitle());
                        datum.setIsChecked(true);
                        if (checked == null) {
                            checked = new ArrayList<>();
                        }
                        checked.add(datum);
                        countTemp.put(style.getTitle(), checked);
                    }
                }
            }
        }
    }

    /**
     * Inflates the tile without a parent and measures it with 0 specs (UNSPECIFIED), so width and
     * height are its natural size; the display metrics are stored alongside for the column
     * methods.
     */
    public void ColumnQty(Context context,int resourceId) {
        View tileItem = View.inflate(context,resourceId, null);
        tileItem.measure(0, 0);
        width = tileItem.getMeasuredWidth();
        height = tileItem.getMeasuredHeight();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Fits as many tiles as the screen width allows, then drops one column if the leftover, split
     * into two gaps per column, would be under 15 px. For example, a 1080 px screen and 350 px
     * tile give 3 columns and 30 px left; 30 / 6 = 5 < 15, so the result is 2 columns with 380 px
     * remaining.
     */
    public int calculateNoOfColumns() {
        int columns = displayMetrics.widthPixels / width;
        remaining = displayMetrics.widthPixels - width * columns;
        int extraSpace = remaining / (columns * 2);
        if (extraSpace < 15 && columns > 1) {
            columns--;
            // remaining is recomputed so that calculateSpacing divides the leftover of the final
            // column count.
            remaining = displayMetrics.widthPixels - width * columns;
        }
        return columns;
    }

    /**
     * Recomputes the columns so remaining matches them. This gives the gap on each side of a
     * column: 380 / (2 * 2) = 95 px. The drop never goes below one column.
     */
    public int calculateSpacing() {
        int numColumns = calculateNoOfColumns();
        return remaining / (numColumns * 2);
    }

    public static HashMap<String,String> questionaireHashmap=new HashMap<>();

    /**
     * Linear search for the first element equal, ignoring case, to the decimal text of t; returns
     * -1 for a null array or no match. For example, {"3","7"} with t = 7 returns 1.
     */
    public static int findIndex(String arr[], int t)
    {
        if (arr == null) {
            return -1;
        }

        int len = arr.length;
        int i = 0;

        while (i < len) {

            if (arr[i].equalsIgnoreCase("" + t)) {
                return i;
            }
            else {
                i = i + 1;
            }
        }
        return -1;
    }



    public static int selected_position = 0,selected = 0;
    public static HashMap<Integer,Integer> selectedHashmap=new HashMap<>();


    /**
     * Maps a style title to its checked Datum items; setStyleCounter and modifyCurrentSelection
     * fill it, and calculateCount sums it. countTemp plays the same role for the Temp methods.
     */
    public static HashMap<String, List<Datum>> count = new HashMap<>();
    public static HashMap<String, List<Datum>> countTemp = new HashMap<>();


    /**
     * Total of checked items across all titles; a value listed under two titles is counted twice.
     */
    public static int calculateCount(){
        int countInitial=0;
        for (Map.Entry<String,List<Datum>> iter : count.entrySet()) {
            countInitial+=iter.getValue().size();
        }
        return countInitial;
    }

    public static String prevSelectedStyleTitle="";
    public static String currentSelectedStyleTitle="";

    public static String prevSelectedTempStyleTitle="";
    public static String currentSelecteTempdStyleTitle="";

    public static boolean loginPrompt=false;

    /**
     * Reports whether targetPackage is installed by asking PackageManager for its info with no
     * flags; NameNotFoundException means it is absent.
     */
    public static boolean isPackageExisted(Context context,String targetPackage){
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static String TERMS_AND_CONDITION="";

    public static boolean isConegence=false;

    public static boolean isFirstUser=false;

    public static boolean whatsappOpt=false;

    public static QuestionaireSuccessResponse questionaireSuccessResponse=new QuestionaireSuccessResponse();

    public static QuestionaireReaponse questionaireReaponse=new QuestionaireReaponse();

    public static HashMap<String,String> brandHashmap=new HashMap<>();

    public static HashMap<String,String> brabrandHashmap=new HashMap<>();



}
