/*
 * Home-screen show page: four fixed tab titles drive a ViewPager of child fragments and a
 * MagicIndicator strip bound to it. onCreateView first fills the titles and computes a screen
 * padding. It then builds the pager adapter and a navigator whose left and right padding come from
 * that value, so the two steps must run in that order.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.adapter.ShowPagerAdapter;
import com.zalbevia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 首页新秀场的fragment
 */

public class NewShowFragment extends BaseFragment {

    TabActivity tabActivity;
    ShowPagerAdapter pagerAdapter;
    ViewPager viewPager;
    MagicIndicator indicator;


    int padding = 0;
    List<String> titles = new ArrayList<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a TabActivity; any other activity makes this cast throw.
        tabActivity = (TabActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_new_show, null);


        initTitles();//初始化标题

        // Must follow initTitles, because the navigator padding and the adapters use the titles
        // and padding it sets.
        initViews(view);//初始化view

        return view;
    }

    /**
     * 初始化标题
     */

    private void initTitles() {

        // The view may be made again for the same fragment: the titles start afresh.
        this.titles.clear();
        this.titles.add("推荐");
        this.titles.add("最新");
        this.titles.add("最热");
        this.titles.add("最优");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        padding = DensityUtil.getScreenPadding(tabActivity, dm.widthPixels);
    }


    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.show_viewpager);
        indicator = (MagicIndicator) view.findViewById(R.id.show_indicator);
        // The child fragment manager makes the pages nested fragments of this one.
        pagerAdapter = new ShowPagerAdapter(getChildFragmentManager(), this.titles);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator navigator = new CommonNavigator(tabActivity);
        // For example, a padding of 372 gives (372 - 112) / 26.0 = 10.0, rounded to 10 dp and
        // converted to pixels for each side; a padding below 112 makes it negative.
        double widthPerIndicator = (padding - 112) / 26.0;

        navigator.setRightPadding(DensityUtil.dpToPx(tabActivity, (int) Math.round(widthPerIndicator)));

        navigator.setLeftPadding(DensityUtil.dpToPx(tabActivity, (int) Math.round(widthPerIndicator)));

        navigator.setEnablePivotScroll(false);

        navigator.setAdapter(new TitleAdapter(this, widthPerIndicator));

        indicator.setNavigator(navigator);

        // Links the pager's scroll and page-change events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);

    }

}
