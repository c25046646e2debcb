/*
 * Holds one named group of menu items, read by Gson from the "Id", "Name" and "Items" JSON fields,
 * and shows its name as a header item. The static filterMenuItems keeps only the items whose
 * application list matches a key, and the instance overload swaps this group's items for that
 * filtered copy. getMenuForInternalBuilds builds a fixed one-item group without JSON.
 */
package com.brivitra.patientengagement.homepage.menu.webservice.items;

import com.brivitra.patientengagement.homepage.QuickLinkItems;
import com.brivitra.patientengagement.homepage.menu.views.MenuHeaderView;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup implements MenuHeaderView.HeaderItem{

    @SerializedName("Id")
    private String _id;

    @SerializedName("Name")
    private String _displayText;

    @SerializedName("Items")
    private MenuItem[] _items;

    /**
     * Builds a new array and leaves the input alone, keeping the original order. Null items are
     * skipped, and an item with no application list is dropped because isValidApp returns false
     * for it. For example, three items where only the second lists "MYCHART", filtered with the
     * keys ["MYCHART"], give a one-element array. A null menuItems array throws.
     */
    public static MenuItem[] filterMenuItems(List<String> applicationKeys, MenuItem[] menuItems) {
        List<MenuItem> validMenuItems = new ArrayList<>();
        for (MenuItem menuItem : menuItems) {
            if (menuItem == null) {
                continue;
            }
            if (menuItem.isValidApp(applicationKeys)) {
                validMenuItems.add(menuItem);
            }
        }
        MenuItem[] result = new MenuItem[validMenuItems.size()];
        for (int i = 0; i < validMenuItems.size(); i++) {
            result[i] = validMenuItems.get(i);
        }
        return result;
    }

    //Builds the extra menu group that is added for internal builds.
    public static MenuGroup getMenuForInternalBuilds() {
        MenuGroup internalMenuGroup = new MenuGroup();
        internalMenuGroup._id = "internal";
        internalMenuGroup._displayText = "Acme Internal Tools";
        MenuItem[] items = new MenuItem[1];
        // The copied item gets "MYCHART" as its only application, so it survives filtering
        // whenever that key is present.
        items[0] = new MenuItem(QuickLinkItems.getAppointmentMonitoringItem());
        internalMenuGroup._items = items;
        return internalMenuGroup;
    }


    /**
     * Changes this group in place, so every holder of the group sees the filtered items; a null
     * _items array throws in the static overload.
     */
    public void filterMenuItems(List<String> applicationKeys) {
        _items = filterMenuItems(applicationKeys, _items);
    }

    @Override
    public CharSequence getDisplayText() {
        return _displayText;
    }

    public MenuItem[] getMenuItems() {
        return _items;
    }
}
