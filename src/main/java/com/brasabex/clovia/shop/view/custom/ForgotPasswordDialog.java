/*
 * Asks for an email address in a dialog, checks it locally, sends a password reset request through
 * an asynchronous service, and reports the outcome through @OnMessage handlers. The constructor
 * injects the service, init configures the builder and its buttons, and showDialog builds the
 * dialog and looks up the message and email views. Reply handlers are posted to the main thread by
 * ForgotPasswordDialogInjector and use dialog and txtMsg. For that reason init and showDialog must
 * both run before the submit button can send anything.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.brasabex.clovia.shop.AnalyticsTrackers;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.SuccessResponse;
import com.brasabex.clovia.shop.services.ForgotPasswordService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;

public class ForgotPasswordDialog {

    /**
     * This field is static, so each new instance's injection replaces the service that earlier
     * instances call.
     */
    @InjectService
    public static ForgotPasswordService service;
    /**
     * The dialog is built in showDialog and stays null until then; every reply handler dismisses
     * it.
     */
    MaterialDialog dialog;
    private final AnalyticsTrackers mTracker;
    private NetworkManager networkManager;
    private Activity context;
    MaterialDialog.Builder dialogBuilder;
    private TextView txtMsg;
    private EditText edtEmail;
    /**
     * Log tag used by the reply handlers.
     */
    private String Tag = "notifyme";
    private ArrayList<String> arrReason = new ArrayList<String>();

    public ForgotPasswordDialog(final Activity context) {
        this.context = context;
        dialogBuilder = new MaterialDialog.Builder(context);
        mTracker = AnalyticsTrackers.getInstance(context);
        // Registers this instance with the async service framework. This sets service through the
        // injector and routes replies to the @OnMessage methods below.
        AsyncService.inject(this);
        networkManager = new NetworkManager(context);
    }

    public void init() {
        dialogBuilder.customView(R.layout.forgotpassword, false);
        dialogBuilder.title(context.getResources().getString(R.string.forget_password));
        dialogBuilder
                .typeface(FontTypefaceUtils.getNotoSansBold(context),
                        FontTypefaceUtils.getNotoSansRegular(context));
        // With autoDismiss off, the dialog stays open after a button press so validation messages
        // can show. Each outcome then has to dismiss it explicitly.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveText(R.string.add_rating_btn_submit);
        dialogBuilder.negativeText(android.R.string.cancel);
        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                // edtEmail is assigned only in showDialog. toString on the text never returns
                // null, so the emptiness test is what decides the first branch.
                String email = edtEmail.getText().toString();
                if (email != null && email.isEmpty()) {
                    txtMsg.setText(context.getString(R.string.error_field_required));
                } else if (!TextValidator.emailValidator(email)) {
                    txtMsg.setText(context.getString(R.string.error_field_required_email));
                } else {
                    // When no network is available the press does nothing, and txtMsg keeps its
                    // previous text.
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        txtMsg.setText("Please wait...");
                        measureHit("header", "forgot_password", "submit_button");
                        // The call returns at once. The result arrives later as a message that is
                        // handled by one of the @OnMessage methods.
                        service.doForgotPasswordAsync(email);
                    }
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                // Cancel logs an analytics event before closing the dialog.
                measureHit("header", "forgot_password", "cancel_button");
                dialog.dismiss();
            }
        });
    }

    public void showDialog() {
        dialog = dialogBuilder.build();
        // The custom view is inflated by build, so these lookups must come after it.
        txtMsg = (TextView) dialog.getCustomView().findViewById(R.id.txtMessage);
        edtEmail = (EditText) dialog.getCustomView().findViewById(R.id.edtEmail);
        dialog.show();
    }

    private void showWarning(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to track the user behavior
     */
    public void measureHit(String screen_name, String category, String action) {
        // Events are sent only when the isAnalyticsLive resource equals 1. The arguments shift by
        // one slot: measureHit("header", "forgot_password", "submit_button") sends category
        // "header", action "forgot_password" and label "submit_button".
        if (context.getResources().getInteger(R.integer.isAnalyticsLive) == 1) {
            mTracker.get(AnalyticsTrackers.Target.APP).send(
                    new HitBuilders.EventBuilder()
                            .setCategory(screen_name)
                            .setAction(category)
                            .setLabel(action)
                            .build());
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        // The injector posts both this method and BadRequestError for the same BadRequestError
        // payload, with this one first, so both run for one error.
        txtMsg.setText("E-mail ID doesn't exists");
        Log.i(Tag, "Bad Request" + error);

        Toast.makeText(context, "E-mail ID doesn't exists", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // The toast is wrapped in a try block so that the dialog is still dismissed if showing it
        // throws.
        Log.i(Tag, error.toString());
        try {
            Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
        dialog.dismiss();
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        // Same shape as the network error handler: log, toast inside a try block, then dismiss.
        Log.i(Tag, "Sorry,Server's Internal Problem" + error);
        try {
            Toast.makeText(context, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();

        }
        dialog.dismiss();
    }

    @OnMessage
    public void onForgotPassword(String response) {
        // On success the reset-link text is put in the dialog and shown as a long toast, then the
        // dialog closes; the response string is not read.
        txtMsg.setText(context.getResources().getText(R.string.password_reset_link));
        Toast.makeText(context, context.getResources().getText(R.string.password_reset_link),
                Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Runs the same steps as onError and is posted after it for the same payload.
     */
    @OnMessage
    void BadRequestError(BadRequestError error) {
        txtMsg.setText("E-mail ID doesn't exists");
        Log.i(Tag, "Bad Request" + error);

        Toast.makeText(context, "E-mail ID doesn't exists", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    @OnMessage
    void SuccessResponse(SuccessResponse response) {
        // A SuccessResponse reuses the String success path; the empty argument has no effect
        // because onForgotPassword ignores it.
        onForgotPassword("");
    }
}
