/*
 * A tab strip plus one fragment container for the user center. setTabViewChild builds a clickable
 * child for each TabViewChild, styles them and adds the default tab's root fragment. Tab clicks
 * and switchFragment then keep the selected index, the fragment on screen and the optional
 * sub-page in step. Root fragments are hidden and shown, so they stay alive; a sub-page is removed
 * when another page replaces it or a tab is chosen. onFinishInflate must have run first, since it
 * finds the strip and the container.
 */
package com.privoza.login.ui.fragmentTab.TabView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sq.sdk.tool.util.SqResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心的标签栏（tabview_id）和页面容器（tabview_fragment_container）。
 * 每个 TabViewChild 对应一个根页面；switchFragment 可在某个标签下展示子页面，或回到标签的根页面。
 */
public class TabView extends RelativeLayout {

    /**
     * 选中文本颜色
     */
    private int mTextViewSelColor = Color.rgb(255, 255, 255);
    /**
     * 未选中文本颜色
     */
    private int mTextViewUnSelColor = Color.rgb(204, 204, 204);

    private LinearLayout tabview;
    private FrameLayout mFragmentContainer;
    private Context mContext;

    /**
     * Replaced by setTabViewChild. refreshTabStyle reads it by child position, so it must match
     * the strip's children one to one.
     */
    private List<TabViewChild> mTabViewChildList = new ArrayList<>();
    private FragmentManager mSupportFragmentManager;
    private int mTabViewDefaultPosition = 0;
    /**
     * 当前选中的标签
     */
    private int currentTabIndex;
    /**
     * 当前展示在容器中的页面
     */
    private Fragment mShownFragment;
    /**
     * 标签下打开的子页面，回到根页面或点击标签时移除
     */
    private Fragment mChangeFragment;

    /**
     * 标签背景：首个、中间、末个
     */
    private String[] tabNormalStyle = {"sy37_tab01_normal", "sy37_tab23_normal", "sy37_tab04_normal"};
    private String[] tabPressedStyle = {"sy37_tab01_pressed", "sy37_tab23_pressed", "sy37_tab04_pressed"};

    private OnTabChildClickListener onTabChildClickListener;

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView imageview, TextView textview);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with this view as parent and attach set to true, so the returned view is this
        // TabView and the lookups search its inflated children.
        View view = LayoutInflater.from(mContext).inflate(SqResUtil.getLayoutId("sy37_tabview", mContext), this, true);
        tabview = view.findViewById(SqResUtil.getId("tabview_id", mContext));
        mFragmentContainer = view.findViewById(SqResUtil.getId("tabview_fragment_container", mContext));
    }

    /**
     * 设置初始选中的标签，需在 setTabViewChild 之前调用
     */
    public void setTabViewDefaultPosition(int defaultPosition) {
        mTabViewDefaultPosition = defaultPosition;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener onTabChildClickListener) {
        this.onTabChildClickListener = onTabChildClickListener;
    }

    /**
     * 创建标签并展示初始标签的根页面，超出范围的初始位置按0处理
     */
    public void setTabViewChild(List<TabViewChild> tabViewChildList, FragmentManager supportFragmentManager) {
        mTabViewChildList = tabViewChildList;
        mSupportFragmentManager = supportFragmentManager;
        // A default of 3 with three tabs falls back to 0; an empty list throws at the get below.
        if (mTabViewDefaultPosition < 0 || mTabViewDefaultPosition >= tabViewChildList.size()) {
            mTabViewDefaultPosition = 0;
        }
        currentTabIndex = mTabViewDefaultPosition;
        // Clearing first lets the method run again without doubling the tabs.
        tabview.removeAllViews();
        for (int i = 0; i < tabViewChildList.size(); i++) {
            tabview.addView(createTabChildView(i, tabViewChildList.get(i)));
        }
        refreshTabStyle();

        Fragment fragment = tabViewChildList.get(currentTabIndex).getFragment();
        mSupportFragmentManager.beginTransaction()
                .add(mFragmentContainer.getId(), fragment)
                .commitAllowingStateLoss();
        mShownFragment = fragment;
    }

    private View createTabChildView(final int position, TabViewChild child) {
        LinearLayout tabChild = new LinearLayout(mContext);
        tabChild.setGravity(Gravity.CENTER);
        tabChild.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 gives every tab an equal share of the strip.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0F);
        tabChild.setLayoutParams(childParams);

        final ImageView imageview = new ImageView(mContext);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(TabViewUtil.dp2px(mContext, 30), TabViewUtil.dp2px(mContext, 30));
        iconParams.gravity = Gravity.CENTER;
        imageview.setLayoutParams(iconParams);
        imageview.setPadding(0, 0, 0, TabViewUtil.dp2px(mContext, 5));
        tabChild.addView(imageview);

        final TextView textview = new TextView(mContext);
        textview.setText(child.getTextViewText());
        // sp2px already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it
        // twice.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabViewUtil.sp2px(mContext, 12));
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        textview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabChild.addView(textview);

        tabChild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is looked up in the current list at click time. Choosing a tab
                // always drops any open sub-page and returns to that tab's root.
                showTab(position, mTabViewChildList.get(position).getFragment());
                if (onTabChildClickListener != null) {
                    onTabChildClickListener.onTabChildClick(position, imageview, textview);
                }
            }
        });
        return tabChild;
    }

    /**
     * @param tabIndex  页面所属的标签
     * @param mFragment 要展示的页面
     * @param reset     false：在该标签下打开子页面；true：移除子页面，回到该标签并展示 mFragment（标签的根页面）
     */
    public void switchFragment(int tabIndex, Fragment mFragment, boolean reset) {
        if (reset) {
            showTab(tabIndex, mFragment);
            return;
        }
        // Runs queued transactions so isAdded below sees the earlier asynchronous add.
        mSupportFragmentManager.executePendingTransactions();
        FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
        // An earlier sub-page is removed, not hidden, so at most one sub-page exists at a time;
        // reopening the same instance keeps it.
        if (mChangeFragment != null && mChangeFragment != mFragment) {
            ft.remove(mChangeFragment);
        }
        // A root on screen is hidden to keep its state. The check skips it when it is the sub-page
        // being removed or the fragment about to be shown.
        if (mShownFragment != null && mShownFragment != mChangeFragment && mShownFragment != mFragment) {
            ft.hide(mShownFragment);
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment);
        } else {
            ft.add(mFragmentContainer.getId(), mFragment);
        }
        // Commits synchronously, so the fields set below match the fragment manager as soon as
        // this returns.
        ft.commitNowAllowingStateLoss();
        // Example: on tab 1 with root R shown, switchFragment(1, S, false) hides R, adds S and
        // sets both fields to S. A later switchFragment(1, R, true) removes S and shows R again.
        mChangeFragment = mFragment;
        mShownFragment = mFragment;
        currentTabIndex = tabIndex;
        refreshTabStyle();
    }

    /**
     * 选中标签并展示页面，同时移除已打开的子页面
     */
    private void showTab(int tabIndex, Fragment fragment) {
        mSupportFragmentManager.executePendingTransactions();
        FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
        if (mChangeFragment != null && mChangeFragment != fragment) {
            ft.remove(mChangeFragment);
        }
        if (mShownFragment != null && mShownFragment != mChangeFragment && mShownFragment != fragment) {
            ft.hide(mShownFragment);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(mFragmentContainer.getId(), fragment);
        }
        ft.commitNowAllowingStateLoss();
        // No sub-page is left once a tab has been chosen.
        mChangeFragment = null;
        mShownFragment = fragment;
        currentTabIndex = tabIndex;
        refreshTabStyle();
    }

    /**
     * 按当前选中的标签刷新图标、文字颜色和背景
     */
    private void refreshTabStyle() {
        int count = tabview.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout tabChild = (LinearLayout) tabview.getChildAt(i);
            // Relies on createTabChildView adding the icon first and the text second.
            ImageView imageView = (ImageView) tabChild.getChildAt(0);
            TextView textView = (TextView) tabChild.getChildAt(1);
            TabViewChild child = mTabViewChildList.get(i);
            boolean selected = i == currentTabIndex;
            // The first tab uses style 0, the last uses 2 and the others 1. With a single tab, i
            // is 0, so style 0 wins.
            int style = i == 0 ? 0 : (i == count - 1 ? 2 : 1);
            imageView.setImageResource(selected ? child.getImageViewSelIcon() : child.getImageViewUnSelIcon());
            textView.setTextColor(selected ? mTextViewSelColor : mTextViewUnSelColor);
            // Drawables are resolved by name at run time from tabNormalStyle or tabPressedStyle.
            tabChild.setBackgroundResource(SqResUtil.getDrawableId(selected ? tabPressedStyle[style] : tabNormalStyle[style], mContext));
        }
    }
}
