/*
 * Lists the user's saved addresses through an injected asynchronous AddressListService and reloads
 * them on every resume. Results and errors come back as @OnMessage callbacks that the generated
 * injector posts on the main thread. Deleting first asks for confirmation, then stores the chosen
 * address and asks the service to delete it. A String response then removes that address from the
 * fetched list and refreshes the adapter. Adding or editing an address opens EditAddressActivity
 * with an isEditAddress flag.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.EditAddressActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.adapter.UserAddressAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.model.response.Addresses;
import com.brasabex.clovia.shop.services.AddressListService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.List;

public class UserAddressesFragment extends BaseProductFragment {

    /**
     * Filled by AsyncService.inject in onCreate; the injector sets it to an AddressListServiceImpl
     * built with this fragment.
     */
    @InjectService
    public AddressListService addressService;

    public static String TAG = "UserAddressesFragment";
    /**
     * Page size passed to the service; every request in this class uses offset 0.
     */
    private static final int LIMIT = 10;
    private NetworkManager networkManager;
    private RelativeLayout fullProgressLayout;
    private Button btAddNewAddresss;
    private RecyclerView rvAddresses;
    private TextView tvNoAddress;
    /**
     * Set only by onAddressListFetched and handed to the adapter there. getDeletedResponse removes
     * from it and then notifies that same adapter.
     */
    private List<Addresses> addressMainList;
    /**
     * Set just before the delete request and read when the String response arrives. It holds one
     * pending deletion at a time.
     */
    private Addresses deletedAddress;
    private UserAddressAdapter userAddressAdapter;

    public static UserAddressesFragment newInstance() {
        UserAddressesFragment fragment = new UserAddressesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any method uses addressService.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_addresses, container, false);
        fullProgressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        rvAddresses = (RecyclerView) rootView.findViewById(R.id.rv_addresses);
        tvNoAddress = (TextView) rootView.findViewById(R.id.tv_no_address);
        btAddNewAddresss = (Button) rootView.findViewById(R.id.bt_add_new_address);
        // A new address is opened with isEditAddress false and no editAddress extra.
        btAddNewAddresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                intent.putExtra("isEditAddress", false);
                startActivity(intent);
            }
        });
        rvAddresses.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    /**
     * Sends nothing when networkManager is null or the network is unavailable, and then the
     * overlay is never shown. showProgress only controls the full-screen overlay. An exception
     * thrown while starting the request is caught here, so the caller carries on.
     */
    private void getAddressList(int limit, int offset, boolean showProgress) {
        try {
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                if (showProgress) {
                    fullProgressLayout.setVisibility(View.VISIBLE);
                    fullProgressLayout.bringToFront();
                }
                addressService.getAddressList(limit, offset);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from offset 0 on each resume picks up changes made in EditAddressActivity. The
        // cast that follows requires the host activity to be a SettingViewActivity; any other host
        // throws ClassCastException.
        getAddressList(LIMIT, 0, true);
        ((SettingViewActivity) getActivity()).setTitle("My Addresses");
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // isAdded skips UI work once the fragment is no longer attached to its activity.
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A bad request only hides the overlay and shows no message.
     */
    @OnMessage
    public void onError(BadRequestError error) {
        if (isAdded()) {
            fullProgressLayout.setVisibility(View.GONE);
        }
    }

    @OnMessage
    public void onAddressListFetched(AddressList addressList) {
        try {

            fullProgressLayout.setVisibility(View.INVISIBLE);
            if (addressList.getResults() != null && addressList.getResults().size() > 0) {
                tvNoAddress.setVisibility(View.GONE);
                rvAddresses.setVisibility(View.VISIBLE);
                addressMainList = addressList.getResults();
                userAddressAdapter = new UserAddressAdapter(getActivity(), addressMainList, this);
                rvAddresses.setAdapter(userAddressAdapter);
            } else {
                tvNoAddress.setVisibility(View.VISIBLE);
                rvAddresses.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while updating the views is logged under TAG, and the overlay is still
            // hidden.
            fullProgressLayout.setVisibility(View.INVISIBLE);
            Log.e(UserAddressesFragment.TAG, e.getMessage());
        }
    }

    public void deleteAddress(Addresses addresses) {
        showAlertDialog(addresses);

    }

    /**
     * Does nothing when the fragment has no activity. "yes" dismisses the dialog and then deletes;
     * "No" only dismisses it.
     */
    private void showAlertDialog(final Addresses address) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
            builder.setMessage(getResources().getString(R.string.sure_want_to_delete));
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    hitDeleteApi(address);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * With no network, nothing is sent and no overlay or message appears. The address is stored
     * before the request so the response handler knows what to remove.
     */
    private void hitDeleteApi(Addresses deletedAddress) {
        if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
            fullProgressLayout.setVisibility(View.VISIBLE);
            fullProgressLayout.bringToFront();
            this.deletedAddress = deletedAddress;
            addressService.deleteAddress(deletedAddress.getId());
        }
    }

    @OnMessage
    public void getDeletedResponse(String response) {
        fullProgressLayout.setVisibility(View.GONE);
        addressMainList.remove(deletedAddress);
        userAddressAdapter.notifyDataSetChanged();
        if (addressMainList.size()==0) {
            tvNoAddress.setVisibility(View.VISIBLE);
            rvAddresses.setVisibility(View.GONE);
        }else {
            tvNoAddress.setVisibility(View.GONE);
            rvAddresses.setVisibility(View.VISIBLE);
        }
    }

    /**
     * putExtra needs a Parcelable or Serializable value, so Addresses must be one of these for
     * this call to compile. isEdit is passed as isEditAddress.
     */
    public void navigateToBillingAddress(Addresses addresses, boolean isEdit) {
        Intent intent = new Intent(getActivity(), EditAddressActivity.class);
        intent.putExtra("editAddress", addresses);
        intent.putExtra("isEditAddress", isEdit);
        startActivity(intent);
    }
}
