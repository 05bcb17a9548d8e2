/*
 * Hosts the live section: a ViewPager of tab pages built by LiveTabManager, switched by two radio
 * buttons in a title bar whose shape and visible buttons come from string resources.
 * onPageSelected checks the matching radio button and onCheckedChanged moves the pager, which
 * keeps the two in step. The current page is refreshed when the view is created, and again on
 * resume after more than a minute away. Login and publish results in onActivityResult refresh the
 * tabs or the first page.
 */
package com.veldania.souyue.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.LiveHttpResponse;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.MineLiveActivity;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.LiveShareHelper;

import callback.LiveTabCallback;

import support.LiveTabManager;
import support.UserInfoProvider;

/**
 * 直播 fragment
 */
public class HomeNewLiveFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, LiveTabCallback

{
  private boolean showGoBack;
  private ViewPager viewPager;
  private RadioGroup tabGroup;
  private View goBackView;
  private View myLiveView;

  private LiveTabManager tabManager;
  private LiveTabManager.LiveTabPagerAdapter tabAdapter;
  /**
   * Set after a login result, so that onViewCreated skips its own tabManager.refresh.
   */
  private boolean loginPending;

  /**
   * Index of the last selected pager page, updated only by onPageSelected; used to find the
   * fragment to refresh.
   */
  public int currentPage;

  //上一次自动刷新当前页的时间点
  private long lastSelectTime = 0;
  //上一次离开当前Fragment的时间点
  private long lastPauseTime = 0;

  /**
   * The arguments hold no SHOW_GOBACK entry, so the back button stays hidden unless a caller adds
   * one.
   */
  public static HomeNewLiveFragment newInstance() {
      final HomeNewLiveFragment fragment = new HomeNewLiveFragment();
    final Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_new_livelist, container, false);
    goBackView = view.findViewById(R.id.goBack);

    myLiveView = view.findViewById(R.id.go_my_live);
    viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    tabGroup = (RadioGroup) view.findViewById(R.id.live_group);

    // getBoolean returns false when the key is absent; the arguments must be non-null, which
    // newInstance ensures.
    showGoBack = getArguments().getBoolean("SHOW_GOBACK");
    goBackView.setVisibility(showGoBack ? View.VISIBLE : View.GONE);

    view.findViewById(R.id.go_live_search).setOnClickListener(this);

    // 添加背景颜色
    RadioButton newType = (RadioButton) view.findViewById(R.id.live_new_tab);
    RadioButton oldType = (RadioButton) view.findViewById(R.id.live_review_tab);
    // 创建rg背景
    GradientDrawable gradientDrawable = null;
    // 创建新旧直播btn背景
    StateListDrawable newStateDrawable = null;
    StateListDrawable oldStateDrawable = null;
    // live_head_style picks the tab shape. "0" gives a rounded group and rounded buttons (radius
    // 100), "1" gives square ones (radius 0), and "2" gives a rounded group whose two buttons take
    // the radius pair in opposite orders, (0, 100) and (100, 0). Any other value leaves all three
    // drawables null, so the setBackground calls below clear the backgrounds.
    if (getString(R.string.live_head_style).equals("0")) {
      gradientDrawable = DrawableUtils.createRoundRect(DrawableUtils.accentColor(getContext()), DrawableUtils.getThemeColor(getContext()), 100);
      newStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 100,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));
      oldStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 100,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));

    } else if (getString(R.string.live_head_style).equals("1")) {
      gradientDrawable = DrawableUtils.createRoundRect(DrawableUtils.accentColor(getContext()), DrawableUtils.getThemeColor(getContext()), 0);
      newStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 0,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));
      oldStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 0,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));
    } else if (getString(R.string.live_head_style).equals("2")) {
      gradientDrawable = DrawableUtils.createRoundRect(DrawableUtils.accentColor(getContext()), DrawableUtils.getThemeColor(getContext()), 100);
      newStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 0, 100,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));
      oldStateDrawable = DrawableUtils.createStateDrawable(getContext(),
              Color.WHITE,
              R.drawable.host_leave, 100, 0,
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.getThemeColor(getContext()));
    }

    // 设置最上方rg的背景
    tabGroup.setBackground(gradientDrawable);
    // 设置新旧直播button背景
    newType.setBackground(newStateDrawable);
    oldType.setBackground(oldStateDrawable);

      // Both buttons get the same text color state list, built from the theme and accent colors.
      newType.setTextColor(DrawableUtils.createTextColorStates(
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.accentColor(getContext()),
              DrawableUtils.accentColor(getContext())));

      oldType.setTextColor(DrawableUtils.createTextColorStates(
              DrawableUtils.getThemeColor(getContext()),
              DrawableUtils.accentColor(getContext()),
              DrawableUtils.accentColor(getContext())));


    RelativeLayout titlebar = (RelativeLayout) view.findViewById(R.id.self_create_titlebar);
    titlebar.setBackgroundColor(Color.parseColor(getString(R.string.titlebar_bg_color)));


    newType.setText(getString(R.string.live_value));
    oldType.setText(getString(R.string.live_appearance));





    // 人气直播不显示，只显示最新直播的title
    if (getString(R.string.wantlive_show).equals("1")) {
      // With wantlive_show set to "1" only the new-live tab remains: the review tab is hidden, and
      // the other shows as plain themed 18sp text with no backgrounds.
      oldType.setVisibility(View.GONE);
      newType.setBackground(null);
      tabGroup.setBackground(null);
      newType.setTextColor(DrawableUtils.getThemeColor(getContext()));
      newType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    // 我想直播按钮是否显示
    ImageView wantLiveView = (ImageView) view.findViewById(R.id.dpsy_want_live);

    wantLiveView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Publishing needs a logged-in account and passes the current avatar; otherwise the user
        // is sent to login.
        if (LiveAccount.isLogin()) {
            PublishLiveActivity.invoke(activity, MySelfInfo.getInstance().getAvatar());
          LiveShareHelper.onPublishLive(activity);
        } else {
            UserInfoProvider.gotoLogin(activity);
        }
      }
    });

    // A dpsy_wantlive value of "0" hides the publish button; any other value keeps it.
    if (getString(R.string.dpsy_wantlive).equals("0")) {
        wantLiveView.setVisibility(View.GONE);
    }

    // goBackView must be an ImageButton in the layout for this cast to succeed.
    DrawableUtils.setImageButtonSelector(getContext(), (ImageButton) goBackView, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    goBackView.setOnClickListener(this);
    myLiveView.setOnClickListener(this);
    viewPager.setOnPageChangeListener(this);
    tabGroup.setOnCheckedChangeListener(this);

    tabManager = new LiveTabManager((FragmentActivity) activity);
    tabManager.init();

    // wantlive_show must be an integer string or parseInt throws; the same value decided above
    // whether the review tab shows.
    int wantLiveValue = Integer.parseInt(getString(R.string.wantlive_show));


    tabAdapter = tabManager.createAdapter(wantLiveValue);

    viewPager.setAdapter(tabAdapter);

    tabManager.setCallback(this);
    // A logged-in account without permission refreshes the tabs, unless a login result has already
    // triggered a refresh.
    if ((LiveAccount.isLogin() && !LiveAccount.hasPermission()) && !loginPending && tabManager != null) {
      tabManager.refresh();
    }

    // lastSelectTime starts at 0, so the first view creation always refreshes; after that, a
    // repeat within 200 ms is skipped. A new-list page is auto-refreshed, while a value-list page
    // only finishes its refresh if idle.
    if ((System.currentTimeMillis() - lastSelectTime) > 200 && tabAdapter != null) {
      Fragment fragment = tabAdapter.getFragment(viewPager.getCurrentItem());
      if (fragment != null) {
        if (fragment instanceof LiveNewListFragment) {
          ((LiveNewListFragment) fragment).autoRefresh();
        } else if (fragment instanceof LiveValueListFragment) {
          ((LiveValueListFragment) fragment).finishRefreshIfIdle();
        }
        lastSelectTime = System.currentTimeMillis();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
      /**
       * 如果当前离开页面超过1分钟就刷新一下列表
       */
    if (lastPauseTime != 0) {
      if ((System.currentTimeMillis() - lastPauseTime) > 60000) {
          Fragment fragment = tabAdapter.getFragment(currentPage);
        if (fragment instanceof LiveNewListFragment) {
          ((LiveNewListFragment) fragment).refresh(true);
        } else if (fragment instanceof LiveValueListFragment) {
          ((LiveValueListFragment) fragment).finishRefresh(true);
        }
      }
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 登录返回后检查是否认证
    if ((requestCode == 10011) && (LiveAccount.isLogin())) {
      tabManager.setLoggedIn(true);
      tabManager.refresh();
      loginPending = true;
    } else if (requestCode == 10012) {
      if (resultCode == 3) {
          Fragment fragmentAt = tabAdapter.getFragment(currentPage);
        if ((currentPage == 0) && (fragmentAt instanceof LiveValueListFragment)) {
          ((LiveValueListFragment) fragmentAt).finishRefreshIfIdle();
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    lastPauseTime = System.currentTimeMillis();
  }

  @Override
  public void onClick(View v) {
    // Buttons are told apart by view id, so the goBack, go_my_live and go_live_search ids must all
    // differ.
    int id = v.getId();
    if (id == myLiveView.getId()) {
      if (LiveAccount.isLogin()) {
          MineLiveActivity.invoke(activity);
      } else {
          UserInfoProvider.gotoLogin(activity);
      }
    } else if (id == goBackView.getId()) {
        activity.finish();
    } else if (id == R.id.go_live_search) {

      LiveHttpResponse.getInstance().openSearch(activity);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
      // Page 0 checks the new-live tab, and every other page checks the review tab.
      currentPage = position;
    if (position == 0) {
      tabGroup.check(R.id.live_new_tab);
    } else {
      tabGroup.check(R.id.live_review_tab);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The radio buttons map to pages 0 and 2. RadioGroup calls back only when the checked id
    // changes, so re-checking the tab that is already checked in onPageSelected does not move the
    // pager again.
    int id = group.getCheckedRadioButtonId();
    if (id == R.id.live_new_tab) {
      viewPager.setCurrentItem(0);
    } else if (id == R.id.live_review_tab) {
      viewPager.setCurrentItem(2);
    }
  }
}
