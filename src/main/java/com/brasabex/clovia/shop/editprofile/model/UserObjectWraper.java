/*
 * Gson fills this reply's private fields by reflection through ApiClient's converter, and callers
 * read them only through the getters.
 */
package com.brasabex.clovia.shop.editprofile.model;

/**
 * Reply of the profile update steps: an action code, a message and the profile as saved.
 */
public class UserObjectWraper {

    /**
     * This is an Integer, so a reply without an action key leaves it null. UpdateEmailFragment
     * checks for null before comparing it with 16.
     */
    private Integer action;
    private String message;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String gender;
    private String dob;

    public Integer getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }
}
