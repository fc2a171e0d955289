// Stands in for the WebEngage Android SDK's User (not served by any registry); profile data goes nowhere.
package com.webengage.sdk.android;

import com.webengage.sdk.android.utils.Gender;

public class User {

    public void login(String userId) {
    }

    public void logout() {
    }

    public void setEmail(String email) {
    }

    public void setFirstName(String firstName) {
    }

    public void setLastName(String lastName) {
    }

    public void setPhoneNumber(String phoneNumber) {
    }

    public void setGender(Gender gender) {
    }

    public void setAttribute(String name, String value) {
    }
}
