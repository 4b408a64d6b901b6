/*
 * A RelativeLayout that shows a horizontal strip of tabs beside a fragment container and changes
 * which fragment is visible when a tab is clicked. onFinishInflate inflates the layout and binds
 * its two views. setTabViewChild then takes the TabViewChild list and a FragmentManager and builds
 * one icon-and-label tab per child, so the style setters and setTabViewDefaultPosition must be
 * called before it. index holds the tab to show and currentTabIndex the tab last shown, and
 * showOrHide moves between them in one synchronous transaction. switchFragment can put an outside
 * fragment, tracked in mChangeFragment, in the place of tab 1, and reSetAll or
 * resetChangeFragmentInner take it out again.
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

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;

import java.util.ArrayList;
import java.util.List;

public class TabViewFour extends RelativeLayout {
    /**
     * 选中文本颜色
     */
    private int mTextViewSelColor;
    /**
     * 未选中文本颜色
     */
    private int mTextViewUnSelColor;

    /**
     * TabView高度
     */
    private int mTabViewHeight;
    /**
     * TabView宽度
     */

    private int mTabViewWidth;


    /**
     * ImageView和TextView之间的间隙
     */
    private int mImageViewTextViewMargin;
    /**
     * 文字大小
     */
    private int mTextViewSize;
    /**
     * ImageView的宽度
     */
    private int mImageViewWidth;
    /**
     * ImageView的高度
     */
    private int mImageViewHeight;

    /**
     * 文字的高度
     */
    private int mTextHeight;
    /**
     * 文字的宽度
     */
    private int mTextWidth;

    /**
     * Bound by id name in onFinishInflate; it holds one LinearLayout per tab, each with an
     * ImageView at child 0 and a TextView at child 1.
     */
    @BindView("tabview_id")
    LinearLayout tabview;
    /**
     * 开发者传入的TabViewChild
     */
    private List<TabViewChild> mTabViewChildList;
    /**
     * 开发者传入的FragmentManager
     */
    private FragmentManager mSupportFragmentManager;
    /**
     * 开发者设置的TabView初始化位置
     */
    private int mTabViewDefaultPosition=0;
    /**
     * 每个TabViewChild对应的Fragment数组
     */
    private Fragment mFragments[];
    /**
     * 当前右边布局的内容，左右2边有自己的一个对应关系
     */
    private int index=0;
    /**
     * 记录当前TabView的位置
     */
    private int currentTabIndex;

    /**
     * The outside fragment last shown by switchFragment in tab 1's place; while it is non-null,
     * reSetAll and resetChangeFragmentInner remove it and show tab 1's own fragment again.
     */
    private Fragment mChangeFragment;

    @BindView("tabview_fragment_container")
    FrameLayout mFragmentContainer;
    /**
     * Short names for the WRAP_CONTENT and MATCH_PARENT sizes; unqualified LayoutParams here is
     * the nested class inherited from RelativeLayout.
     */
    private static final int LWC = LayoutParams.WRAP_CONTENT;
    private static final int LMP = LayoutParams.MATCH_PARENT;
    private static final int RWC = LayoutParams.WRAP_CONTENT;
    private static final int RMP = LayoutParams.MATCH_PARENT;
    private Context mContext;

    private int mTabViewGravity = Gravity.LEFT;
    /**
     * Background drawable names by tab position: entry 0 for tab 0, entry 1 for tabs 1 and 2, and
     * entry 2 for tab 3; tabPressedStyle uses the same order.
     */
    private String[] tabNormalStyle = {"sy37_tab01_normal","sy37_tab23_normal","sy37_tab04_normal"};
    private String[] tabPressedStyle = {"sy37_tab01_pressed","sy37_tab23_pressed","sy37_tab04_pressed"};
    private OnTabChildClickListener onTabChildClickListener=null;

    /**
     * Called after a clicked tab has been marked selected and its fragment shown, with the tab's
     * position and its icon and label views.
     */
    public interface OnTabChildClickListener{
        public void onTabChildClick(int index, ImageView imageview, TextView textview);
    }

    /**
     * Default colors and pixel sizes are set here, before any setter can change them.
     */
    public TabViewFour(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initDefaultAttrs(context);
        initCustomAttrs(context, attrs);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the sy37_tabview layout, found by name through SqResUtil, into this view, then
        // binds tabview and mFragmentContainer by id name as TabViewFour$ViewBinder does.
        LayoutInflater.from(mContext).inflate(SqResUtil.getLayoutId("sy37_tabview",mContext), this, true);
        SqInject.bindView(this, this);
    }

    public TabViewFour(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Reads no XML attributes, so values come only from initDefaultAttrs and the setters.
     */
    private void initCustomAttrs(Context context, AttributeSet attrs) {
    }

    /**
     * 设置默认属性
     */
    private void initDefaultAttrs(Context context) {

        // The defaults are white text when selected and light gray text when not. All sizes are
        // stored in pixels, converted here from dp or sp.
        mTextViewSelColor = Color.rgb(255, 255, 255);
        mTextViewUnSelColor = Color.rgb(204, 204, 204);
        mTabViewBackgroundColor = Color.rgb(248, 248, 248);
        mTabViewHeight = TabViewUtil.dp2px(context,50);
        mTabViewWidth = TabViewUtil.dp2px(context,80);
        mImageViewTextViewMargin = TabViewUtil.dp2px(context,2);
        mTextViewSize = TabViewUtil.sp2px(context,12);
        mTextHeight = TabViewUtil.sp2px(context,20);
        mTextWidth= TabViewUtil.sp2px(context,30);
        mImageViewWidth = TabViewUtil.dp2px(context,30);
        mImageViewHeight = TabViewUtil.dp2px(context,30);
    }

    /**
     * 初始化主布局的view
     */
    private void initView(Context context) {
        // Lays the tabs out side by side and gives both views the tabview_bg drawable; a
        // NullPointerException in this block is caught and printed, so the constructor still
        // completes.
        try {
            RelativeLayout.LayoutParams relparam = new RelativeLayout.LayoutParams(RMP, RMP);
            RelativeLayout.LayoutParams relparam2 = new RelativeLayout.LayoutParams(LMP, LMP);
            tabview.setOrientation(LinearLayout.HORIZONTAL);

            //Fragment容器放在tabview右侧
            relparam.addRule(RelativeLayout.RIGHT_OF, SqResUtil.getId("tabview_id", getContext()));

            tabview.setLayoutParams(relparam2);
            tabview.setBackgroundResource(SqResUtil.getDrawableId("tabview_bg",getContext()));

            // The container fills this layout to the right of the tab strip, whose id is looked up
            // by name.
            mFragmentContainer.setLayoutParams(relparam);
            mFragmentContainer.setBackgroundResource(SqResUtil.getDrawableId("tabview_bg",getContext()));
            addView(tabview);
            addView(mFragmentContainer);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private List<Integer> unselectedIconList;

    /**
     * 初始化每个TabViewChild的View,TabViewChild是这样的一个LinearLayout，包含ImageView和TextView
     */
    private void initTabChildView() {
        // Clears the tabs from any earlier call so a new list can be set, and rebuilds
        // unselectedIconList to match.
        tabview.removeAllViews();
        unselectedIconList = new ArrayList<>();

        //设置管理Fragment，默认先显示初始位置的Fragment，如果开发者没的没写，设置默认先显示第一个Fragment
        mFragments = new Fragment[mTabViewChildList.size()];
        // mFragments[i] belongs to tab i; showOrHide hides indices 0 to 3 directly, so it needs at
        // least four entries.
        for (int i = 0; i <mFragments.length ; i++) {
            TabViewChild mTabViewChild = mTabViewChildList.get(i);
            mFragments[i] = mTabViewChild.getFragment();
        }
        // A default position outside the list falls back to fragment 0. Only this one fragment is
        // added now, replacing what the container held (an already added one stays); the others
        // are added on first click.
        if (mTabViewDefaultPosition >= mTabViewChildList.size()) {
            mSupportFragmentManager.beginTransaction().replace(SqResUtil.getId("tabview_fragment_container",mContext),mFragments[0]).show(mFragments[0]).commit();
        }else {
            mSupportFragmentManager.beginTransaction().replace(SqResUtil.getId("tabview_fragment_container",mContext), mFragments[mTabViewDefaultPosition]).show(mFragments[mTabViewDefaultPosition]).commit();
        }
        //循环创建每个TabViewChild
        for (int i = 0; i < mTabViewChildList.size(); i++) {
            TabViewChild mViewChild = mTabViewChildList.get(i);
            final LinearLayout tabChild = new LinearLayout(getContext());//新建一个LinearLayout内嵌套ImageView和Textview
            // A selected tab gets the pressed background of its position.
            if(i==currentTabIndex){
                // Position 0 uses style entry 0, position 3 uses entry 2, and positions 1 and 2
                // use entry 1; a position past 3 gets no background here. The background follows
                // currentTabIndex, while the icon and text below follow mTabViewDefaultPosition,
                // and setTabViewDefaultPosition sets both to the same value.
                if(i==0) {
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[0],mContext)));
                }else if(i==3){
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[2],mContext)));
                }else if(i ==1||i==2){
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[1],mContext)));
                }
            }else{
                if (i == 0) {
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[0],mContext)));
                }else if(i==3){
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[2],mContext)));
                }else if(i ==1||i==2){
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[1],mContext)));
                }

            }
            tabChild.setGravity(Gravity.CENTER);
            tabChild.setOrientation(LinearLayout.VERTICAL);
            // Weight 1 on every tab shares the strip's width equally, so four tabs each take a
            // quarter of it.
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LMP, LMP, 1.0F);
            childParams.gravity = Gravity.CENTER ;
            tabChild.setLayoutParams(childParams);
            //创建一个新的ImageView，用开发者设置的属性来赋值,开发者如果未设置，选择默认值
            final ImageView imageview = new ImageView(getContext());
            // The icon is mImageViewWidth by mImageViewHeight, 30dp square by default, with a 5dp
            // bottom padding between it and the label.
            LinearLayout.LayoutParams relparam = new LinearLayout.LayoutParams(mImageViewWidth,mImageViewHeight);
            relparam.gravity = Gravity.CENTER ;
            imageview.setPadding(0,0,0,TabViewUtil.dp2px(mContext,5));
            imageview.setLayoutParams(relparam);
            imageview.setImageResource(mViewChild.getImageViewUnSelIcon());
            // Kept by position so that reSetAll and resetChangeFragmentInner can restore the
            // unselected icon without going back to the TabViewChild list.
            unselectedIconList.add(mViewChild.getImageViewUnSelIcon());
            tabChild.addView(imageview);
            //创建一个新的TextView，用开发者设置的属性来赋值,开发者如果未设置，选择默认值
            final TextView textview = new TextView(getContext());
            textview.setText(mViewChild.getTextViewText());
            textview.setTextColor(mTextViewUnSelColor);
            // mTextViewSize already holds pixels from sp2px, so the size is given in PX to avoid
            // converting it a second time.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextViewSize);
            textview.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams relparam2 = new LinearLayout.LayoutParams(LMP, LWC);
            textview.setLayoutParams(relparam2);

            tabChild.addView(textview);
            tabview.addView(tabChild);
            // A final copy of i for the click listener, which cannot capture the loop variable.
            final int currentPosition = i;

            // The selected icon and color go to the default position, or to tab 0 when that
            // position is past the list; for example, with three children and position 5, tab 0 is
            // selected.
            if (mTabViewDefaultPosition >= mTabViewChildList.size()) {
                /**
                 * 初始位置超出范围时，只设定第一个为被选中状态
                 */
                if (i==0) {
                    imageview.setImageResource(mViewChild.getImageViewSelIcon());
                    textview.setText(mViewChild.getTextViewText());
                    textview.setTextColor(mTextViewSelColor);
                }
            }else {
                if (mTabViewDefaultPosition==i) {
                    imageview.setImageResource(mViewChild.getImageViewSelIcon());
                    textview.setText(mViewChild.getTextViewText());
                    textview.setTextColor(mTextViewSelColor);
                }
            }

            tabChild.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // reSetAll first gives every tab its unselected look and may show tab 1's own
                    // fragment again; the clicked tab's selected look is then applied on top.
                    reSetAll();
                    imageview.setImageResource(mViewChild.getImageViewSelIcon());
                    textview.setText(mViewChild.getTextViewText());
                    textview.setTextColor(mTextViewSelColor);
                    // This is set after reSetAll, which can set index to 1 when an outside
                    // fragment was showing, so the clicked position takes its place.
                    index = currentPosition;
                    if (currentPosition == 0) {
                        tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[0],mContext)));
                    } else if(currentPosition==3){
                        tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[2],mContext)));
                    }else if(currentPosition ==1||currentPosition==2){
                        tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[1],mContext)));
                    }
                    // Switches from the fragment at currentTabIndex to the one at index; the
                    // listener runs only after that transaction has been committed.
                    showOrHide();
                    if(onTabChildClickListener!=null){
                        onTabChildClickListener.onTabChildClick(currentPosition,imageview,textview);
                    }
                }
            });
        }
    }


    /**
     * 开发者设置TabViewChild，主要是每个TabViewChild的属性
     *
     * @param mTabViewChildList
     */
    public void setTabViewChild(List<TabViewChild> mTabViewChildList,FragmentManager supportFragmentManager) {
        this.mTabViewChildList = mTabViewChildList;
        this.mSupportFragmentManager = supportFragmentManager;
        // A default position at or past the list size is reset to 0 together with index and
        // currentTabIndex; for example, with four children, position 4 becomes 0. initTabChildView
        // reads the position, colors and sizes during this call.
        if (mTabViewDefaultPosition >= mTabViewChildList.size()) {
            index=0;
            currentTabIndex=0;
            mTabViewDefaultPosition=0;
        }
        initTabChildView();
    }
    /**
     * 设置TabView的初始位置
     *
     * @param defaultPosition
     */
    public void setTabViewDefaultPosition(int defaultPosition) {
        // Only stores the position, which takes effect when setTabViewChild builds the tabs; index
        // and currentTabIndex start from it, so the first showOrHide hides this tab's fragment.
        this.mTabViewDefaultPosition = defaultPosition;
        index = defaultPosition;
        currentTabIndex = defaultPosition;
    }
    /**
     * 遍历全部的ImageView和TextView，全部设为未选中状态，再对被点击的项进行操作
     */
    private void reSetAll() {
        // Reads back the layout built in initTabChildView, with the ImageView at child 0 and the
        // TextView at child 1; unselectedIconList is indexed by the same tab position.
        for (int i = 0; i < tabview.getChildCount(); i++) {
            LinearLayout tabChild = (LinearLayout) tabview.getChildAt(i);
            for (int j = 0; j < tabChild.getChildCount(); j++) {
                ImageView iconImageView=(ImageView)tabChild.getChildAt(0);
                TextView iconTextView=(TextView)tabChild.getChildAt(1);
                iconImageView.setImageResource(unselectedIconList.get(i));
                iconTextView.setTextColor(mTextViewUnSelColor);
            }
            // Here every tab other than 0 and 3, not only tabs 1 and 2, takes entry 1 of the
            // normal style.
            if (i == 0) {
                tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[0],mContext)));
            } else if(i==3){
                tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[2],mContext)));
            }else {
                tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[1],mContext)));
            }
        }
        // When switchFragment has put an outside fragment in place, a separate transaction removes
        // it and shows tab 1's fragment again, leaving index at 1 for the caller to overwrite.
        if (mChangeFragment != null) {
            FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
            ft.remove(mChangeFragment);
            // Each TabViewChild is asked again for its fragment, so mFragments takes whatever
            // getFragment returns now.
            for (int i = 0; i < mFragments.length; i++) {
                //重新取回每个TabViewChild的Fragment
                mFragments[i] = mTabViewChildList.get(i).getFragment();
            }
            index=1;
            if (!mFragments[index].isAdded()) {
                ft.add(SqResUtil.getId("tabview_fragment_container",mContext), mFragments[index]).show(mFragments[index]);
            }else {
                ft.show(mFragments[index]);
            }
            // executePendingTransactions first runs any earlier commit(), such as the initial
            // replace, so this transaction applies on top of it; commitNowAllowingStateLoss runs
            // it at once and is also allowed after state has been saved.
            mSupportFragmentManager.executePendingTransactions();
            ft.commitNowAllowingStateLoss();
        }
    }

    public void setOnTabChildClickListener(OnTabChildClickListener onTabChildClickListener){
        this.onTabChildClickListener = onTabChildClickListener;
    }

    /**
     * 判断是否隐藏或者显示每个Fragment
     */
    private void showOrHide() {
        // For example, with tab 0 showing and tab 2 clicked, currentTabIndex is 0 and index is 2.
        // Fragment 0 and then all four fragments are hidden, fragment 2 is added to the container
        // on first use and otherwise just shown, and currentTabIndex becomes 2.
        FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
        ft.hide(mFragments[currentTabIndex]);
        if (!mFragments[index].isAdded()) {
            ft.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).add(SqResUtil.getId("tabview_fragment_container",mContext), mFragments[index]).show(mFragments[index]);
        } else {
            ft.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]).show(mFragments[index]);
        }
        // Uses the same ordering as reSetAll, and currentTabIndex is updated only after the swap
        // has been applied.
        mSupportFragmentManager.executePendingTransactions();
        ft.commitNowAllowingStateLoss();
        currentTabIndex = index;
    }
    /**
     * 设置TabView的文本选中颜色
     *
     * @param color
     */
    public void setTextViewSelectedColor(@ColorInt int color) {
        // Read when the tabs are built and again on every click, so a change also affects later
        // selections of tabs that are already built.
        this.mTextViewSelColor = color;
    }

    /**
     * 设置TabView的文本未选中颜色
     *
     * @param color
     */
    public void setTextViewUnSelectedColor(@ColorInt int color) {
        // Used when the tabs are built and whenever reSetAll or resetChangeFragmentInner clear a
        // selection.
        this.mTextViewUnSelColor = color;
    }

    private int mTabViewBackgroundColor;

    /**
     * 设置TabView的背景颜色
     *
     * @param color
     */
    public void setTabViewBackgroundColor(@ColorInt int color) {
        this.mTabViewBackgroundColor = color;
        // Applied to the strip at once, replacing the tabview_bg drawable set in initView.
        tabview.setBackgroundColor(color);
    }

    /**
     * 设置TabView的高度
     *
     * @param height
     */
    public void setTabViewHeight(int height) {
        this.mTabViewHeight = height;
    }

    /**
     * 设置TabView的宽度
     *
     * @param width
     */

    public void setTabViewWidth(int width) {
        this.mTabViewWidth = width;
    }


    /**
     * 设置TabViewChild的Icon和文字间的间隙
     *
     * @param margin
     */
    public void setImageViewTextViewMargin(int margin) {
        this.mImageViewTextViewMargin = margin;
    }

    /**
     * 设置文字的大小
     *
     * @param size
     */
    public void setTextViewSize(int size) {
        // Takes sp and stores pixels; the value is read only when setTabViewChild builds the tabs.
        this.mTextViewSize = TabViewUtil.sp2px(getContext(),size);
    }

    /**
     * 设置Icon的宽度
     *
     * @param width
     */
    public void setImageViewWidth(int width) {
        // Read when setTabViewChild builds each icon, so it must be set before that call.
        this.mImageViewWidth = width;
    }

    /**
     * 设置Icon的高度
     *
     * @param height
     */
    public void setImageViewHeight(int height) {
        this.mImageViewHeight = height;
    }

    /**
     * 设置文字的宽度
     *
     * @param textWidth
     */
    public void setTextViewWidth(int textWidth) {
        this.mTextWidth = textWidth;
    }
    /**
     * 设置文字的高度
     *
     * @param textHeight
     */
    public void setTextViewHeight(int textHeight) {
        this.mTextHeight = textHeight;
    }

    public void setTabViewGravity(int mTabViewGravity) {
        this.mTabViewGravity = mTabViewGravity;
    }

    /**
     * With reset false, shows mFragment in the container, removes the one an earlier call showed,
     * and hides fragments 0, 2 and 3. With reset true, reselects tab 1 and brings back its own
     * fragment.
     */
    public void switchFragment(int fragId ,Fragment mFragment,boolean reset) {
        // One transaction is begun before either branch; in the reset branch,
        // resetChangeFragmentInner commits its own changes before this one is committed.
        FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!reset) {
            index=1;
            // For example, showing fragment A and then fragment B removes A in the same
            // transaction, so B takes its place; passing A again keeps it attached.
            if (mChangeFragment != null && mChangeFragment != mFragment) {
                ft.remove(mChangeFragment);
            }
            mChangeFragment = mFragment;
            if(!mFragment.isAdded()){
                ft.hide(mFragments[0]).hide(mFragments[2]).hide(mFragments[3]).add(SqResUtil.getId("tabview_fragment_container",mContext ),mFragment).show(mFragment);
            }else{
                ft.hide(mFragments[0]).hide(mFragments[2]).hide(mFragments[3]).show(mFragment);
            }
            mSupportFragmentManager.executePendingTransactions();
            ft.commitNowAllowingStateLoss();
            index=5;
        }else{
            // index is set to 1 before resetChangeFragmentInner, which selects the tab at index
            // and, when an outside fragment is tracked, shows fragment 1 itself.
            index=1;
            resetChangeFragmentInner();
            // Fragment 1 is added on first use and shown, while fragments 0, 2 and 3 are hidden.
            if (!mFragments[index].isAdded()) {
                ft.hide(mFragments[0]).hide(mFragments[2]).hide(mFragments[3]).add(SqResUtil.getId("tabview_fragment_container",mContext), mFragments[index]).show(mFragments[index]);
            }else {
                ft.hide(mFragments[0]).hide(mFragments[2]).hide(mFragments[3]).show(mFragments[index]);
            }
            mSupportFragmentManager.executePendingTransactions();
            ft.commitNowAllowingStateLoss();
        }

    }

    /**
     * Marks the tab at index as selected, using pressed style entry 1 whatever its position, and
     * marks every other tab unselected; unselected tabs other than 0 and 3 keep their current
     * background.
     */
    public void resetChangeFragmentInner() {
        // The TabViewChild at index supplies the selected icon and text, so callers set index
        // first, as switchFragment sets it to 1.
        TabViewChild mTabViewChild=mTabViewChildList.get(index);
        for (int i = 0; i < tabview.getChildCount(); i++) {
            LinearLayout tabChild = (LinearLayout) tabview.getChildAt(i);
            for (int j = 0; j < tabChild.getChildCount(); j++) {
                ImageView iconImageView=(ImageView)tabChild.getChildAt(0);
                TextView iconTextView=(TextView)tabChild.getChildAt(1);
                if(i==index){
                    iconImageView.setImageResource(mTabViewChild.getImageViewSelIcon());
                    iconTextView.setText(mTabViewChild.getTextViewText());
                    iconTextView.setTextColor(mTextViewSelColor);
                    tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabPressedStyle[1],mContext)));
                }else{
                    iconImageView.setImageResource(unselectedIconList.get(i));
                    iconTextView.setTextColor(mTextViewUnSelColor);
                    if (i == 0) {
                        tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[0],mContext)));
                    }else if(i==3){
                        tabChild.setBackground(mContext.getResources().getDrawable(SqResUtil.getDrawableId(tabNormalStyle[2],mContext)));
                    }
                }

            }
        }
        // Performs the same restore as reSetAll, except that the outside fragment is also hidden
        // before it is removed and fragments 0, 2 and 3 are left as they are.
        if (mChangeFragment != null) {
            FragmentTransaction ft = mSupportFragmentManager.beginTransaction();
            ft.remove(mChangeFragment);
            for (int i = 0; i < mFragments.length; i++) {
                //重新取回每个TabViewChild的Fragment
                mFragments[i] = mTabViewChildList.get(i).getFragment();
            }
            index =1;
            if (!mFragments[index].isAdded()) {
                ft.hide(mChangeFragment).add(SqResUtil.getId("tabview_fragment_container",mContext), mFragments[index]).show(mFragments[index]);
            }else {
                ft.hide(mChangeFragment).show(mFragments[index]);
            }
            mSupportFragmentManager.executePendingTransactions();
            ft.commitNowAllowingStateLoss();
        }
    }

}
