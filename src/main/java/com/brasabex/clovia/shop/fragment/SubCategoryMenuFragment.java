/*
 * Shows the categories of one main menu as an expandable list and, when that menu carries LNB
 * details, a right-hand list of them too. The MainMenu comes in through the arguments set by
 * newInstance. onCreateView picks the layout from the converted LNB data, wires a back row that
 * clears that data and pops the fragment, and opens the first "shop by style" group. The public
 * click handlers branch on the item's action code: 0 opens a listing through
 * NavigationDrawerFragment, 1 a product page, 2 a web page, 3 the Hot or Not game or login, and 5
 * referrals. Each handler catches and prints any exception.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.adapter.MenuExpandableAdapter;
import com.brasabex.clovia.shop.common.utils.Utils;
import com.brasabex.clovia.shop.interfac.OnLoadMoreListener;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.response.CategoryMenu;
import com.brasabex.clovia.shop.model.response.LNBDetails;
import com.brasabex.clovia.shop.model.response.MainMenu;
import com.brasabex.clovia.shop.model.response.MenuItem;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubCategoryMenuFragment extends BaseProductFragment implements OnLoadMoreListener {
    private static final String MENU_ITEM = "Menu_Item";
    /**
     * Breadcrumb written by handleClick for action 0 as MENU_OFFER + " > " + item name; it is
     * static, so the last value is visible across instances.
     */
    public static String criteria;
    public static String MENU_OFFER;
    public ExpandableListView exListView;
    RightMenuAdapter rightMenuAdapter;
    List<String> list;
    private MainMenu mainMenu;
    private View rootView;
    private RecyclerView rightMenueRecyclerView;
    private MenuExpandableAdapter menuExpandableAdapter;
    private StringBuilder breadCrumb;
    /**
     * Right-menu rows from Utils.convertLnbDetails; the list is non-empty exactly when
     * rightMenuAdapter was created in onCreateView, until the back row clears it.
     */
    List<List<LNBDetails>> mNlbDetailsDataSet;

    public SubCategoryMenuFragment() {

    }

    /**
     * The menu goes into the arguments bundle, so a fragment the system recreates can read it
     * again in onCreateView; MainMenu must be Serializable.
     */
    public static SubCategoryMenuFragment newInstance(MainMenu mainMenu) {
        SubCategoryMenuFragment fragment = new SubCategoryMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable(MENU_ITEM, mainMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs outside the try below, so a fragment not made through newInstance, and so with
        // no arguments, fails here.
        mainMenu = (MainMenu) getArguments().getSerializable(MENU_ITEM);
        mNlbDetailsDataSet = Utils.convertLnbDetails(mainMenu.getLNB_details());
        // Non-empty LNB data picks the layout with the right-hand recycler and builds its adapter;
        // otherwise the plain layout is used and rightMenuAdapter stays unset.
        if (mNlbDetailsDataSet != null && !mNlbDetailsDataSet.isEmpty()) {
            rootView = inflater.inflate(R.layout.navigation_sub_list_frgament_with_rightmenue, container, false);

            rightMenueRecyclerView = (RecyclerView) rootView.findViewById(R.id.right_menu_recycler_view);
            setRightMenueAdapter();
        } else {
            rootView = inflater.inflate(R.layout.navigation_sub_list_frgament, container, false);
        }



        // Any failure while binding is printed and the partly wired view is still returned.
        try {
            exListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list);
            rootView.findViewById(R.id.ll_pop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same test as the layout choice, so the adapter is only notified when it was
                    // created; after the first clear the list is empty and this step is skipped.
                    if (mNlbDetailsDataSet != null && !mNlbDetailsDataSet.isEmpty()) {
                        mNlbDetailsDataSet.clear();
                        rightMenuAdapter.notifyDataSetChanged();
                    }

                    if (getFragmentManager() != null) {
                        NavigationDrawerFragment.getState(true);
                        // popBackStackImmediate pops synchronously, so the previous screen is back
                        // before onClick returns.
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });

            TextView titleText = rootView.findViewById(R.id.tv_menu);

            titleText.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));

            if (mainMenu != null) {
                List<CategoryMenu> mainMenuList = Arrays.asList(mainMenu.getCategoryMenu());
                menuExpandableAdapter = new MenuExpandableAdapter(getContext(), mainMenuList, this);
                exListView.setAdapter(menuExpandableAdapter);

                titleText.setText(mainMenu.getName());
                for (int i = 0; i < mainMenuList.size(); i++) {
                    // Case-insensitive substring match, so "Shop By Style" and "Shop by style
                    // edit" both qualify; break keeps it to the first match, and with no match no
                    // group is expanded here.
                    if (mainMenuList.get(i).getName().toLowerCase().contains("shop by style")) {
                        expandItem(i);
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Expands the group at position and collapses every other one; with 4 groups and position 2,
     * groups 0, 1 and 3 collapse. A position outside 0..count-1 collapses all groups. Needs
     * menuExpandableAdapter and exListView set by onCreateView.
     */
    public void expandItem(int position) {
        int count = menuExpandableAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                exListView.expandGroup(i);
            } else {
                exListView.collapseGroup(i);
            }
        }
    }


    /**
     * Handles a child menu item by its action code; codes other than 0, 1, 2, 3 and 5 do nothing.
     */
    public void handleClick(MenuItem menuItem) {
        try {
            breadCrumb = new StringBuilder();
            breadCrumb.append(menuItem.getName());

            if (menuItem.getAction() == 0) {
                String SlugTag = menuItem.getSlug();
                if (breadCrumb != null) {
                    criteria = MENU_OFFER + " > " + breadCrumb.toString();
                }

                // The listing is opened with the main menu's slug plus this item's name, slug and
                // listing mode.
                NavigationDrawerFragment.selectItem(1, mainMenu.getSlug(), menuItem.getName(), SlugTag, menuItem.getListingMode());
            } else if (menuItem.getAction() == 1) {
                String productSlug = menuItem.getProductSlug();
                // The product slug fills both id and slug; the model is put in the static
                // ProductDetailFragment.mainCardModel and also in the intent bundle.
                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);

                intent.putExtras(bundle);

                ((MainActivity) getActivity()).startActivity(intent);
            } else if (menuItem.getAction() == 2) {
                String urlString = menuItem.getUrl();

                if (!urlString.startsWith("http://") && !urlString.startsWith("https://"))
                    urlString = "http://" + urlString;

                Intent intent = new Intent(getActivity(), WebViewActivity.class);

                intent.putExtra("url", urlString);
                startActivity(intent);
            } else if (menuItem.getAction() == 3) {


                // The hit is recorded before the login check, so it counts taps from logged-out
                // users too.
                measureHit("Hot or Not", "Menu Pressed", "Hot or Not -  Control from Menu");
                if (BaseActivity.isLogin) {
                    Intent hotnotIntent = new Intent(getActivity(), HotNotActivity.class);
                    Bundle aBundle = new Bundle();
                    aBundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                    hotnotIntent.putExtras(aBundle);

                    startActivity(hotnotIntent);
                } else {
                    // Started for result with LoginActivity.REQ_CODE, so the outcome returns to
                    // this fragment's onActivityResult; LOGINFROM marks where login began.
                    AppUtils.LOGINFROM = "NavigationMenu";
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                    startActivityForResult(intent, LoginActivity.REQ_CODE);
                }
                ((MainActivity) getActivity()).doCloseDrawerMenu();
            } else if (menuItem.getAction() == 5) {
                // Only this branch checks for a detached fragment before starting an activity.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), ReferralActivity.class));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same action codes as handleClick but for a group header; action 0 here leaves
     * criteria unchanged.
     */
    public void handleHeaderClick(CategoryMenu menuItem) {
        try {
            breadCrumb = new StringBuilder();
            breadCrumb.append(menuItem.getName());

            if (menuItem.getAction() == 0) {
                String category = menuItem.getName();
                String SlugTag = menuItem.getSlug();
                if (breadCrumb != null) {
                    NavigationDrawerFragment.selectItem(1, mainMenu.getSlug(), menuItem.getName(), SlugTag, menuItem.getListingMode());
                }

            } else if (menuItem.getAction() == 1) {
                String productSlug = menuItem.getProductSlug();
                MainCardModel mainCardModel = new MainCardModel();
                mainCardModel.setId(productSlug);
                mainCardModel.setSlug(productSlug);
                ProductDetailFragment.mainCardModel = mainCardModel;
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);

                intent.putExtras(bundle);

                ((MainActivity) getActivity()).startActivity(intent);
            } else if (menuItem.getAction() == 2) {
                String urlString = menuItem.getUrl();

                // Same scheme normalisation as in handleClick.
                if (!urlString.startsWith("http://") && !urlString.startsWith("https://"))
                    urlString = "http://" + urlString;

                Intent intent = new Intent(getActivity(), WebViewActivity.class);

                intent.putExtra("url", urlString);
                startActivity(intent);
            } else if (menuItem.getAction() == 3) {


                measureHit("Hot or Not", "Menu Pressed", "Hot or Not -  Control from Menu");
                if (BaseActivity.isLogin) {
                    Intent hotnotIntent = new Intent(getActivity(), HotNotActivity.class);
                    Bundle aBundle = new Bundle();
                    aBundle.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
                    hotnotIntent.putExtras(aBundle);

                    startActivity(hotnotIntent);
                } else {
                    AppUtils.LOGINFROM = "NavigationMenu";
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                    startActivityForResult(intent, LoginActivity.REQ_CODE);
                }
                ((MainActivity) getActivity()).doCloseDrawerMenu();
            } else if (menuItem.getAction() == 5) {
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), ReferralActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after rightMenueRecyclerView is found; onCreateView calls it only in the LNB
     * branch.
     */
    private void setRightMenueAdapter() {
        rightMenuAdapter = new RightMenuAdapter(mNlbDetailsDataSet, this, getContext(), this);
        rightMenueRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightMenueRecyclerView.setAdapter(rightMenuAdapter);
    }

    @Override
    public void onLoadMore() {
        List list = new ArrayList();
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        list.add("Item1");
        this.list.addAll(list);
        rightMenuAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the listing for an LNB row with listing mode fixed at 0; unlike handleClick it does
     * not update criteria.
     */
    public void handleLNBClick(LNBDetails lNBDetails) {
        try {
            breadCrumb = new StringBuilder();
            breadCrumb.append(lNBDetails.getDisplay_name());

            String category = lNBDetails.getDisplay_name();
            String SlugTag = lNBDetails.getSlug();
            if (breadCrumb != null) {
                NavigationDrawerFragment.selectItem(1, mainMenu.getSlug(), lNBDetails.getDisplay_name(), SlugTag, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
