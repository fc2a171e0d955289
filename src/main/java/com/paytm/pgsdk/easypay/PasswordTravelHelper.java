/*
 * Bridges a native password panel to the password inputs of a payment web page. The constructor
 * registers a broadcast receiver for page events and injects script that blurs each password input
 * and reports its typing and focus back through an Android bridge. The events togglePassword,
 * submitPassword, activatePasswordHelper and focusCallback then drive showing or hiding the text,
 * a synthetic click on the page's submit button, showing or hiding the panel, and focus handling
 * in the fragment. Every injected script sits between the action map's functionStart and
 * functionEnd snippets, and the receiver is released through reset or unregisterEvent.
 */
package com.paytm.pgsdk.easypay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.view.EasypayTravelBrowserFragment;

import java.util.Map;

public class PasswordTravelHelper {
    /**
     * Last known password value, set by page input events or the watcher, and cleared when the
     * panel is deactivated.
     */
    private String tempData = "";
    /**
     * Whether the password is shown as plain text; togglePassword flips it.
     */
    private Boolean passwordShown = false;
    /**
     * Copy of tempData taken the last time the text was revealed; setPassword compares its length
     * with the field's to decide whether to move the cursor.
     */
    private String password = "";
    private String passwordBtnText = "";
    private Activity activity;
    private EasypayTravelBrowserFragment fragment;
    /**
     * Script pieces keyed by name; this class reads fields, functionStart, functionEnd and id.
     */
    private Map<String, String> action;

    private WebView webview;
    private String fields;
    private String submitButtonID;
    private EditText editText;


    public PasswordTravelHelper(final Activity activity, WebView webview, EasypayTravelBrowserFragment fragment, Map<String, String> action, String submitButtonID) {
        this.activity = activity;
        this.fragment = fragment;
        this.action = action;
        this.webview = webview;
        this.submitButtonID = submitButtonID;

        // Custom events from the page arrive by broadcast. The receiver is registered as not
        // exported (below API 33 through a permission only this app holds), so only this app can
        // reach it.
        IntentFilter intentFilter = new IntentFilter("com.paytm.com.paytm.pgsdk.easypay.CUSTOM_EVENT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.activity.registerReceiver(this.eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this.activity, this.eventReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Each script below places this snippet ahead of code that reads a JavaScript variable
        // named fields.
        this.fields = this.action.get("fields");
        this.editText = (EditText) activity.findViewById(R.id.editTextPassword);

        // For each element whose type is password: blur it, forward every input value to
        // Android.logTempData, and send focusCallback true on focusin and false on focusout
        // through Android.sendEvent.
        String functionExec = fields + "var a=fields; for(var i=0;i<a.length;i++){if(a[i].type=='password'){a[i].blur();Android.showLog(\"input type is password\");" +
                "a[i].addEventListener('input', function(e){Android.logTempData(this.value)}); " +
                "a[i].addEventListener('focusin', function(){Android.sendEvent('focusCallback', true , 0);}); " +
                "a[i].addEventListener('focusout', function(){Android.sendEvent('focusCallback', false , 0);});}}";

        // The fields snippet appears twice in the final script, once here and once at the start of
        // functionExec.
        this.webview.loadUrl("javascript:" + this.action.get("functionStart") + fields + functionExec + this.action.get("functionEnd"));

        // Mirrors native typing into the page: empty versus non-empty text switches the reveal
        // button's visibility and the submit button's colour, then the value is stored and written
        // into the first matched field.
        txtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                TextView buttonViewPassword = (TextView) activity.findViewById(R.id.buttonShowPassword);
                Button submitButton = (Button) activity.findViewById(R.id.button_submit_password);
                if (data != null && data.length() > 0) {
                    buttonViewPassword.setVisibility(View.VISIBLE);
                    submitButton.setBackgroundColor(activity.getResources().getColor(R.color.active_state_submit_button));
                } else {
                    buttonViewPassword.setVisibility(View.GONE);
                    submitButton.setBackgroundColor(activity.getResources().getColor(R.color.inActive_state_submit_button));
                }
                tempData = data;
                // escape the value so it stays inside the single-quoted JS string literal
                String escapedData = data.replace("\\", "\\\\").replace("'", "\\'");
                // Typing ab'c yields fields[0].value='ab\'c'; when fields is empty, nothing is
                // written.
                String funcToBeCalled = fields + "if(fields.length){fields[0].value='" + escapedData + "';};";
                String passwordLoadUrl = "javascript:" + PasswordTravelHelper.this.action.get("functionStart");
                passwordLoadUrl = passwordLoadUrl + funcToBeCalled;
                passwordLoadUrl = passwordLoadUrl + PasswordTravelHelper.this.action.get("functionEnd");

                PasswordTravelHelper.this.webview.loadUrl(passwordLoadUrl);
            }

        };
    }

    private void handleFocusCallback(boolean visibility) {
        fragment.handleFocusCallback(visibility);
    }

    private final TextWatcher txtWatcher;

    /**
     * Finds page elements whose name equals submitButtonID and dispatches a bubbling, cancelable
     * click on the first; an id of pay gives getElementsByName('pay'). The panel is then
     * deactivated, which also clears tempData.
     */
    private void submitPassword() {
        String id = this.submitButtonID;
        String loadFunc = "(function(){";
        loadFunc = loadFunc + "l=document.getElementsByName('" + id + "');";
        loadFunc = loadFunc + "e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l[0].dispatchEvent(e);";
        loadFunc = loadFunc + "})()";
        String url = "javascript:" + loadFunc;
        webview.loadUrl(url);
        this.activate("false");
    }

    /**
     * Only the exact string true shows the panel; any other value hides it, clears tempData and
     * reapplies the show or hide state. The view work is posted with runOnUiThread, so callers on
     * any thread can use this.
     */
    public void activate(String activity) {
        if (activity.equals("true")) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.toggleView(R.id.travelHelper, true);
                    showKeyboard();
                }
            });
        } else {
            this.tempData = "";
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.toggleView(R.id.travelHelper, false);
                    setPassword();
                }
            });
        }
    }

    public void togglePassword() {
        this.passwordShown = !this.passwordShown;
        this.setPassword();
    }

    /**
     * Switches the EditText between plain and masked text; only the reveal branch refreshes
     * password from tempData. The label, colour and cursor updates run on the UI thread, and the
     * cursor moves to the end only when the field's length equals password's length.
     */
    public void setPassword() {
        if (passwordShown) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.password = this.tempData;
            passwordBtnText = "Hide";
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            passwordBtnText = "Show";
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView txtShow = (TextView) activity.findViewById(R.id.buttonShowPassword);
                editText.setTextColor(activity.getResources().getColor(R.color.active_state_submit_button));
                txtShow.setText(passwordBtnText);
                if (editText.getText().length() == password.length()) {
                    editText.setSelection(password.length());
                }
            }
        });
    }

    /**
     * Called with the page field's value; stores it and shows it in the fragment's
     * leftTravelHelperView.
     */
    public void logTempData(String data) {
        this.tempData = data;
        fragment.updateInputField(R.id.leftTravelHelperView, data);
    }

    /**
     * Unregisters the receiver and ignores the exception unregisterReceiver raises if it is
     * already unregistered, then clears the native field and hides the panel.
     */
    public void reset() {
        try {
            if (this.eventReceiver != null) {
                this.activity.unregisterReceiver(eventReceiver);
            }
        } catch (Exception e) {

        }
        this.editText.setText("");
        fragment.toggleView(R.id.travelHelper, false);
    }

    /**
     * The same receiver release as reset, but without touching the UI; a null activity is skipped.
     */
    public void unregisterEvent() {
        try {
            if (this.activity != null && this.eventReceiver != null) {
                this.activity.unregisterReceiver(this.eventReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches on the eventName extra; data0 carries the argument for activation and focus
     * events, and unknown names are ignored.
     */
    BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle msg = intent.getExtras();
            String eventName = msg.getString("eventName");
            switch (eventName) {
                case "togglePassword":
                    togglePassword();
                    fragment.logEvent("togglePassword", PasswordTravelHelper.this.action.get("id"));
                    break;
                case "submitPassword":
                    submitPassword();
                    break;
                case "activatePasswordHelper":

                    activate(msg.getString("data0"));
                    fragment.logEvent("activated", PasswordTravelHelper.this.action.get("id"));
                    break;
                case "focusCallback":
                    // parseBoolean returns true only for true in any letter case; any other text,
                    // or null, gives false.
                    handleFocusCallback(Boolean.parseBoolean(msg.getString("data0")));
                    break;
            }
        }
    };

    private void showKeyboard() {

          }

    /**
     * Writes encData into every password input on the page, blurring each one, and shows the same
     * value in the native view.
     */
    public void populatePassword(String encData) {

        // escape the value so it stays inside the double-quoted JS string literal
        String escapedData = encData == null ? null : encData.replace("\\", "\\\\").replace("\"", "\\\"");

        // A value such as ab"c is emitted as a[i].value="ab\"c", so the quote stays inside the
        // literal.
        String functionExec = this.action.get("fields") + "var a=fields; for(var i=0;i<a.length;i++){if(a[i].type=='password'){a[i].blur();a[i].value=\"" + escapedData + "\"}}";

        String fillPassword = "javascript:" + this.action.get("functionStart") + this.action.get("fields") + functionExec + this.action.get("functionEnd");

        this.webview.loadUrl(fillPassword);
        fragment.updateInputField(R.id.leftTravelHelperView, encData);

    }


}
