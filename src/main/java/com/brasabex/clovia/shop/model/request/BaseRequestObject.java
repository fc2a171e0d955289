package com.brasabex.clovia.shop.model.request;

/**
 * Paging and sort values of a list request. The services send offset and limit as query text.
 * Callers that never set a limit page by 20.
 */
public class BaseRequestObject {

    private String email;
    private int offset;
    private int limit = 20;
    private String sort;
    private String lead;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }
}
