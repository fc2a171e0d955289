/*
 * Holds a list of StateData entries, a flag, and three text fields for state, city and area code.
 * None of its fields carry Gson annotations, so default Gson settings map them to JSON keys
 * spelled like the field names, and a Gson that requires @Expose maps none of them.
 */
package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;
import java.util.List;

public class State implements Serializable{

    /**
     * Null until set, with no empty-list default, so callers must check it before iterating.
     */
    private List<StateData> state_data;
    /**
     * Primitive, so false when never set.
     */
    private boolean show_state_list;
    private String state;
    private String city;
    private String areacode;

    public List<StateData> getState_data() {
        return state_data;
    }
    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setState_data(List<StateData> state_data) {
        this.state_data = state_data;
    }

    public boolean isShow_state_list() {
        return show_state_list;
    }

    public void setShow_state_list(boolean show_state_list) {
        this.show_state_list = show_state_list;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
