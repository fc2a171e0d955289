/*
 * Stores the shop app's small settings and cached server objects in a single private
 * SharedPreferences file named "Prefs". Objects such as the menu, filter, cart count and cart
 * items are turned into JSON strings with Gson on save and parsed back on read. Flags, ids, codes,
 * times and age are stored as plain typed values. Each method takes a Context, opens the file
 * itself and keeps nothing between calls, so a setter and its getter only have to agree on key and
 * value type. Every method catches any exception, prints the stack trace and returns a fallback,
 * and getMenu has a built-in catalogue it uses when no menu has been saved.
 */
package com.brasabex.clovia.shop.view.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brasabex.clovia.shop.model.response.CartCount;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.Filter;
import com.brasabex.clovia.shop.model.response.Menu;

/**
 * Each key is written with one typed put method and must be read back with the matching typed get
 * method. SharedPreferences throws ClassCastException when a key is read as a different type, for
 * example getString on a key saved with putBoolean. Here the catch blocks absorb that exception,
 * so a type mix-up never crashes the app. Instead it shows up as a getter returning its fallback
 * value. When adding a key, keep its string unique across the static and instance constants below,
 * because two accessors sharing one key would overwrite each other's data.
 */
public class MySharedPrefrence {

    /**
     * Name of the one preferences file that every method opens. Changing this string does not move
     * existing data. Values saved under the old name stay in the old file and are no longer read,
     * so each getter falls back to its default on the next launch, and getMenu falls back to the
     * built-in catalogue.
     */
    public static final String PREFERENCES = "Prefs";
    /**
     * Public key under which doSaveFilter stores the filter JSON and getSavedFilter reads it.
     * Because the key is public, other classes can reuse it. Renaming it leaves any earlier saved
     * filter unreachable, and getSavedFilter then returns null until doSaveFilter is called again.
     */
    public static final String FILTER = "filter";
    /**
     * Key for the serialised Menu. While this key is absent from the file, getMenu parses its
     * embedded default catalogue. Once doSaveMenu has written any value here, that stored JSON is
     * used instead, even if it later fails to parse.
     */
    public static final String MENU = "menu";
    /**
     * Key for a boolean read with a default of true. On a fresh install, isCoachmarkNeedToShow
     * therefore reports true until setCoachmarkShown stores a value.
     */
    public static final String coachmark = "coachmark";
    /**
     * Despite the name, this key holds a boolean flag rather than a timestamp. It is written by
     * setInstallationTimeTracked and read by isInstallationTimeTracked with a default of false.
     */
    public static final String installationTime = "installationTime";
    /**
     * Private key for the Gson form of CartCount. It is separate from the literal "MyObject" key
     * that holds CartItems, so the two cart objects are saved and cleared independently.
     */
    private static final String CARTCOUNT = "cartCount";
    /**
     * Pincode is stored as a String, so leading zeros and any non-digit characters are kept
     * exactly as the caller passed them.
     */
    private static final String PINCODE = "pincode";
    /**
     * Holds a long written by setBackgroundTime. Its unit is whatever the caller passes, and 0 is
     * returned while nothing has been stored.
     */
    private static final String BACKGROUNDTIME = "backgroundTime";
    /**
     * Order id is saved with putLong and must be read with getLong, as getOrderID does. Reading it
     * through getInt or getString would throw and fall back to the getter's default.
     */
    private static final String ORDER_ID = "order_id";
    /**
     * Coupon code key, kept separate from the CPP_COUPON_CODE key, so the two codes can hold
     * different values at the same time.
     */
    private static final String COUPON_CODE = "coupon_code";
    /**
     * Used by both setCCPCouponCode and getCPPCouponCode, which spell the prefix differently but
     * share this one key.
     */
    private static final String CPP_COUPON_CODE = "cpp_coupon_code";

    /**
     * These keys are instance fields rather than static ones. Every instance carries identical
     * strings, so values written through one MySharedPrefrence object are visible through any
     * other on the next read.
     */
    private final String isFirstPurchase = "isFirstPurchase";
    /**
     * Boolean key written by setUserVerified and read by isUserVerified. While unset,
     * isUserVerified reads false.
     */
    private final String isUserVerified = "isUserVerified";
    /**
     * String key holding the value passed to setCloviaAppId. While it is unset, getCloviaAppId
     * reads the empty string.
     */
    private final String cloviaApp = "cloviaAppId";
    /**
     * Lower-case key string for the value managed by setCloviaAppUrl and getCloviaAppUrl. Keys are
     * case-sensitive, so "cloviaappurl" and "cloviaAppUrl" would be two different entries.
     */
    private final String cloviaAppUrl = "cloviaappurl";
    /**
     * Read with a default of true by getIsFirstTime, so it reports true until setIsFirstTime
     * stores a value.
     */
    private final String IS_FIRST_TIME = "isFirstTime";
    /**
     * Stored with putInt. A missing entry and a stored 0 both make getCustomerAge return 0.
     */
    private final String CUSTOMER_AGE = "customerage";

    /**
     * The constructor takes no arguments and sets nothing. All data lives in the preferences file
     * reached through the Context passed to each method, so any instance can be created whenever
     * needed and discarded.
     */
    public MySharedPrefrence() {
    }

    /**
     * Serialises the whole Menu to one JSON string and stores it under MENU, replacing any earlier
     * value and shadowing the built-in default in getMenu from then on. Passing null stores the
     * text "null", because Gson writes null that way. getMenu then parses that text back to null
     * rather than falling back to the default catalogue.
     */
    public void doSaveMenu(Menu menu, Context c) {

        try {

            // MODE_PRIVATE keeps the file readable only by this app. Within one process, Android
            // hands back the same cached SharedPreferences object for a given name, so opening it
            // in every method does not reread the file each time.
            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
            // A fresh Gson instance with default settings is used. Fields whose value is null are
            // therefore left out of the JSON, and reading it back restores them as null.
            Gson gson = new Gson();
            // Gson serialises the Menu's object graph, including nested lists. A deep menu
            // produces one large string, all held in memory and written as a single preference
            // value.
            String jsonString = gson.toJson(menu);
            myPrefsEditor.putString(MENU, jsonString);
            // commit() writes to disk synchronously on the calling thread before returning. Its
            // boolean result is ignored, so a failed write is silent here.
            myPrefsEditor.commit();
        } catch (Exception e) {
            // Any failure while opening, serialising or writing is printed and swallowed. The
            // caller gets no signal, and the previously stored menu, if any, stays in place.
            e.printStackTrace();
        }

    }

    /**
     * Serialises the filter to JSON and stores it under FILTER, not under MENU.
     */
    public void doSaveFilter(Filter filter, Context c) {

        // This follows the same open, serialise, commit sequence as doSaveMenu. A null filter is
        // stored as the text "null", which getSavedFilter later parses back to null.
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
            Gson gson = new Gson();
            // The JSON shape comes from the Filter class's fields as Gson sees them. Renaming a
            // field in Filter stops older saved JSON from filling that field on the next read,
            // without raising any error.
            String jsonString = gson.toJson(filter);
            myPrefsEditor.putString(FILTER, jsonString);
            myPrefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the last Filter saved by doSaveFilter, or null. Null is returned when nothing was
     * saved, when null was saved, or when the stored JSON no longer parses into Filter. Callers
     * must handle null in all three cases.
     */
    public Filter getSavedFilter(Context c) {
        try {
            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The empty-string default means a missing key reaches Gson as "". Gson returns null
            // for empty input instead of throwing, so the never-saved case returns null from this
            // line rather than through the catch block.
            String object = myPrefs.getString(FILTER, "");
            Gson gson = new Gson();
            // Gson ignores JSON keys that have no matching field in Filter and leaves fields that
            // are missing from the JSON at their Java defaults. Adding fields to Filter is
            // therefore tolerated by older saved data.
            return gson.fromJson(object,
                    Filter.class);
        } catch (Exception e) {

            // A JsonSyntaxException from corrupt or type-mismatched JSON lands here. The stored
            // value is left untouched, so the same failure repeats on every call until
            // doSaveFilter overwrites it.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the saved Menu when one exists, otherwise the Menu parsed from the catalogue
     * embedded below. On a fresh install, callers still get a full navigation tree with six
     * departments and ten offer links. Null is returned only if parsing throws, or if the stored
     * text is "null" because doSaveMenu was given null.
     */
    public Menu getMenu(Context c) {

        try {
            // This opens the same private file used by doSaveMenu, so a menu saved through any
            // instance is picked up here.
            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The long literal is the fallback JSON passed as the default for getString and is
            // used only when MENU is absent. Because it is a concatenation of string literals,
            // Java folds it into one constant at compile time, so calling this method does not
            // rebuild it. The "\n" escapes are whitespace to the JSON parser. The tree has
            // mainMenu entries, each holding a CategoryMenu list of categories, and each category
            // holds a MenuItem list. Then comes a flat offerMenu list and a customerCareNumber
            // string. Editing the tree changes what first-launch users see until a menu is saved.
            String object = myPrefs.getString(MENU, "{\n" +
                    "  \"mainMenu\": [\n" +
                    "    {\n" +
                    "      \"name\": \"Bras\",\n" +
                    "      \"slug\": \"bras\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/bra.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": [\n" +
                    "        {\n" +
                    "          \"name\": \"All Bras\",\n" +
                    "          \"slug\": \"bras\",\n" +
                    "          \"highlight\": 1,\n" +
                    "          \"icon\": null,\n" +
                    "          \"product_slug\": \"\",\n" +
                    "          \"action\": 0,\n" +
                    "          \"url\": \"\",\n" +
                    "          \"MenuItem\": []\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Coverage\",\n" +
                    "          \"slug\": \"coverage\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Full Cup\",\n" +
                    "              \"slug\": \"full-coverage-bras\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Demi Cup\",\n" +
                    "              \"slug\": \"demi-cup-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Occasion\",\n" +
                    "          \"slug\": null,\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Bras\",\n" +
                    "              \"slug\": \"bridal-bras\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Style\",\n" +
                    "          \"slug\": \"bestseller-styles\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"T-Shirt Bra\",\n" +
                    "              \"slug\": \"t-shirt-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Full Figure Bra\",\n" +
                    "              \"slug\": \"full-figure-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Sports Bra\",\n" +
                    "              \"slug\": \"sports-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Beginners & Teenagers Bras\",\n" +
                    "              \"slug\": \"beginners_teenagers\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Push Up Bra\",\n" +
                    "              \"slug\": \"push-up-bra\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Balconette\",\n" +
                    "              \"slug\": \"balconette-bras\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Plus Size Bra\",\n" +
                    "              \"slug\": \"large-size-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Plunge Bra\",\n" +
                    "              \"slug\": \"plunge-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Multiway\",\n" +
                    "              \"slug\": \"strapless-multiway-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Tube Bra\",\n" +
                    "              \"slug\": \"tube-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Halter Neck Bra\",\n" +
                    "              \"slug\": \"halter-neck-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Front Open\",\n" +
                    "              \"slug\": \"front-open\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Racerback\",\n" +
                    "              \"slug\": \"racerback\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Bra & Panty Sets\",\n" +
                    "              \"slug\": \"bra-panty-sets\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Nursing / Feeding Bras\",\n" +
                    "              \"slug\": \"nursing-feeding-bras\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Transparent Bras\",\n" +
                    "              \"slug\": \"transparent-bras\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Fabric\",\n" +
                    "          \"slug\": \"fabric\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Cotton\",\n" +
                    "              \"slug\": \"cotton-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Polyamide\",\n" +
                    "              \"slug\": \"polyamide-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Lace\",\n" +
                    "              \"slug\": \"lace-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Padding\",\n" +
                    "          \"slug\": \"padding\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Lightly Padded Bra\",\n" +
                    "              \"slug\": \"light-padded-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Non-Padded Bra\",\n" +
                    "              \"slug\": \"non-padded-bra\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Padded Bra\",\n" +
                    "              \"slug\": \"padded-bras\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Wire\",\n" +
                    "          \"slug\": \"wire\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Underwired\",\n" +
                    "              \"slug\": \"underwire-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Non-Wire\",\n" +
                    "              \"slug\": \"non-wire-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Solutions\",\n" +
                    "          \"slug\": \"solution\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Invisible\",\n" +
                    "              \"slug\": \"invisible\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Free Size\",\n" +
                    "              \"slug\": \"free-size-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Seamless\",\n" +
                    "              \"slug\": \"seamless-bra\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Detachable Straps\",\n" +
                    "              \"slug\": \"detachable-straps-1\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Backless Bras\",\n" +
                    "              \"slug\": \"backless-bra\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Double Layered Cups\",\n" +
                    "              \"slug\": \"double-layered-cups\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Bra Accessories\",\n" +
                    "          \"slug\": \"bra-accessories\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bra Straps\",\n" +
                    "              \"slug\": \"bra-straps\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"All Accessories\",\n" +
                    "              \"slug\": \"all-accessories\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Cups\",\n" +
                    "              \"slug\": \"cups\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Offers\",\n" +
                    "          \"slug\": \"offers\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"4 Bras @699\",\n" +
                    "              \"slug\": \"4-for-499\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"3 Bras For 799\",\n" +
                    "              \"slug\": \"3-Bras-For-999\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"2 Plush Bras @ 999\",\n" +
                    "              \"slug\": \"2-push-up-bras-at-999\",\n" +
                    "              \"highlight\": 2,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Bra Combo Packs\",\n" +
                    "              \"slug\": \"bra-combo-packs\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"2 Bras For 1499\",\n" +
                    "              \"slug\": \"2-bras-for-1499\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Panties\",\n" +
                    "      \"slug\": \"panties\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/panty.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": [\n" +
                    "        {\n" +
                    "          \"name\": \"All Panties\",\n" +
                    "          \"slug\": \"panties\",\n" +
                    "          \"highlight\": 1,\n" +
                    "          \"icon\": null,\n" +
                    "          \"product_slug\": \"\",\n" +
                    "          \"action\": 0,\n" +
                    "          \"url\": \"\",\n" +
                    "          \"MenuItem\": []\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Style\",\n" +
                    "          \"slug\": \"bestseller-styles\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bikini\",\n" +
                    "              \"slug\": \"bikini-briefs\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"No-Panty Lines\",\n" +
                    "              \"slug\": \"no-panty-lines\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Thongs\",\n" +
                    "              \"slug\": \"thongs\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Hipsters\",\n" +
                    "              \"slug\": \"hipster-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Boyshorts\",\n" +
                    "              \"slug\": \"boy-shorts-briefs\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Bra & Panty Sets\",\n" +
                    "              \"slug\": \"bra-panty-sets\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Garters\",\n" +
                    "              \"slug\": \"garters\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Coverage\",\n" +
                    "          \"slug\": \"coverage\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Full\",\n" +
                    "              \"slug\": \"full\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Medium\",\n" +
                    "              \"slug\": \"medium\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Low\",\n" +
                    "              \"slug\": \"low\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Waist\",\n" +
                    "          \"slug\": \"waist\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"High waist\",\n" +
                    "              \"slug\": \"high-waist\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Low waist\",\n" +
                    "              \"slug\": \"low-waist-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Mid waist\",\n" +
                    "              \"slug\": \"mid-waist-brief\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Fabric\",\n" +
                    "          \"slug\": \"fabric\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Polyamide\",\n" +
                    "              \"slug\": \"polyamide-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Lace\",\n" +
                    "              \"slug\": \"lace-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Cotton\",\n" +
                    "              \"slug\": \"cotton-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Offers\",\n" +
                    "          \"slug\": \"offers\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"5 Panties for 599\",\n" +
                    "              \"slug\": \"gimme-5\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Panties Combo Packs\",\n" +
                    "              \"slug\": \"panties-combo-packs\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Occasion\",\n" +
                    "          \"slug\": null,\n" +
                    "          \"highlight\": 0,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Panties\",\n" +
                    "              \"slug\": \"bridal-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Nightwear\",\n" +
                    "      \"slug\": \"nightwear\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/nightwear.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": [\n" +
                    "        {\n" +
                    "          \"name\": \"All Nightwear\",\n" +
                    "          \"slug\": \"nightwear\",\n" +
                    "          \"highlight\": 1,\n" +
                    "          \"icon\": null,\n" +
                    "          \"product_slug\": \"\",\n" +
                    "          \"action\": 0,\n" +
                    "          \"url\": \"\",\n" +
                    "          \"MenuItem\": []\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Style\",\n" +
                    "          \"slug\": \"bestseller-styles\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Babydolls\",\n" +
                    "              \"slug\": \"babydoll-chemise\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Jumpsuits\",\n" +
                    "              \"slug\": \"jumpsuit\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Nighties & Nightgowns\",\n" +
                    "              \"slug\": \"night-gowns-nighty\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Capris\",\n" +
                    "              \"slug\": \"capris\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Pyjamas\",\n" +
                    "              \"slug\": \"pajamas-1\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Night Suits\",\n" +
                    "              \"slug\": \"night-suits\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Sleep Tees\",\n" +
                    "              \"slug\": \"t-shirts\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Camisoles\",\n" +
                    "              \"slug\": \"camisoles\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Robes\",\n" +
                    "              \"slug\": \"wraps-robes\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Shorts\",\n" +
                    "              \"slug\": \"shorts\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Evening Relaxwear\",\n" +
                    "              \"slug\": \"evening-relaxwear-nightwear\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Fabric\",\n" +
                    "          \"slug\": \"fabric\",\n" +
                    "          \"highlight\": 0,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Cotton\",\n" +
                    "              \"slug\": \"cotton-night-dress\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Lace\",\n" +
                    "              \"slug\": \"lace-nightwear\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Satin\",\n" +
                    "              \"slug\": \"satin-nightwear\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Sets\",\n" +
                    "          \"slug\": \"sets\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Nightwear Sets\",\n" +
                    "              \"slug\": \"nightwear-sets\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Top & Bottom Sets\",\n" +
                    "              \"slug\": \"camisole-shorts\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Satin Sets\",\n" +
                    "              \"slug\": \"satin-sets\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Nightie & Robe Sets\",\n" +
                    "              \"slug\": \"nightie-robe-sets\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Offers\",\n" +
                    "          \"slug\": \"offers\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Babydolls at 599\",\n" +
                    "              \"slug\": \"nightslips-at-499\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"2/3 Pc Sets At 799\",\n" +
                    "              \"slug\": \"nightwear-sets-at-799\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Solutions\",\n" +
                    "          \"slug\": \"solution\",\n" +
                    "          \"highlight\": 0,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Everyday\",\n" +
                    "              \"slug\": \"everyday\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Sexy\",\n" +
                    "              \"slug\": \"sexy-nightwear\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Occasion\",\n" +
                    "          \"slug\": null,\n" +
                    "          \"highlight\": 0,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Nightwear\",\n" +
                    "              \"slug\": \"bridal-nightwear\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Clothing\",\n" +
                    "      \"slug\": \"apparel\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/clothing.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": [\n" +
                    "        {\n" +
                    "          \"name\": \"All Clothing\",\n" +
                    "          \"slug\": \"apparel\",\n" +
                    "          \"highlight\": 1,\n" +
                    "          \"icon\": null,\n" +
                    "          \"product_slug\": \"\",\n" +
                    "          \"action\": 0,\n" +
                    "          \"url\": \"\",\n" +
                    "          \"MenuItem\": []\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Style\",\n" +
                    "          \"slug\": \"bestseller-styles\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Sleep Tees\",\n" +
                    "              \"slug\": \"t-shirts\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Stockings & Leggings\",\n" +
                    "              \"slug\": \"fashion-stockings\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Winter Wear\",\n" +
                    "              \"slug\": \"winter-wear\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Active Wear\",\n" +
                    "              \"slug\": \"active-wear\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Shapewear\",\n" +
                    "              \"slug\": \"shape-wear\",\n" +
                    "              \"highlight\": 1,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Beach Dresses\",\n" +
                    "              \"slug\": \"beach-dresses\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Camisoles\",\n" +
                    "              \"slug\": \"camisoles\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Socks\",\n" +
                    "              \"slug\": \"socks\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Offers\",\n" +
                    "          \"slug\": \"offers\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"2 Camisoles @ 499\",\n" +
                    "              \"slug\": \"2-camisoles-499\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"2 Tees @ Rs 499\",\n" +
                    "              \"slug\": \"2-tees-rs-499\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Bridal\",\n" +
                    "      \"slug\": \"bridal-lingerie\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/bridal.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": [\n" +
                    "        {\n" +
                    "          \"name\": \"All Bridal\",\n" +
                    "          \"slug\": \"bridal-lingerie\",\n" +
                    "          \"highlight\": 1,\n" +
                    "          \"icon\": null,\n" +
                    "          \"product_slug\": \"\",\n" +
                    "          \"action\": 0,\n" +
                    "          \"url\": \"\",\n" +
                    "          \"MenuItem\": []\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Shop By Style\",\n" +
                    "          \"slug\": \"bestseller-styles\",\n" +
                    "          \"highlight\": 0,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Bras\",\n" +
                    "              \"slug\": \"bridal-bras\",\n" +
                    "              \"highlight\": null,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Shapewear\",\n" +
                    "              \"slug\": \"shape-wear\",\n" +
                    "              \"highlight\": 1,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Panties\",\n" +
                    "              \"slug\": \"bridal-panties\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"name\": \"Honeymoon\",\n" +
                    "          \"slug\": \"honeymoon\",\n" +
                    "          \"highlight\": null,\n" +
                    "          \"icon\": null,\n" +
                    "          \"url\": null,\n" +
                    "          \"product_slug\": null,\n" +
                    "          \"action\": 0,\n" +
                    "          \"MenuItem\": [\n" +
                    "            {\n" +
                    "              \"name\": \"Beach Dresses\",\n" +
                    "              \"slug\": \"beach-dresses\",\n" +
                    "              \"highlight\": 3,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"name\": \"Bridal Nightwear\",\n" +
                    "              \"slug\": \"bridal-nightwear\",\n" +
                    "              \"highlight\": 0,\n" +
                    "              \"icon\": null,\n" +
                    "              \"url\": null,\n" +
                    "              \"product_slug\": null,\n" +
                    "              \"action\": 0\n" +
                    "            }\n" +
                    "          ]\n" +
                    "        }\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Gift Sets\",\n" +
                    "      \"slug\": \"gift-sets\",\n" +
                    "      \"highlight\": 1,\n" +
                    "      \"icon\": \"http://cdn.example/media/mainmenu/app_icon/offer-nav.png\",\n" +
                    "      \"action\": 0,\n" +
                    "      \"product_slug\": \"\",\n" +
                    "      \"url\": \"\",\n" +
                    "      \"CategoryMenu\": []\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"offerMenu\": [\n" +
                    "    {\n" +
                    "      \"name\": \"4 Bras @699\",\n" +
                    "      \"slug\": \"4-for-499\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"2 Plush Bras @ 999\",\n" +
                    "      \"slug\": \"2-push-up-bras-at-999\",\n" +
                    "      \"highlight\": 2,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Bra Combo Packs\",\n" +
                    "      \"slug\": \"bra-combo-packs\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"2 Bras For 1499\",\n" +
                    "      \"slug\": \"2-bras-for-1499\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Babydolls at 599\",\n" +
                    "      \"slug\": \"nightslips-at-499\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"2/3 Pc Sets At 799\",\n" +
                    "      \"slug\": \"nightwear-sets-at-799\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"5 Panties for 599\",\n" +
                    "      \"slug\": \"gimme-5\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"Panties Combo Packs\",\n" +
                    "      \"slug\": \"panties-combo-packs\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"2 Camisoles @ 499\",\n" +
                    "      \"slug\": \"2-camisoles-499\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"name\": \"2 Tees @ Rs 499\",\n" +
                    "      \"slug\": \"2-tees-rs-499\",\n" +
                    "      \"highlight\": null,\n" +
                    "      \"icon\": null,\n" +
                    "      \"product_slug\": null,\n" +
                    "      \"action\": 0,\n" +
                    "      \"url\": \"\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"customerCareNumber\": \"000-00-000-000\"\n" +
                    "}");
            // From here on, the stored JSON and the default JSON follow the same path. Only the
            // string's source differs, so any change to the Menu class must still accept the shape
            // of the default above.
            Gson gson = new Gson();
            // Gson maps the top-level keys mainMenu, offerMenu and customerCareNumber onto Menu as
            // its field names and annotations allow. It skips unmatched keys and leaves missing
            // fields null. JSON null values, such as the icon, url and slug of many items, become
            // null fields, while "" stays an empty string, so callers must treat the two
            // differently.
            return gson.fromJson(object,
                    Menu.class);
        } catch (Exception e) {
            // A parse failure of a saved menu prints here and falls through to return null. The
            // default catalogue is not tried as a second attempt, because getString only used it
            // when the key was missing.
            e.printStackTrace();
        }

        // Reached only after an exception. Callers that assume getMenu always yields a menu will
        // receive null in this case.
        return null;
    }

    /**
     * Stores the CartCount as Gson JSON under CARTCOUNT, overwriting the previous count. Saving
     * null writes the text "null", so a later getCartCount returns null just as it does for an
     * empty file.
     */
    public void doSaveCartCount(CartCount cartCount, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
            Gson gson = new Gson();
            String jsonString = gson.toJson(cartCount);
            // The JSON string is the whole saved form. There is no version marker, so changes to
            // CartCount's fields are handled only by Gson's ignore-unknown and default-missing
            // rules when reading.
            myPrefsEditor.putString(CARTCOUNT, jsonString);
            myPrefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the CartCount last saved, or null when none was saved, null was saved, or parsing
     * fails. Callers wanting a number must check for null first, since the object is not defaulted
     * to an empty count.
     */
    public CartCount getCartCount(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The default "" makes Gson return null for a missing entry without an exception,
            // which matches the result of the catch path below.
            String object = myPrefs.getString(CARTCOUNT, "");

            Gson gson = new Gson();
            return gson.fromJson(object,
                    CartCount.class);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the given boolean under the coachmark key exactly as passed. isCoachmarkNeedToShow
     * returns that same value, so calling this with false is what makes it report false, and
     * calling it with true leaves it reporting true.
     */
    public void setCoachmarkShown(boolean value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            myPrefsEditor.putBoolean(coachmark, value);
            // The synchronous commit() means a call to isCoachmarkNeedToShow right after this
            // method already sees the new value, both in memory and in the file.
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored coachmark flag, defaulting to true both when the key is missing and when
     * reading fails. For example, on a fresh install it returns true. After
     * setCoachmarkShown(false, c) it returns false.
     */
    public boolean isCoachmarkNeedToShow(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The default true is only used when the key is absent. A stored false is returned as
            // false.
            return myPrefs.getBoolean(coachmark, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback after an exception matches the missing-key default, so any read failure
        // behaves like a first launch.
        return true;
    }

    /**
     * Stores the flag read by isInstallationTimeTracked. The value is saved as a boolean, so
     * passing true makes later reads return true until it is overwritten.
     */
    public void setInstallationTimeTracked(boolean value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            myPrefsEditor.putBoolean(installationTime, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the installation flag with a default of false for a missing key. If reading throws,
     * for example because the key was once written with a non-boolean type, the catch path returns
     * true instead.
     */
    public boolean isInstallationTimeTracked(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // A fresh install has no entry, so this returns false until
            // setInstallationTimeTracked(true, c) has been called.
            return myPrefs.getBoolean(installationTime, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached after an exception. Its value true differs from the false that the getter
        // above uses for a missing key.
        return true;
    }

    /**
     * Writes the isFirstPurchase flag with the value as given. No logic here derives it from order
     * data; callers decide when to set it and when to clear it.
     */
    public void setFirstPurchase(boolean value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            myPrefsEditor.putBoolean(isFirstPurchase, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false for a missing key. After setFirstPurchase(true, c) it returns true until that
     * value is overwritten. If reading throws, it returns true from the catch path.
     */
    public boolean isFirstPurchase(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The method name matches the instance field isFirstPurchase. Inside this class the
            // unqualified name refers to the field holding the key string, not to a recursive
            // call, because a method call would need parentheses.
            return myPrefs.getBoolean(isFirstPurchase, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback applies only on an exception and differs from the false default that a
        // missing key gives.
        return true;
    }

    /**
     * Returns the stored verification flag, which is false when never set. An exception while
     * reading yields true instead of false.
     */
    public boolean isUserVerified(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // As with isFirstPurchase, isUserVerified here names the key field rather than this
            // method. Java keeps fields and methods in separate namespaces.
            return myPrefs.getBoolean(isUserVerified, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This value is returned only after a caught exception. A normal read of a missing key
        // gives false at the line above.
        return true;
    }

    /**
     * Saves the flag read by isUserVerified. After setUserVerified(false, c), the getter returns
     * false exactly as it would on a fresh install, so the two states cannot be told apart.
     */
    public void setUserVerified(boolean value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            myPrefsEditor.putBoolean(isUserVerified, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given app id string under the cloviaAppId key. Passing null makes
     * SharedPreferences remove the entry, after which getCloviaAppId returns "".
     */
    public void setCloviaAppId(String value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // The value is stored without trimming or validation. Whatever the caller passes,
            // including an empty string, is what getCloviaAppId returns.
            myPrefsEditor.putString(cloviaApp, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored app id, or "" when it is missing or when reading fails. The empty string
     * therefore stands for both "never set" and "error", and callers checking isEmpty() treat them
     * alike.
     */
    public String getCloviaAppId(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The "" default spares callers a null check. A key removed by storing null also lands
            // here as "".
            return myPrefs.getString(cloviaApp, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when opening or reading throws. It returns the same "" that a missing key
        // gives, so the error is visible only in the printed stack trace.
        return "";
    }

    /**
     * Saves the pincode string under PINCODE, replacing the earlier one. A null argument removes
     * the key, so getPincode returns "" afterwards.
     */
    public void savePincode(String pincode, Context c) {
        try {
            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // No format check happens here. A value such as "00123" is kept exactly, zeros
            // included, because it is stored as text rather than as a number.
            myPrefsEditor.putString(PINCODE, pincode);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last saved pincode, or "" when none was saved, when null was saved, or when
     * reading fails.
     */
    public String getPincode(Context c) {
        try {
            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // Reading with getString matches the putString in savePincode. If the key had ever
            // held another type, this read would throw and the catch path would return "".
            return myPrefs.getString(PINCODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the long passed in under BACKGROUNDTIME. The unit and meaning are set by the caller,
     * for example a millisecond timestamp, and this class does no arithmetic on it.
     */
    public void setBackgroundTime(long value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // putLong keeps the full 64-bit range. A millisecond timestamp such as
            // 1,700,000,000,000 fits without loss, while an int-typed key would overflow.
            myPrefsEditor.putLong(BACKGROUNDTIME, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored long, or 0 when missing or unreadable. Callers comparing elapsed time
     * should treat 0 as "never recorded", since subtracting it from a current timestamp would
     * yield the whole timestamp.
     */
    public long getBackgroundTime(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The literal 0 is widened to long for getLong's default, so a missing key returns 0L.
            return myPrefs.getLong(BACKGROUNDTIME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Saves the order id as a long. A later setOrderID call replaces it, because this key holds
     * one value and keeps no history.
     */
    public void setOrderID(long orderId, Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // The id is stored exactly as passed. Negative values and 0 are accepted, though 0 is
            // also what getOrderID returns when nothing is stored.
            myPrefsEditor.putLong(ORDER_ID, orderId);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored order id, or 0 when it is missing or reading fails. Because 0 is a
     * possible stored value too, the getter alone cannot distinguish "no order" from an order id
     * of 0.
     */
    public long getOrderID(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The getLong read matches the putLong write in setOrderID. Both use ORDER_ID, so they
            // stay paired only while neither key string is edited on its own.
            return myPrefs.getLong(ORDER_ID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback, returned after an exception, matches the missing-key default, so both
        // failure modes look like an unset order id.
        return 0L;
    }

    /**
     * Saves a coupon code under COUPON_CODE. A null argument removes the entry, and getCouponCode
     * then returns "".
     */
    public void setCouponCode(String couponCode, Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // The text is stored exactly as given, with no change of case and no trimming. A code
            // differing only in case from another is kept distinct.
            myPrefsEditor.putString(COUPON_CODE, couponCode);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved coupon code, or "" when none was saved or reading failed. It is
     * independent of the value read by getCPPCouponCode.
     */
    public String getCouponCode(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            return myPrefs.getString(COUPON_CODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores a code under the cpp_coupon_code key, which getCPPCouponCode reads back. Clearing it
     * with null does not affect the ordinary coupon code.
     */
    public void setCCPCouponCode(String couponCode, Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // Writes to CPP_COUPON_CODE, not COUPON_CODE. Swapping the two constants would
            // exchange which getter sees which code.
            myPrefsEditor.putString(CPP_COUPON_CODE, couponCode);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the code saved by setCCPCouponCode, or "" when it is missing or unreadable.
     */
    public String getCPPCouponCode(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            return myPrefs.getString(CPP_COUPON_CODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the first-time flag as given. The flag starts as true (see getIsFirstTime) and stays
     * that way until the caller writes false here.
     */
    public void setIsFirstTime(boolean value, Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // Writing false here is permanent for this install unless some later call writes true
            // again, because getIsFirstTime only falls back to true when the key is missing.
            myPrefsEditor.putBoolean(IS_FIRST_TIME, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on a fresh install, or when reading fails. Otherwise it returns whatever
     * setIsFirstTime last stored, for example false after setIsFirstTime(false, c).
     */
    public boolean getIsFirstTime(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // Both the missing-key default and the catch fallback are true, so this getter is
            // consistent on every path.
            return myPrefs.getBoolean(IS_FIRST_TIME, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Serialises CartItems to JSON and stores it under the literal key "MyObject" instead of a
     * named constant. Any other code using that same literal in this file would overwrite the cart
     * items.
     */
    public void setCartItemsValue(CartItems cartItems, Context ctx) {
        try {

            SharedPreferences myPrefs = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
            Gson gson = new Gson();
            String jsonString = gson.toJson(cartItems);
            // The key is typed inline. Renaming it here without also changing getCartItemsValue
            // would make reads return null, because the two methods would then refer to different
            // entries.
            myPrefsEditor.putString("MyObject", jsonString);
            myPrefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the CartItems last stored by setCartItemsValue, or null when nothing was stored,
     * null was stored, or the JSON fails to parse.
     */
    public CartItems getCartItemsValue(Context ctx) {

        try {

            SharedPreferences myPrefs = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The same inline "MyObject" key as the setter. A missing entry yields "", which Gson
            // turns into null without throwing.
            String object = myPrefs.getString("MyObject", "");
            Gson gson = new Gson();
            // Parsing uses Gson's default rules, so list fields inside CartItems come back as new
            // list objects. Changes to them are not saved until setCartItemsValue is called again.
            return gson.fromJson(object,
                    CartItems.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the given URL string under the cloviaappurl key, unvalidated. A null value removes
     * the entry, so getCloviaAppUrl returns "".
     */
    public void setCloviaAppUrl(String value, Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // The string is stored as is, with no scheme or format check. Whatever getCloviaAppUrl
            // returns is exactly the last value passed here.
            myPrefsEditor.putString(cloviaAppUrl, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored URL, or "" when unset or when reading fails. Callers must check for the
     * empty string before using it as an address.
     */
    public String getCloviaAppUrl(Context c) {

        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            return myPrefs.getString(cloviaAppUrl, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the age as an int under CUSTOMER_AGE. Any int is accepted, including 0 and negative
     * values, because nothing here checks the range.
     */
    public void setCustomerAge(int value, Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor myPrefsEditor = myPrefs.edit();

            // putInt must pair with getInt. A long written to this key would make getCustomerAge
            // throw inside the try and return 0.
            myPrefsEditor.putInt(CUSTOMER_AGE, value);
            myPrefsEditor.commit();
            myPrefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored age, or 0 when it is missing or reading fails. Callers cannot tell an
     * unset age from a stored 0.
     */
    public int getCustomerAge(Context c) {
        try {

            SharedPreferences myPrefs = c.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // The 0 default applies only to a missing key. A stored value, for example 25 from
            // setCustomerAge(25, c), is returned unchanged.
            return myPrefs.getInt(CUSTOMER_AGE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the exception path. It returns the same 0 as a missing key, keeping the getter's
        // result predictable for callers.
        return 0;
    }
}
