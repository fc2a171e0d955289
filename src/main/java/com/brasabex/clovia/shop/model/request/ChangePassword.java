package com.brasabex.clovia.shop.model.request;

/**
 * Body of the change-password call. The field names are the JSON keys.
 */
public class ChangePassword {

    private String old_password;
    private String password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
