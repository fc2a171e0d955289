/*
 * Shows a navigation drawer list for one of two tabs, chosen by the position argument: position 0
 * holds the main menu tree and any other position holds the offers menu. onActivityCreated reads
 * the saved menu, attaches a footer with gift, chat and update rows, and fills the list through
 * loadAllMenu, which builds a new DrawerMenuAdapter for every level shown. The adapter's one
 * shared click listener clears and refills datas to go down a level or back up, or launches a
 * screen chosen by the item's menu and action codes. mainMenuBackPersistance,
 * categoryMenuBackPersistance and breadCrumb carry the navigation state from one click to the
 * next. The saved menu must be loaded before the footer is built, because the footer reads its
 * update flag.
 */
package com.brasabex.clovia.shop.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.FreeGiftActivity;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.activity.MyRecommendationActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.ShoppingCartActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.activity.WishlistActivity;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.NavDrawerItemDataModel;
import com.brasabex.clovia.shop.model.response.CategoryMenu;
import com.brasabex.clovia.shop.model.response.MainMenu;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.model.response.OfferMenu;
import com.brasabex.clovia.shop.service.MenuService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.ArrayList;
import java.util.TreeSet;

import org.jsoup.Jsoup;

public class NavigationDrawerListFragment extends BaseProductFragment {
    /**
     * Prefix that is joined with the breadcrumb to build criteria when a listing is opened from
     * inside a submenu.
     */
    public static String MENU_OFFER;
    /**
     * Static, so it can be read outside this instance. Every click on a leaf row with no positive
     * menu code sets it to null, and it is set again only when a breadcrumb exists and a listing
     * action runs.
     */
    public static String criteria;
    static int selectedColorIndex = -1;
    private static final String ARG_POSITION = "position";
    private View rootView;
    /**
     * Main menu entry opened most recently. In the main tab, together with
     * categoryMenuBackPersistance, it decides which level a back click returns to.
     */
    private MainMenu mainMenuBackPersistance;
    /**
     * Tab index taken from the arguments. 0 selects the main menu tree and any other value selects
     * the offers menu, both on first load and on back clicks.
     */
    private int POSITION;
    private ListView listView;
    /**
     * Menu read from shared preferences in onActivityCreated. The footer reads it, and so does
     * every reload of a top level.
     */
    private Menu menu;
    private Integer[] mMainHeaderPositions = {4, 13};
    private String[] mMainHeaderNames = {"Categories", "Others"};
    private Integer[] mClothingHeaderPositions = {2, 6};
    private String[] mClothingHeaderNames = {"Top", "Bottom"};
    private Integer[] mSmartWatchHeaderPositions = {2, 4};
    private String[] mSmartWatchHeaderNames = {"Categories", "Top Brand"};
    /**
     * Set when a category is opened. A back click that finds this and mainMenuBackPersistance both
     * set goes back to that main menu's categories and clears this field.
     */
    private CategoryMenu categoryMenuBackPersistance;
    private MenuService menuService;
    /**
     * Rows of the level being shown. Every click clears it before refilling it, and each new
     * adapter copies it.
     */
    private ArrayList<NavDrawerItemDataModel> datas = new ArrayList<>();
    private DrawerMenuAdapter drawerMenuAdapter;
    private ViewFlipper mainViewFlipper;
    /**
     * Title of the submenu entered last. While it is non-null, a back header reads Back, and
     * listing clicks add the title to criteria.
     */
    private StringBuilder breadCrumb;

    /**
     * The position goes into the arguments so that onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static NavigationDrawerListFragment newInstance(int position) {
        NavigationDrawerListFragment fragment = new NavigationDrawerListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment that was not built through newInstance, and
        // getInt on null throws, so newInstance is the required way to create this fragment.
        POSITION = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create and return the card view holding the drawer list
        rootView = inflater.inflate(R.layout.navigation_list_fragment_card, container, false);
        // Both views are kept for loadAllMenu. The list receives each new adapter, and the flipper
        // advances once per load.
        listView = (ListView) rootView.findViewById(R.id.list_view_drawer);
        mainViewFlipper = (ViewFlipper) rootView.findViewById(R.id.main_flipper);
        return rootView;
    }

    /**
     * Builds the list footer and wires the gift, chat and update rows. It needs an attached
     * activity and a loaded menu, because it reads the menu's update flag.
     */
    private View addFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rootView1 = (LinearLayout) inflater.inflate(R.layout.menu_footer, null);
        TextView version_text = (TextView) rootView1.findViewById(R.id.version_text);
        TextView version_name = (TextView) rootView1.findViewById(R.id.version_name);
        final Button btnUpdateApp = (Button) rootView1.findViewById(R.id.btn_update_app);
        version_text.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        version_name.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        RelativeLayout ll_free_gift = (RelativeLayout) rootView1.findViewById(R.id.ll_free_gift);
        ll_free_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First-time users go to the gift screen. Everyone else gets a dialog that
                // explains the offer is only for new users.
                if (AppUtils.isFirstUser) {
                    Intent gift = new Intent(getActivity(), FreeGiftActivity.class);
                    startActivity(gift);
                } else {
                    // showDialog styles characters 0 to 13 in bold pink and everything from index
                    // 15 on in black. The first 14 characters here are the greeting and its
                    // trailing space, index 14 is the newline, and the rest is black.
                    showDialog("Welcome Back! \nThis free gift offer (from scanned QR code) is for first-time users only. Kindly browse the app for a whole bunch of our popular offers.", "OK. I'LL CONTINUE SHOPPING");
                }


            }
        });
        RelativeLayout llwhatspp = (RelativeLayout) rootView1.findViewById(R.id.llwhatspp);
        llwhatspp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a chat link whose text parameter carries a preset greeting, then hands it
                // to whatever app handles ACTION_VIEW for that link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "https://wa.me/+910000000000?text=";
                intent.setData(Uri.parse(url + "Hi Store! Let's have a quick chat."));
                startActivity(intent);

            }
        });
        version_name.setText("2.6.0");
        // The store page is only fetched when the saved menu turns update prompts on, and on a
        // worker thread; the button shows once it reports a newer version. The menu must already
        // be loaded before this method runs.
        if (menu.isIs_latest_app_update_enable()) {
            // The button starts hidden and becomes visible only after the background check returns
            // true. When the flag is off, the else branch hides it and no check runs.
            btnUpdateApp.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isAppUpdatedOnPlayStore()) {
                        // The check runs on a plain thread, so View.post moves the visibility
                        // change onto the UI thread, where views may be changed.
                        btnUpdateApp.post(new Runnable() {
                            @Override
                            public void run() {
                                btnUpdateApp.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }).start();
            btnUpdateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market scheme needs an installed app that can handle it. If none can,
                    // startActivity throws and the browser link to the same store page opens
                    // instead.
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.brasabex.clovia.shop")));
                    } catch (Exception e) {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.brasabex.clovia.shop")));
                    }
                }
            });
        } else
            btnUpdateApp.setVisibility(View.GONE);


        return rootView1;
    }




    /**
     * Shows a dialog with no title and no cancel, holding msg and a button labelled btnText. msg
     * must be at least 15 characters long, because the spans use fixed bounds and setSpan throws
     * when a bound falls outside the text.
     */
    private void showDialog(String msg, String btnText) {
        final Dialog dialogfreeGift = new Dialog(getActivity());
        dialogfreeGift.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside do not close the dialog, so the button and the close icon
        // below are the only ways out.
        dialogfreeGift.setCancelable(false);
        dialogfreeGift.setContentView(R.layout.free_dialog);
        ImageView iv_cancel = (ImageView) dialogfreeGift.findViewById(R.id.iv_cancel);
        final Button bt_gotit = (Button) dialogfreeGift.findViewById(R.id.bt_gotit);
        bt_gotit.setText(btnText);
        final TextView txtfree_message = (TextView) dialogfreeGift.findViewById(R.id.txtfree_message);
        SpannableString ss1 = new SpannableString(msg);
        // Characters 0 to 13 get bold and pink. For the gift message, that covers the greeting and
        // its space; the newline at index 14 keeps the default style.
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_400)), 0, 14, 0); // set color
        // Everything from index 15 to the end is drawn in black. A message shorter than 15
        // characters would make this call throw.
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_full)), 15, msg.length(), 0); // set color

        txtfree_message.setText(ss1);
        bt_gotit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogfreeGift.dismiss();

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogfreeGift.dismiss();
            }
        });
        dialogfreeGift.show();
    }

    /**
     * Blocking network call, so it must stay off the main thread. It loads the public store page
     * with Jsoup and a 30-second timeout, takes the own text of the eighth element that matches
     * the selector as the store version, and compares that with the installed version. Any
     * exception returns false, for example a timeout, too few matching elements, or text that
     * value cannot parse.
     */
    public boolean isAppUpdatedOnPlayStore() {
        boolean isUpdatable = false;
        try {
            String curVersion;

            // Without an attached activity there is no package name, so the method skips the
            // request and returns false.
            if (getActivity() != null) {
                String packageName = getActivity().getPackageName();
                curVersion = getAppVersion();
                String newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();

                // value turns each dotted version into one number. For example, installed 2.6.0
                // gives 20600 and store 2.7.0 gives 20700, so 20600 < 20700 and the result is
                // true.
                isUpdatable = value(curVersion) < value(newVersion) ? true : false;


                return isUpdatable;

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return isUpdatable;

    }

    /**
     * Reads versionName from the package manager, or an empty string when the fragment is
     * detached. A NameNotFoundException is rethrown unchecked, and the catch in
     * isAppUpdatedOnPlayStore turns it into false.
     */
    private String getAppVersion() {
        String currentVersion;
        try {
            if (getActivity() != null)
                currentVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            else
                currentVersion = "";
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return currentVersion;
    }


    /**
     * Works recursively: it splits at the last dot, multiplies the value of the left part by 100
     * and adds the last part. So 2.6.0 gives (2*100+6)*100+0 = 20600. Ordering holds only while
     * every part after the first stays below 100. A part that is not a number throws
     * NumberFormatException.
     */
    private long value(String string) {
        string = string.trim();
        if (string.contains(".")) {
            final int index = string.lastIndexOf(".");
            return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
        } else {
            return Long.valueOf(string);
        }
    }

    /**
     * Loads the saved menu, adds the footer and fills the list with the main menu
     * or the offers menu depending on the position of this fragment.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // menu must be set before addFooterView runs, because the footer reads its update flag.
        super.onActivityCreated(savedInstanceState);
        menu = new MySharedPrefrence().getMenu(getActivity());
        View footerView =  addFooterView();
        // The footer is added before loadAllMenu sets an adapter. On platform versions before
        // KitKat, addFooterView throws once an adapter has been set.
        listView.addFooterView(footerView);
        // Both branches create the service and pass the same flags. Only the source of the rows
        // differs: the main menu for tab 0, the offers menu otherwise.
        if (POSITION == 0) {
            menuService = new MenuService(getActivity());
            datas.clear();
            datas.addAll(menuService.loadMainMenu(menu));
            loadAllMenu(datas, false, true, mMainHeaderPositions, mMainHeaderNames);
        } else {
            menuService = new MenuService(getActivity());
            datas.clear();
            datas.addAll(menuService.loadMainMenuOffers(menu));
            loadAllMenu(datas, false, true, mMainHeaderPositions, mMainHeaderNames);
        }
    }

    /**
     * Load all menu
     *
     * @param datas     NavDrawerItemDataModel array
     * @param isHome    not used
     * @param isAddHead true to show the home header, false to show the back header
     */

    public void loadAllMenu(ArrayList<NavDrawerItemDataModel> datas, boolean isHome, boolean isAddHead, Integer[] mMainHeaderPositions, String[] mMainHeaderNames) {
        // isAddHead becomes the adapter's isHome flag. True gives a home header at row 0 only;
        // false gives a back header at row 0 and a show-all row at row 1. The adapter copies
        // datas, so later clears of datas leave the shown rows alone until the next load.
        drawerMenuAdapter = new DrawerMenuAdapter(getActivity(), datas, isAddHead);
        listView.setAdapter(drawerMenuAdapter);
        // Moves the flipper to its next child on every load, wrapping to the first child after the
        // last.
        mainViewFlipper.showNext();
    }

    /**
     * Picks up where a login left off. A successful login started with REQ_CODE opens the game
     * view, and one started with REQ_CODE_MyRecommendations opens the recommendations screen.
     * Cancelled logins do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LoginActivity.REQ_CODE && resultCode == Activity.RESULT_OK) {
            Intent mainIntent = new Intent(getActivity(), HotNotActivity.class);
            Bundle args = new Bundle();
            args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);
            mainIntent.putExtras(args);
            startActivity(mainIntent);
        }

        if (requestCode == LoginActivity.REQ_CODE_MyRecommendations && resultCode == Activity.RESULT_OK) {
            Intent mainIntent = new Intent(getActivity(), MyRecommendationActivity.class);
            Bundle args = new Bundle();
            mainIntent.putExtras(args);
            startActivity(mainIntent);
        }
    }

    /**
     * Adapter for the drawer menu with header rows at the top
     */
    class DrawerMenuAdapter extends BaseAdapter {

        /**
         * Row 0 is always a header. Row 1 is the show-all row only when the adapter is not home.
         * TYPE_MAX_COUNT must match the number of types, so that ListView recycles each row only
         * into a view of the same type.
         */
        private static final int TYPE_HEADER_HOME_OR_BACK = 1;
        private static final int TYPE_HEADER_SHOW_ALL = 2;
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_MAX_COUNT = 3;
        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<NavDrawerItemDataModel> itemsData = new ArrayList<>();
        /**
         * Positions that count as header rows. It holds 0 always and adds 1 when the adapter is
         * not home.
         */
        private TreeSet mHeaderSet = new TreeSet();
        private boolean isHome;

        /**
         * Copies the given list, so the caller may clear its own list without touching these rows.
         */
        public DrawerMenuAdapter(Context context, ArrayList<NavDrawerItemDataModel> dataArrayList, boolean isHome) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.itemsData.addAll(dataArrayList);
            this.isHome = isHome;

            mHeaderSet.add(0);

            if (!isHome) {
                mHeaderSet.add(1);
            }
        }


        @Override
        public int getItemViewType(int position) {
            // For example, with isHome false, row 0 is the back header, row 1 is show-all and rows
            // 2 and on are items. With isHome true, row 1 is an ordinary item.
            if (position == 0 && mHeaderSet.contains(position)) {
                return TYPE_HEADER_HOME_OR_BACK;
            } else if (position == 1 && mHeaderSet.contains(position)) {
                return TYPE_HEADER_SHOW_ALL;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getCount() {
            // Header rows are not added on top of the data. They draw the models at positions 0
            // and 1, so the count equals the list size.
            return itemsData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // ListView hands back a convertView of the same type as this row, so a reused holder
            // always has the fields its type set up.
            View rowView = convertView;
            ViewHolder holder;
            int rowType = getItemViewType(position);

            if (rowView == null) {
                holder = new ViewHolder();


                switch (rowType) {
                    case TYPE_ITEM:
                        // Item rows are the only ones that fill imgMenu and iv_arrow. Later
                        // binding code checks imgMenu for null to tell header rows apart.
                        rowView = mInflater.inflate(R.layout.nav_drawer_item_layout, null);
                        holder.button = (Button) rowView.findViewById(R.id.btn_list);
                        holder.iv_arrow = (ImageView) rowView.findViewById(R.id.iv_arrow);
                        holder.imgMenu = (ImageView) rowView.findViewById(R.id.imgMenu);
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSans(context));

                        break;

                    case TYPE_HEADER_HOME_OR_BACK:
                        // The click listener tells rows apart by view id, so btn_header, btn_back,
                        // btn_list and btn_showall must stay as these layouts' button ids.
                        if (isHome) {
                            rowView = mInflater.inflate(R.layout.nav_drawer_item_header_layout, null);
                            holder.button = (Button) rowView.findViewById(R.id.btn_header);
                            holder.button.setTypeface(FontTypefaceUtils.getNotoSansBoldEx(context));
                            holder.button.setCompoundDrawablePadding(20);

                        } else {
                            rowView = mInflater.inflate(R.layout.nav_drawer_item_header_back_layout, null);
                            holder.button = (Button) rowView.findViewById(R.id.btn_back);
                            holder.button.setTypeface(FontTypefaceUtils.getNotoSans(context));

                            // Set once, when the row is inflated. Because recycling keeps the same
                            // type, a reused back header keeps the flag.
                            holder.isButtonBack = true;
                        }
                        break;

                    case TYPE_HEADER_SHOW_ALL:
                        rowView = mInflater.inflate(R.layout.nav_drawer_item_showall_layout, null);
                        holder.button = (Button) rowView.findViewById(R.id.btn_showall);
                        break;
                    default:
                        break;
                }

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Resets the colour on every bind, because a recycled row may still carry the pink of
            // an earlier highlight.
            holder.button.setTextColor(getResources().getColor(R.color.white));
            final NavDrawerItemDataModel drawerItemDataModel = itemsData.get(position);

            // A back header reads Back only while a breadcrumb exists. Otherwise it shows the
            // model's own title, like any other row.
            if (holder.isButtonBack && breadCrumb != null) {
                holder.button.setText(getResources().getString(R.string.back));
                holder.button.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
            } else {
                holder.button.setText(drawerItemDataModel.getTitle());
                // Only main menu entries show an icon. Both branches load it with the default
                // drawable as placeholder and error image, and only the arrow's visibility depends
                // on whether the entry has a submenu.
                if (drawerItemDataModel.getInstance() instanceof MainMenu) {
                    if (holder.imgMenu != null) {
                        holder.imgMenu.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.default_menu);
                        options.error(R.drawable.default_menu);

                        if (drawerItemDataModel.isHasMenu()) {
                            Glide.with(context)
                                    .setDefaultRequestOptions(options)
                                    .load(drawerItemDataModel.getIcon())
                                    .into(holder.imgMenu);
                            holder.iv_arrow.setVisibility(View.VISIBLE);
                        } else {
                            Glide.with(context)
                                    .setDefaultRequestOptions(options)
                                    .load(drawerItemDataModel.getIcon())
                                    .into(holder.imgMenu);
                            holder.iv_arrow.setVisibility(View.GONE);
                        }

                    }
                } else {

                    // Header and show-all layouts have no imgMenu, so the null check guards them.
                    if (holder.imgMenu != null)
                        holder.imgMenu.setVisibility(View.GONE);
                }
                try {
                    // Highlight codes: null or an unknown value stays white; 1 is bold, 2 pink, 3
                    // italic, 4 bold italic, and 5 to 7 are bold, italic and bold italic in pink.
                    if (drawerItemDataModel.getHighlight() == null) {
                        holder.button.setTextColor(getResources().getColor(R.color.white));
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("1")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSansBold(context));//bold
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("2")) {
                        holder.button.setTextColor(getResources().getColor(R.color.pink));//pink
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("3")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));//Italic
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("4")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));//Bold Italic
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("5")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                        holder.button.setTextColor(getResources().getColor(R.color.pink));//pink and bold
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("6")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSanItalic(context));
                        holder.button.setTextColor(getResources().getColor(R.color.pink));//pink and italic
                    } else if (drawerItemDataModel.getHighlight().equalsIgnoreCase("7")) {
                        holder.button.setTypeface(FontTypefaceUtils.getNotoSansBoldItalic(context));
                        holder.button.setTextColor(getResources().getColor(R.color.pink));//pink and bold italic
                    } else {
                        holder.button.setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    // If reading the highlight fails, the row falls back to plain white text
                    // instead of stopping the bind.
                    e.printStackTrace();
                    holder.button.setTextColor(getResources().getColor(R.color.white));
                }
            }

            // Rows that neither go back nor open a submenu lose every compound drawable their
            // layout set.
            if (!drawerItemDataModel.isAllowBack() && !drawerItemDataModel.isHasMenu()) {

                holder.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }


            // The model rides on the button's tag so that the one shared listener knows which row
            // was tapped.
            holder.button.setTag(drawerItemDataModel);
            holder.button.setOnClickListener(listener);
            return rowView;
        }

        /**
         * Shared by every row. A back row reloads the previous level; a row with a submenu goes
         * down one level; any other row acts on a positive menu code or, failing that, on the view
         * id and the action code.
         */
        public View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final NavDrawerItemDataModel drawerItemDataModel = (NavDrawerItemDataModel) view.getTag();

                // Cleared before the branch is chosen. Paths that load nothing, such as leaf
                // actions, leave datas empty while the visible adapter keeps its own copy.
                datas.clear();

                if (drawerItemDataModel.isAllowBack()) {
                    // Back navigation to the previous menu level
                    if (POSITION == 0) {
                        // Both fields set means the user is inside a category under a main menu
                        // entry, so the click returns to that entry's categories and forgets the
                        // category. Otherwise it returns to the top level and drops all navigation
                        // state.
                        if (mainMenuBackPersistance != null && categoryMenuBackPersistance != null) {
                            datas.addAll(menuService.loadCategoryMenu(mainMenuBackPersistance));
                            loadAllMenu(datas, false, false, mClothingHeaderPositions, mClothingHeaderNames);
                            categoryMenuBackPersistance = null;
                        } else {
                            datas.addAll(menuService.loadMainMenu(menu));
                            loadAllMenu(datas, true, true, mMainHeaderPositions, mMainHeaderNames);
                            breadCrumb = null;
                            mainMenuBackPersistance = null;
                        }
                    } else {
                        // In the offers tab every back click returns to the top offers list and
                        // clears the breadcrumb.
                        datas.addAll(menuService.loadMainMenuOffers(menu));
                        loadAllMenu(datas, true, true, mMainHeaderPositions, mMainHeaderNames);
                        breadCrumb = null;
                    }

                } else {
                    if (drawerItemDataModel.isHasMenu()) {
                        // The breadcrumb holds only the title of the level just entered; it does
                        // not build a path.
                        breadCrumb = new StringBuilder();
                        breadCrumb.append(drawerItemDataModel.getTitle());

                        if (POSITION == 0) {
                            if (drawerItemDataModel.getInstance() instanceof MainMenu) {
                                MainMenu mainMenu = (MainMenu) drawerItemDataModel.getInstance();
                                // A main menu entry is remembered for back navigation and its
                                // categories are loaded. The categories are then shown by adding a
                                // SubCategoryMenuFragment into fl_menu, not by reloading this
                                // list.
                                mainMenuBackPersistance = mainMenu;
                                datas.addAll(menuService.loadCategoryMenu(mainMenu));
                                if (drawerItemDataModel.isHasMenu()) {
                                    NavigationDrawerFragment.getState(false);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                    SubCategoryMenuFragment subCategoryMenuFragment = SubCategoryMenuFragment.newInstance(mainMenu);
                                    fragmentTransaction.add(R.id.fl_menu, subCategoryMenuFragment);
                                    fragmentTransaction.commit();
                                } else {
                                    NavigationDrawerFragment.getState(true);
                                }

                            } else if (drawerItemDataModel.getInstance() instanceof CategoryMenu) {
                                CategoryMenu categoryMenu = (CategoryMenu) drawerItemDataModel.getInstance();
                                // A category is remembered so that back returns to its main menu's
                                // categories. Its items are then shown with a back header and a
                                // show-all row.
                                categoryMenuBackPersistance = categoryMenu;
                                datas.addAll(menuService.loadMenuItem(categoryMenu));

                                loadAllMenu(datas, false, false, mClothingHeaderPositions, mClothingHeaderNames);
                            }
                        } else {// Offer menu items
                            // Loads an offer entry's items into the list with a back header. When
                            // the instance is not an OfferMenu, datas stays empty and an empty
                            // level is shown.
                            if (drawerItemDataModel.getInstance() instanceof OfferMenu) {
                                OfferMenu offerMenu = (OfferMenu) drawerItemDataModel.getInstance();
                                datas.addAll(menuService.loadMenuItem(offerMenu));
                            }
                            loadAllMenu(datas, false, false, mClothingHeaderPositions, mClothingHeaderNames);

                        }


                    } else {// Item without a sub menu
                        // A positive menu code skips every action code. Only code 2 does
                        // something: it passes the row title to selectItem.
                        if (drawerItemDataModel.getMenu() > 0) {

                            if (drawerItemDataModel.getMenu() == 2) {

                                NavigationDrawerFragment.selectItem(2, drawerItemDataModel.getTitle(), null, "", 0);
                            }

                        } else {

                            // Reset on every such click, so a listing opened from the top level
                            // carries no criteria from an earlier submenu.
                            criteria = null;
                            int id = view.getId();

                            // Home header: with the banner tab showing, it only closes the drawer.
                            // With a criteria placeholder showing, it either restarts MainActivity
                            // in a cleared task, when the page was opened from a web view, or
                            // empties the back stack and closes the drawer.
                            if (id == R.id.btn_header) {
                                try {
                                    Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);

                                    if (fragment != null && fragment instanceof ProductBannerTabFragment) {
                                        ((MainActivity) getActivity()).mNavigationDrawerFragment.doCloseDrawer();
                                        return;
                                    } else if (fragment != null && fragment instanceof CriteriaPlaceholderFragment) {
                                        if (getActivity() != null && ((MainActivity) getActivity()).isPageOpenFromWebView) {
                                            Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mainIntent);
                                            ((MainActivity) getActivity()).finish();

                                        } else {
                                            // popBackStack only queues a pop, so the entry count
                                            // stays the same during the loop, and one pop is
                                            // queued for each entry.
                                            for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                                                getActivity().getSupportFragmentManager().popBackStack();
                                            }

                                            ((MainActivity) getActivity()).mNavigationDrawerFragment.doCloseDrawer();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Going home drops the breadcrumb, so a back header shown later
                                // reads its model title again.
                                breadCrumb = null;
                            } else if (id == R.id.btn_list || id == R.id.btn_showall) {
                                try {
                                    // Action codes: 0 opens a listing by slug, 1 a product page, 2
                                    // a web page, 3 the game screen after login, 5 the referral
                                    // screen, and 7 a screen named in url. Any other code does
                                    // nothing.
                                    if (drawerItemDataModel.getAction() == 0) {
                                        String title = drawerItemDataModel.getTitle();
                                        String slug = drawerItemDataModel.getSlug();

                                        if (breadCrumb != null) {
                                            // For example, with MENU_OFFER "X" and breadcrumb "Y",
                                            // criteria becomes "X > Y". Without a breadcrumb it
                                            // stays null from the reset above.
                                            criteria = MENU_OFFER + " > " + breadCrumb.toString();
                                        }
                                        NavigationDrawerFragment.selectItem(1, slug, drawerItemDataModel.getName(), slug, drawerItemDataModel.getListingMode());
                                    } else if (drawerItemDataModel.getAction() == 1) {
                                        MainCardModel main = new MainCardModel();
                                        // The product slug serves as both id and slug. The model
                                        // is also stored in a static field before the detail
                                        // screen starts.
                                        main.setId(drawerItemDataModel.getProductSlug());
                                        main.setSlug(drawerItemDataModel.getProductSlug());

                                        ProductDetailFragment.mainCardModel = main;
                                        Intent mainIntent = new Intent(getContext(), ProductDetailActivity.class);
                                        Bundle args = new Bundle();
                                        args.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                                        args.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, main);
                                        mainIntent.putExtras(args);
                                        ((MainActivity) getActivity()).startActivity(mainIntent);
                                    } else if (drawerItemDataModel.getAction() == 2) {
                                        String urlWeb = drawerItemDataModel.getUrl();
                                        if (!(urlWeb.startsWith("http://") || urlWeb.startsWith("https://"))) {
                                            urlWeb = "http://" + urlWeb;
                                        }

                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("url", urlWeb);
                                        startActivity(intent);
                                    } else if (drawerItemDataModel.getAction() == 3) {

                                        // Analytics
                                        measureHit("Hot or Not","Menu Pressed","Hot or Not -  Control from Menu");


                                        // Logged-in users go straight to the game view. Others log
                                        // in first, and onActivityResult opens the game after a
                                        // successful REQ_CODE result.
                                        if (BaseActivity.isLogin) {


                                            Intent mainIntent = new Intent(getActivity(), HotNotActivity.class);
                                            Bundle args = new Bundle();
                                            args.putInt("fragment", HotNotActivity.HON_GAME_VIEW);

                                            mainIntent.putExtras(args);

                                            startActivity(mainIntent);
                                        } else {

                                            // Records where the login came from before the login
                                            // screen is started.
                                            AppUtils.LOGINFROM = "NavigationMenu";
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_hotlist));
                                            startActivityForResult(intent, LoginActivity.REQ_CODE);
                                        }
                                        ((MainActivity) getActivity()).doCloseDrawerMenu();
                                    } else if (drawerItemDataModel.getAction() == 5) {
                                        if (getActivity() != null) {
                                            Intent intent = new Intent(getActivity(), ReferralActivity.class);
                                            startActivity(intent);


                                        }
                                    } else if (drawerItemDataModel.getAction() == 7) {
                                        // url holds a screen name here, checked with three
                                        // separate, case-insensitive comparisons. A name that
                                        // matches none does nothing, and a null url throws and is
                                        // caught below.
                                        if (drawerItemDataModel.getUrl().equalsIgnoreCase("MyRecommendationActivity")) {
                                            if (BaseActivity.isLogin) {
                                                Intent intent = new Intent(getActivity(), MyRecommendationActivity.class);
                                                intent.putExtras(new Bundle());
                                                startActivity(intent);
                                            } else {
                                                AppUtils.LOGINFROM = "homeScreen";
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_myrecommendations));
                                                // The recommendations screen opens later, from
                                                // onActivityResult, once this request code returns
                                                // RESULT_OK.
                                                startActivityForResult(intent, LoginActivity.REQ_CODE_MyRecommendations);
                                            }
                                        }

                                        if (drawerItemDataModel.getUrl().equalsIgnoreCase("WishlistActivity")) {
                                            Intent intent = new Intent(getActivity(), WishlistActivity.class);
                                            intent.putExtras(new Bundle());
                                            startActivity(intent);
                                        }

                                        if (drawerItemDataModel.getUrl().equalsIgnoreCase("ShoppingCartActivity")) {
                                            Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                                            intent.putExtras(new Bundle());
                                            startActivity(intent);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };


        /**
         * Caches a row's views. isButtonBack marks back-header rows so that binding can swap in
         * the Back label.
         */
        private class ViewHolder {
            ImageView iv_arrow, imgMenu;
            Button button;
            boolean isButtonBack = false;
        }
    }
}
