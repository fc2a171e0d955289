package com.brasabex.clovia.shop.model.request;

/**
 * User data sent to login, sign-up and profile calls, and read back from the profile call. The
 * field names are the JSON keys. For social sign-up, order carries the social account id.
 */
public class UserRequestObject {

    private String email;
    private String phone;
    private String firstName;
    private String lastName;
    private String gender;
    private String dob;
    private String password;
    private String order;
    private String accessToken;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
