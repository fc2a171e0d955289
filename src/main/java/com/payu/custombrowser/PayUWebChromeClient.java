/*
 * Turns WebView load progress into start and finish events on a Bank, using progressStarted so the
 * start event fires once per load, and refuses to open new windows.
 */
package com.payu.custombrowser;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public class PayUWebChromeClient extends WebChromeClient {

    private Bank bank;
    private boolean progressStarted = false;

    public PayUWebChromeClient(@NonNull Bank bank) {
        this.bank = bank;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (bank != null) {
            // Example: progress 10 sets the flag and calls onPageStarted, 50 does nothing, and 100
            // calls onPageStarted again and then onPageFinished and resets the flag for the next
            // load.
            if (!progressStarted && newProgress < 100) {
                progressStarted = true;
                bank.onPageStarted();
            } else if (newProgress == 100) {
                bank.onPageStarted();
                progressStarted = false;
                bank.onPageFinished();

            }

            // Every progress value is passed on, whichever branch ran.
            bank.onProgressChanged(newProgress);
        }
    }
}
