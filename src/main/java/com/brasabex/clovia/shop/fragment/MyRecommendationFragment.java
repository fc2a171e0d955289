package com.brasabex.clovia.shop.fragment;

/**
 * Empty class with no members; distinct from MYRecommendatiionFragment, which the injector above
 * wires.
 */
public class MyRecommendationFragment {
}
