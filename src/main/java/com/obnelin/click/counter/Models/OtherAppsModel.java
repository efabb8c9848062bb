package com.obnelin.click.counter.Models;

/**
 * One row of OtherAppsAdapter: an app's texts, its package name and the address of its icon.
 */
public class OtherAppsModel {

    private String title;
    private String subtitle;
    private String button;
    private String packageName;
    private String icon;

    /**
     * Stores the values as given. Nothing is checked, so any of them may be null.
     */
    public OtherAppsModel(String title, String subtitle, String button, String packageName, String icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.button = button;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getButton() { return button; }

    public String getPackageName() { return packageName; }

    public String getIcon() { return icon; }

}
