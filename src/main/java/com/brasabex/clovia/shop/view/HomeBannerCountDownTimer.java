/*
 * Shows a live countdown as two-digit day, hour, minute and second fields inside a layout inflated
 * into this LinearLayout. Calling setActivity starts an inner CountDownTimer that fires every
 * second. Each tick recomputes the four fields from the remaining milliseconds, shows the timer
 * row and sets the running flag. When the timer finishes it hides the widget and clears the flag.
 * cancel stops the most recently started timer, and isRunning lets callers check whether ticks
 * have begun and not yet finished.
 */
package com.brasabex.clovia.shop.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;

public class HomeBannerCountDownTimer extends LinearLayout {

	/**
	 * Holds what inflate returns with attachToRoot set to true, which is this layout itself, so
	 * hiding it in onFinish hides the whole widget.
	 */
	private View view;

	private LinearLayout llTimer;

	private TextView tvDay, tvHours, tvMin, tvSec;

	private BannerCountDownTimer bannerCountDownTimer;

	private ProductBannerFragment1 productBannerFragment1;

	/**
	 * Set to true on every tick and back to false only in onFinish; cancel leaves it unchanged.
	 */
	private boolean isRunning = false;

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public HomeBannerCountDownTimer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public HomeBannerCountDownTimer(Context context) {
		super(context);
		init(context, null, 0);
	}

	public HomeBannerCountDownTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.count_down_view, this, true);

		// Full parent width and content height are applied in code, so they replace whatever
		// layout params the XML declared for this view.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(lp);

		llTimer = (LinearLayout) view.findViewById(R.id.ll_timer);

		tvDay = ((TextView) view.findViewById(R.id.tv_day));
		tvHours = ((TextView) view.findViewById(R.id.tv_hours));
		tvMin = ((TextView) view.findViewById(R.id.tv_min));
		tvSec = ((TextView) view.findViewById(R.id.tv_sec));
	}

	/**
	 * Each call creates and starts a fresh timer with a fixed 1000 ms tick and replaces the stored
	 * reference, so cancel only reaches the latest one.
	 */
	public void setActivity(long millisInFuture) {
		bannerCountDownTimer = new BannerCountDownTimer(millisInFuture, 1000);
		bannerCountDownTimer.start();
	}

	public void cancel() {
		// Does nothing if setActivity has never been called.
		if (bannerCountDownTimer != null) {
			bannerCountDownTimer.cancel();
		}
	}

	public class BannerCountDownTimer extends CountDownTimer {

		public BannerCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}


		@Override
		public void onTick(long millisUntilFinished) {
			setRunning(true);
			// Each unit comes from integer division and then wraps at its next unit. For example,
			// 93,784,000 ms gives minutes 1563 % 60 = 3, hours 26 % 24 = 2, seconds 93784 % 60 = 4
			// and day 26 / 24 = 1, which displays as 01 02 03 04.
			int minutes = (int) (millisUntilFinished / 60000 % 60);
			int hours = (int) (millisUntilFinished / 3600000 % 24);
			int seconds = (int) (millisUntilFinished / 1000) % 60;
			int day = (int) (millisUntilFinished / 3600000) / 24;


			tvDay.setText(makeFillDigits(day));
			tvHours.setText(makeFillDigits(hours));
			tvMin.setText(makeFillDigits(minutes));
			tvSec.setText(makeFillDigits(seconds));

			llTimer.setVisibility(VISIBLE);
		}

		@Override
		public void onFinish() {
			if (view != null) {
				view.setVisibility(GONE);
				setRunning(false);
			}
		}

		/**
		 * Left-pads a single digit with a zero, so 4 becomes "04" while 26 stays "26". A day count
		 * of 100 or more shows as three digits.
		 */
		private String makeFillDigits(int value) {
			String strValue = String.valueOf(value);
			if (strValue.length() == 1) {
				strValue = "0" + strValue;
			} else if (strValue.length() == 0) {
				strValue = "00";
			}
			return strValue;
		}
	}

}
