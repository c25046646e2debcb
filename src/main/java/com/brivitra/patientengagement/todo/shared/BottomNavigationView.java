/*
 * Keeps the tab data in items and the built views in cells, two lists filled together in setItems
 * so that index i of each belongs to the same tab. refresh repaints every cell from selectedId,
 * tintColor and the badge counts; setItems, setSelectedTab, setBadgeCount and setTintColor each
 * change that state and then call refresh. A tap first selects the tab and then reports its id to
 * the listener. Calling setSelectedTab from code does not notify the listener.
 */
package com.brivitra.patientengagement.todo.shared;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do host's bottom tab bar: one cell per {@link Item} (icon, title and a badge count), one
 * of them selected. Tapping a cell selects it and tells the {@link ToDoHostListener}.
 */
public class BottomNavigationView extends LinearLayout {

    /**
     * One tab: its id (the value passed back on selection), icon, title and badge count.
     */
    public static class Item {
        private final int id;
        private final Drawable icon;
        private final String title;
        /**
         * Not final, because setBadgeCount changes it in place.
         */
        private int badgeCount;

        public Item(int id, Drawable icon, String title, int badgeCount) {
            this.id = id;
            this.icon = icon;
            this.title = title;
            this.badgeCount = badgeCount;
        }

        public int getId() {
            return id;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getBadgeCount() {
            return badgeCount;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final List<View> cells = new ArrayList<>();
    private ToDoHostListener listener;
    /**
     * -1 means no tab is selected yet; when no item has the stored id, no cell is drawn as
     * selected.
     */
    private int selectedId = -1;
    /**
     * The colour of the selected cell's icon and title; unselected cells are drawn gray.
     */
    private int tintColor = Color.DKGRAY;

    public BottomNavigationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(ToDoHostListener listener) {
        this.listener = listener;
    }

    public void setTintColor(int color) {
        this.tintColor = color;
        // If this is called before setItems there are no cells yet, so refresh paints nothing; the
        // colour is applied when the cells are built.
        refresh();
    }

    public void setItems(List<Item> newItems, int selectedId) {
        items.clear();
        // A null list leaves the bar empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        // The id is stored as given, even when none of the new items has it.
        this.selectedId = selectedId;
        removeAllViews();
        cells.clear();
        for (final Item item : items) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            TextView badge = new TextView(getContext());
            badge.setGravity(Gravity.CENTER);
            // The child order (icon, title, badge) is what refresh reads back by index 0, 1 and 2;
            // changing it breaks the casts there.
            cell.addView(icon);
            cell.addView(title);
            cell.addView(badge);
            cell.setContentDescription(item.getTitle());
            // The listener field is read when the tap happens, so a listener set after setItems
            // still receives taps.
            cell.setOnClickListener(v -> {
                setSelectedTab(item.getId());
                if (listener != null) {
                    listener.onTabSelected(item.getId());
                }
            });
            // A width of 0 with weight 1 gives every cell an equal share of the bar's width.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            cells.add(cell);
        }
        refresh();
    }

    public void setSelectedTab(int id) {
        this.selectedId = id;
        refresh();
    }

    public int getSelectedTab() {
        return selectedId;
    }

    /**
     * Every item with this id gets the count; an unknown id changes nothing, but the cells are
     * still repainted.
     */
    public void setBadgeCount(int id, int count) {
        for (Item item : items) {
            if (item.getId() == id) {
                item.badgeCount = count;
            }
        }
        refresh();
    }

    private void refresh() {
        // The loop is bounded by both lists, so it stops at the shorter one.
        for (int i = 0; i < cells.size() && i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout cell = (LinearLayout) cells.get(i);
            boolean selected = item.getId() == selectedId;
            cell.setSelected(selected);
            ImageView icon = (ImageView) cell.getChildAt(0);
            TextView title = (TextView) cell.getChildAt(1);
            TextView badge = (TextView) cell.getChildAt(2);
            int color = selected ? tintColor : Color.GRAY;
            icon.setImageTintList(ColorStateList.valueOf(color));
            title.setTextColor(color);
            // Only a positive count shows: for example, 3 shows "3", while 0 or a negative count
            // hides the badge.
            badge.setText(item.getBadgeCount() > 0 ? String.valueOf(item.getBadgeCount()) : "");
            badge.setVisibility(item.getBadgeCount() > 0 ? VISIBLE : GONE);
        }
    }
}
