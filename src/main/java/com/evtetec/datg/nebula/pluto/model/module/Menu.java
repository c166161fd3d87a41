/*
 * Adds a list of MenuItem entries, read from the "items" array, to the base layout module fields.
 * Items are parsed after the base constructor by the reflective getTypedListFromJsonArray helper,
 * so its reflection exceptions are caught and logged along with JSON errors. In a Parcel, items
 * follow the base fields in both writeToParcel and the Parcel constructor.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Menu extends LayoutModule {
    private static final String KEY_ITEMS = "items";

    private List<MenuItem> items;

    public Menu(JSONObject jsonObject) {
        super(jsonObject);
        try {
            // If this step fails, items stays null while the base fields that were already parsed
            // remain set.
            items = getTypedListFromJsonArray(jsonArray(jsonObject, KEY_ITEMS), MenuItem.class);
        } catch (JSONException | NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException e) {
            Groot.error("Error parsing Menu: " + e.getMessage());
        }
    }

    private Menu(Parcel in) {
        super(in);
        // Must come after super(in) because writeToParcel writes the items after the base fields.
        items = ParcelUtil.readParcelTypedList(in, MenuItem.CREATOR);
    }

    public List<MenuItem> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtil.writeParcelTypedList(dest, items);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclasses through here, but super.equals then compares exact classes,
        // so only objects of the same class can be equal.
        if (!(o instanceof Menu)) return false;
        if (!super.equals(o)) return false;

        Menu menu = (Menu) o;

        return items != null ? items.equals(menu.items) : menu.items == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the items; base fields such as id and type are left out.
        return "Menu{" +
                "items=" + items +
                '}';
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {

        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
