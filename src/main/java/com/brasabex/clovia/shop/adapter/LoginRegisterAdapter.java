/*
 * Provides a two-page pager with a sign-in page and a registration page, creating a new fragment
 * instance whenever the pager asks for one.
 */
package com.brasabex.clovia.shop.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brasabex.clovia.shop.login.LoginFragment;
import com.brasabex.clovia.shop.registration.RegistrationFragment;

public class LoginRegisterAdapter extends FragmentStatePagerAdapter {
    private final String[] tittles = {"Sign in", "Registration"};

    public LoginRegisterAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException.
        return tittles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the registration page.
        if (position == 0) {
            return LoginFragment.newInstance();
        } else {
            return RegistrationFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tittles.length;
    }
}
