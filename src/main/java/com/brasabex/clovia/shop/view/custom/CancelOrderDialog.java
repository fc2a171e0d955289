/*
 * Runs a dialog that cancels one order, using a reason picked from a server-supplied list or free
 * text when "Other" is chosen. The constructor stores the fragment and order id and asks
 * AsyncService to inject the service. init() configures the builder, then showDialog builds the
 * dialog, binds its widgets, shows it and requests the reasons, so init() must be called before
 * showDialog. Server replies come back through the @OnMessage methods: a reason list fills the
 * spinner, a String reply confirms the cancellation and pops the fragment, and error replies show
 * a message and dismiss.
 */
package com.brasabex.clovia.shop.view.custom;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.adapter.DefaultSpinnerAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.UserOrderDetailFragment;
import com.brasabex.clovia.shop.model.response.CancelOrder;
import com.brasabex.clovia.shop.model.response.CancelReason;
import com.brasabex.clovia.shop.services.CancelOrderService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.ABTextUtil;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;

public class CancelOrderDialog {
    /**
     * Static, and overwritten by the injector with a service bound to whichever dialog instance
     * was injected last.
     */
    @InjectService
    public static CancelOrderService service;
    UserOrderDetailFragment fragment;
    MaterialDialog dialog;
    MaterialDialog.Builder dialogBuilder;
    private TextView txtMsg;
    private Spinner spinerReason;
    private EditText edtReason;
    private ArrayList<String> arrReason = new ArrayList<>();
    private String Tag = "notifyme";
    /**
     * Holds the currently chosen spinner entry. When OK is pressed with "Other", it is replaced by
     * the typed text before being sent.
     */
    private String selectedReason = "";
    private int orderId = 0;
    private NetworkManager networkManager;
    /**
     * Lets the BadRequestError handler tell a failed cancel request apart from a failure while
     * loading reasons.
     */
    private boolean isCancelPressed;

    public CancelOrderDialog(UserOrderDetailFragment fragment, int orderId) {
        this.fragment = fragment;
        dialogBuilder = new MaterialDialog.Builder(fragment.getActivity());
        this.orderId = orderId;
        networkManager = new NetworkManager(fragment.getActivity());
        // Triggers the injector, which sets the static service so that showDialog and the OK
        // button can issue requests.
        AsyncService.inject(this);
    }

    public void init() {

        dialogBuilder.title(
                "Cancel order " + orderId);
        dialogBuilder.customView(R.layout.cancel_order, false);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(fragment.getActivity()), FontTypefaceUtils.getNotoSansRegular(fragment.getActivity()));
        // With autoDismiss and cancelable both false, neither OK, back nor an outside tap closes
        // the dialog; only Cancel or a response handler dismisses it.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.cancelable(false);
        dialogBuilder.positiveText(android.R.string.ok);
        dialogBuilder.negativeText(android.R.string.cancel);

        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                if (isValid()) {
                    isCancelPressed = true;
                    // Only runs after isValid passed, which for "Other" guarantees at least two
                    // typed characters.
                    if (selectedReason.equalsIgnoreCase("Other")) {
                        selectedReason = edtReason.getText().toString();
                    }
                    // When offline, nothing is sent and the dialog stays open with no message.
                    if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        CancelOrder cancelOrder = new CancelOrder(orderId, selectedReason);
                        txtMsg.setText("Please wait...");
                        service.doCancelOrderAsync(cancelOrder);
                    }
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {

                dialog.dismiss();
            }
        });

    }

    /**
     * Starts in a waiting state with the spinner and text field hidden until onCancelReasonFound
     * supplies the reasons.
     */
    private void init(View view) {
        txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        edtReason = (EditText) view.findViewById(R.id.edtReason);
        spinerReason = (Spinner) view.findViewById(R.id.spinerReason);
        txtMsg.setText("Please wait...");
        spinerReason.setVisibility(View.INVISIBLE);
        edtReason.setVisibility(View.INVISIBLE);

        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(ABTextUtil.dip2px(fragment.getActivity(), 0.5f))
                .setShadowRadius(ABTextUtil.dip2px(fragment.getActivity(), 3f));
        ShadowViewHelper.bindShadowHelper(sp, spinerReason);


        // arrReason is still empty here; onCancelReasonFound later installs a new list and
        // adapter.
        spinerReason.setAdapter(new DefaultSpinnerAdapter(fragment.getActivity(), R.layout.default_spinner_adapter, arrReason));
        spinerReason.setSelection(0);
        spinerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting "Other" reveals the free-text field, and any other entry hides it
                // again.
                txtMsg.setText("");
                selectedReason = arrReason.get(spinerReason.getSelectedItemPosition());

                if (selectedReason.equalsIgnoreCase("Other")) {
                    edtReason.setVisibility(View.VISIBLE);
                } else {
                    edtReason.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                txtMsg.setText("");
            }
        });
    }

    public void showDialog() {
        // Building the dialog here is what creates the custom view, so it must happen before the
        // widgets are bound.
        dialog = dialogBuilder.build();
        View view = dialog.getCustomView();
        init(view);
        dialog.show();

        // Without a network the reasons are never requested, and the dialog keeps showing "Please
        // wait..." with the spinner hidden.
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            service.getCancelReasonAsync();
        }
    }

    /**
     * Rejects an empty selection or the placeholder entry. When the text field is visible, it also
     * requires at least two characters, so "x" fails while "ok" passes.
     */
    private boolean isValid() {
        if (selectedReason.isEmpty() || selectedReason.equalsIgnoreCase("Please select reason")) {
            txtMsg.setText("Please select reason");
            return false;
        } else if (edtReason.getVisibility() == View.VISIBLE
                && edtReason.getText().toString().length() <= 1) {
            edtReason.setError(fragment.getActivity().getString(R.string.cancel_reason_required));
            edtReason.requestFocus();
            return false;
        }
        return true;
    }

    private void showWarning(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The injector posts both this method and BadRequestError for the same payload, this one
     * first, so both dismiss calls run.
     */
    @OnMessage
    void onError(BadRequestError e) {
        Log.i(Tag, "Bad Request" + e);
        dialog.dismiss();
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        Log.i(Tag, e.toString());
        // If showing the toast throws, the exception is printed so the dismiss below still runs.
        try {
            Toast.makeText(fragment.getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e1) {

            e1.printStackTrace();
        }
        dialog.dismiss();
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        Log.i(Tag, "Sorry,Server's Internal Problem" + e);
        try {
            Toast.makeText(fragment.getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.dismiss();
    }

    /**
     * Copies the options and puts the placeholder first if it is missing, so ["Late", "Other"]
     * becomes ["Please select reason", "Late", "Other"]. Selecting the placeholder makes isValid
     * fail until the user picks a real reason. A null or empty options array leaves the dialog in
     * its waiting state.
     */
    @OnMessage
    void onCancelReasonFound(CancelReason cancelReason) {
        if (cancelReason.getCancelOptions() != null) {
            arrReason = new ArrayList<String>();
            for (int index = 0; index < cancelReason.getCancelOptions().length; index++) {
                arrReason.add(cancelReason.getCancelOptions()[index]);
            }
            if (arrReason.size() > 0) {
                if (!arrReason.get(0).equalsIgnoreCase("Please select reason")) {
                    arrReason.add(0, "Please select reason");
                }
                spinerReason.setAdapter(new DefaultSpinnerAdapter(fragment.getActivity(), R.layout.default_spinner_adapter, arrReason));
                selectedReason = arrReason.get(0);
                txtMsg.setText("");
                spinerReason.setVisibility(View.VISIBLE);
                edtReason.setVisibility(View.INVISIBLE);
                // Checks the entry at the spinner's current position right after the new adapter
                // is set, to decide whether the free-text field starts visible.
                if (arrReason.get(spinerReason.getSelectedItemPosition()).equalsIgnoreCase("Other")) {
                    edtReason.setVisibility(View.VISIBLE);
                } else {
                    edtReason.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Any String payload is treated as a successful cancellation. UI work only happens while the
     * fragment is still attached, and the back stack is then popped to leave the order detail
     * screen.
     */
    @OnMessage
    public void onOrderCancel(String msg) {
        if (fragment != null && fragment.getActivity() != null && fragment.isAdded()) {
            txtMsg.setText("Order cancelled");
            fragment.doVisibleInvisibleCancelButton(false);
            Toast.makeText(fragment.getActivity(), "Order cancelled", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            fragment.getFragmentManager().popBackStackImmediate();
        }
    }

    @OnMessage
    void BadRequestError(BadRequestError e) {

        if (fragment != null && fragment.getActivity() != null && fragment.isAdded()) {


            // Chooses the message by whether OK had been pressed; both branches dismiss the
            // dialog.
            if (isCancelPressed) {
                txtMsg.setText("You can not cancel this order, please contact your customer care.");
                Toast.makeText(fragment.getActivity(), "You can not cancel this order, please contact your customer care.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                Log.i(Tag, "You can not cancel this order, please contact your customer care.");
            } else {
                Toast.makeText(fragment.getActivity(), "Bad request error.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }
    }
}
