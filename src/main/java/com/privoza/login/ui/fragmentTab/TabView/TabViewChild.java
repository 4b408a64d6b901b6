/*
 * Plain holder for one tab: its selected and unselected icon values, its label text and its root
 * Fragment. Only the Fragment can change after construction, through setFragment, so a tab can get
 * a new root page while its icons and text stay fixed.
 */
package com.privoza.login.ui.fragmentTab.TabView;

import androidx.fragment.app.Fragment;

/**
 * TabView 的一个标签：选中/未选中图标、文字及对应的根页面
 */
public class TabViewChild {

    private int imageViewSelIcon;
    private int imageViewUnSelIcon;
    private String textViewText;
    private Fragment mFragment;

    public TabViewChild(int imageViewSelIcon, int imageViewUnSelIcon, String textViewText, Fragment mFragment) {
        this.imageViewSelIcon = imageViewSelIcon;
        this.imageViewUnSelIcon = imageViewUnSelIcon;
        this.textViewText = textViewText;
        this.mFragment = mFragment;
    }

    public int getImageViewSelIcon() {
        return imageViewSelIcon;
    }

    public int getImageViewUnSelIcon() {
        return imageViewUnSelIcon;
    }

    public String getTextViewText() {
        return textViewText;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /**
     * Replaces the page that getFragment returns from now on.
     */
    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
