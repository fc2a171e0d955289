/*
 * Robolectric tests drive the account and referral screens and check what they show. Each test
 * starts the app, logged in through loggedIn() or as a guest, and opens a screen from the toolbar
 * menu. It then taps views through the AccountSupport helpers and waits for text with await or
 * AppDriver.waitFor. It checks views, the clipboard, the latest toast and the next activity
 * started. The failing-wallet test changes the clovia.api.base system property, and its finally
 * block calls AppDriver.startBackend whether or not its assertions pass.
 */
package com.brasabex.clovia.shop.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.fragment.WalletFragment;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.brasabex.clovia.shop.jobs.AccountSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet balance, my coupons, saved cards and refer a friend. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Opens the profile entry of the toolbar menu and returns the SettingViewActivity that the
     * menu started, as found by AppDriver.follow.
     */
    private static SettingViewActivity account(MainActivity main) {
        menu(main, R.id.action_my_profile);
        return AppDriver.follow(main, SettingViewActivity.class);
    }

    @Test
    public void walletBalanceCouponsAndSavedCardsAreShown() {
        SettingViewActivity account = account(loggedIn());
        String balance = standIn(account, "/api/v1/myAccount/").replaceAll(".*\"wallet\":(\\d+).*", "$1");
        tap(account.findViewById(R.id.llMyWallet));
        await(account, "₹ " + balance);
        await(account, "Use your wallet balance on your next order");
        tap(account.findViewById(R.id.btnReturnMoney));
        Intent page = shadowOf(account).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so the check fails if the extra is missing.
        assertTrue(page.getBooleanExtra("isLoginEnabled", false));

        // Goes back from the wallet before the coupons row is tapped.
        account.onBackPressed();
        tap(account.findViewById(R.id.llMyCoupons));
        await(account, "Code: WELCOME10");
        RecyclerView coupons = account.findViewById(R.id.rv_my_coupons);
        assertTrue(find(row(coupons, "WELCOME10"), "10% OFF") != null);
        View live = row(coupons, "FLAT200");
        assertTrue(find(live, "₹200 OFF") != null && find(live, "Expiry: 31 Dec 2099") != null);
        // The apply button's expected visibility follows the stored cart count: VISIBLE when it is
        // above zero, GONE otherwise.
        int inBag = new MySharedPrefrence().getCartCount(account).getCart_item_count();
        assertEquals("apply only with items in the bag", inBag > 0 ? View.VISIBLE : View.GONE,
                live.findViewById(R.id.bt_apply_to_cart).getVisibility());
        // Copying puts the coupon code on the clipboard, and the first clip item is read back.
        tap(live.findViewById(R.id.iv_copy));
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FLAT200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // For the expired coupon, the expired label shows and the copy icon is hidden.
        View expired = row(coupons, "SUMMER50");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_expired).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.iv_copy).getVisibility());
        assertEquals("REF1", ((TextView) account.findViewById(R.id.bt_code)).getText().toString());

        account.onBackPressed();
        tap(account.findViewById(R.id.ll_cards));
        await(account, "Saved Cards");
        // No card is expected, so the test waits for the empty-card view.
        assertTrue("no saved cards without the payment SDK",
                AppDriver.waitFor(() -> account.findViewById(R.id.tv_no_card).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aFailedWalletFetchLeavesTheScreenUncovered() {
        SettingViewActivity account = account(loggedIn());
        // This is set only after the account screen has opened, so only the wallet request goes to
        // port 1 on the loopback address.
        System.setProperty("clovia.api.base", "http://127.0.0.1:1");
        try {
            tap(account.findViewById(R.id.llMyWallet));
            View overlay = account.getSupportFragmentManager().findFragmentByTag(WalletFragment.TAG).getView()
                    .findViewById(R.id.progress_container);
            assertTrue("the wallet overlay goes once the fetch fails", AppDriver.waitFor(() -> overlay.getVisibility() != View.VISIBLE));
            // The failure must also show the server-error string as a toast.
            assertEquals(account.getString(R.string.serverinternalirror), ShadowToast.getTextOfLatestToast());
        } finally {
            AppDriver.startBackend();
        }
    }

    @Test
    public void referAFriendShowsTheOfferThenTheUsersCode() {
        MainActivity main = loggedIn();
        menu(main, R.id.action_refer_a_friend);
        ReferralActivity referral = AppDriver.follow(main, ReferralActivity.class);
        // The awaited text has a leading space, while txtfrind_amount is compared without one.
        await(referral, " ₹200 OFF");
        assertEquals("₹200 OFF", ((TextView) referral.findViewById(R.id.txtfrind_amount)).getText().toString());
        tap(referral.findViewById(R.id.btnGenerateBFFCode));
        EditText code = referral.findViewById(R.id.txtCoupon);
        // The code field is looked up after the tap and may not exist yet, hence the null check
        // inside the poll.
        assertTrue(AppDriver.waitFor(() -> code != null && code.getText().toString().equals("REF1")));
        tap(referral.findViewById(R.id.btnShare));
        Intent share = shadowOf(referral).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain both the user's code and the offer line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("REF1 for you\nYou get Rs.200 OFF* on your first purchase worth Rs.999"));
    }

    @Test
    public void aGuestIsAskedToLogInForAReferralCode() {
        // The static login flag is cleared before launch so the app starts as a guest.
        BaseActivity.isLogin = false;
        MainActivity main = AppDriver.launch();
        menu(main, R.id.action_refer_a_friend);
        ReferralActivity referral = AppDriver.follow(main, ReferralActivity.class);
        await(referral, " ₹200 OFF");
        tap(referral.findViewById(R.id.btnGenerateBFFCode));
        Intent next = shadowOf(referral).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A guest gets no coupon field; the tap sends them to LoginActivity instead.
        assertTrue(referral.findViewById(R.id.txtCoupon) == null);
    }
}
