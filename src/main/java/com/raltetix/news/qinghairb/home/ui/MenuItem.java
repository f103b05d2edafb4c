/*
 * Holds one drawer entry. Every field is fixed at construction except unread, which the drawer can
 * switch to show or hide the dot. Equality and hash use only the title. Two entries with the same
 * title therefore count as one in sets and list lookups, whatever their icon, visibility or order.
 */
package com.raltetix.news.qinghairb.home.ui;

import android.graphics.drawable.Drawable;

/**
 * An entry of the left drawer's menu (NavigationDrawerFragment), from the config's home_left_name
 * list ("title,key,visible,order"): its title and icon, whether it shows, its place, and whether it
 * has something unread (a red dot).
 */
public class MenuItem {
    private final String title;
    private final Drawable icon;
    private final String iconName;
    private final boolean visible;
    private final int order;
    /**
     * The only mutable field, changed through setUnread.
     */
    private boolean unread;

    public MenuItem(String title, Drawable icon, String iconName, boolean visible, int order, boolean unread) {
        this.title = title;
        this.icon = icon;
        this.iconName = iconName;
        this.visible = visible;
        this.order = order;
        this.unread = unread;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOrder() {
        return order;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Whether the title holds text (the drawer finds entries by the names of its config). */
    public boolean contains(String text) {
        // Matches a substring: text "Scan" matches the title "Scan code". A null title or null
        // text gives false.
        return title != null && text != null && title.contains(text);
    }

    /** Entries are the same entry when their titles are. */
    @Override
    public boolean equals(Object other) {
        // Only the title is compared. An entry whose title is null equals no entry, itself
        // included.
        return other instanceof MenuItem && title != null && title.equals(((MenuItem) other).title);
    }

    @Override
    public int hashCode() {
        // A null title hashes to 0. Equal titles give equal hashes, which matches equals.
        return title == null ? 0 : title.hashCode();
    }
}
