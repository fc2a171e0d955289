package com.brasabex.clovia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * More products for the running stand-in than its seed holds, for a test that needs a listing longer than one
 * page; the test removes them again, so the other tests see the seed's catalogue.
 */
public final class ExtraCatalogue {
    private ExtraCatalogue() {
    }

    /** Adds n plain products in the category (ids from 900), as the seed's products are laid out. */
    public static List<Integer> add(Backend backend, String category, String name, int n) {
        List<Integer> ids = new ArrayList<>();
        synchronized (backend.store) {
            for (int i = 0; i < n; i++) {
                int id = 900 + i;
                JsonObject p = new JsonObject();
                p.addProperty("id", id);
                p.addProperty("slug", "extra-" + id);
                p.addProperty("sku", "EX" + id);
                p.addProperty("name", name + " " + (i + 1));
                p.addProperty("group", "extra-" + id);
                p.addProperty("color", 6);
                p.addProperty("price", 300 + i);
                JsonArray categories = new JsonArray();
                categories.add(category);
                p.add("categories", categories);
                p.add("styles", new JsonObject());
                JsonObject stock = new JsonObject();
                stock.addProperty("M", 5);
                p.add("stock", stock);
                p.addProperty("popularity", 40 - i);
                for (String text : new String[]{"description", "details", "wash", "suitability"}) p.addProperty(text, name);
                backend.store.products.put(id, p);
                backend.store.bySlug.put("extra-" + id, p);
                backend.store.children.put(id * 100 + 1, new Object[]{p, "M"});
                ids.add(id);
            }
        }
        return ids;
    }

    public static void remove(Backend backend, List<Integer> ids) {
        synchronized (backend.store) {
            for (int id : ids) {
                backend.store.products.remove(id);
                backend.store.bySlug.remove("extra-" + id);
                backend.store.children.remove(id * 100 + 1);
            }
        }
    }
}
