package com.brasabex.clovia.shop.fragment;

/**
 * Empty class with no members; distinct from MYRecommendatiionFragment, which
 * MYRecommendatiionFragmentInjector wires.
 */
public class MyRecommendationFragment {
}
