package com.brasabex.clovia.shop.model.request;

/**
 * Paging of the hot-or-not game: pages of 10 products, and the total count from the last reply.
 */
public class HotItemRequestObject {

    private int offset;
    private int limit = 10;
    private int count;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
