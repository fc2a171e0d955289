/*
 * Hosts the verify-mobile flow. It sets up a toolbar with a back arrow, logs analytics on create
 * and on every start, and places VerifyMobileFragment in container_verify. Later steps, such as
 * the OTP fragment, are swapped into the same container by the fragments themselves. showSnackBar
 * is how the fragments report messages, which is why they cast their host to this class.
 */
package com.brasabex.clovia.shop.verify.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.webengage.sdk.android.WebEngage;

public class VerifyMobileActivity extends AppCompatActivity {

	public Toolbar toolbar;

	public VerifyMobileActivity() {
		super();
	}

	@Override
	protected void onStart() {
		super.onStart();
		WebEngage.get().analytics().screenNavigated("Verify Mobile Number Screen");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifymobile);
		Utils.trackCUstomEvent(this, "Verify Phone Number", "This is for old registerations");
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		getSupportActionBar().setTitle(R.string.title_activity_verify_mobile);
		// Runs on every create, including after recreation, so the restored fragment is replaced
		// by a fresh instance rather than kept.
		onFragmentSelected(0, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every menu item, not only the home arrow, is handled as back and reported as consumed.
		onBackPressed();
		return true;
	}

	public void onFragmentSelected(int fragment, int style) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// Only index 0 is handled; any other value builds a transaction that is never committed,
		// so the screen stays as it is.
		switch (fragment) {

			case 0:
				fragmentTransaction.replace(R.id.container_verify,
						VerifyMobileFragment.newInstance(),
						VerifyMobileFragment.TAG);
				fragmentTransaction.setTransition(style);
				fragmentTransaction.commit();
				break;


		}
	}

	public void showSnackBar(String message) {
		// Anchored to the fragment container; the 3000 passed as duration is read by Snackbar as
		// milliseconds.
		Snackbar snack = Snackbar.make(findViewById(R.id.container_verify), message,
				3000);
		snack.show();

	}

}
