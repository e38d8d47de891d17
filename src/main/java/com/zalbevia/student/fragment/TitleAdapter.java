/*
 * Supplies one pager title per entry of the fragment's titles list, each padded on both sides and
 * colored for its normal and selected states. A tap on a title moves the fragment's ViewPager to
 * the same index.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.util.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * One title a show order; a tap shows that order's page.
 */
class TitleAdapter extends CommonNavigatorAdapter {
    final NewShowFragment fragment;
    final double widthPerIndicator;

    TitleAdapter(NewShowFragment fragment, double widthPerIndicator) {
        this.fragment = fragment;
        this.widthPerIndicator = widthPerIndicator;
    }

    @Override
    public int getCount() {
        // The title count follows the fragment's titles list as it is when the navigator asks.
        return fragment.titles.size();
    }

    @Override
    public SimplePagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // Side padding is widthPerIndicator rounded to whole dp and then converted to pixels: 12.6
        // becomes 13 dp.
        int padding = DensityUtil.dpToPx(context, (int) Math.round(widthPerIndicator));
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(fragment.titles.get(index));
        titleView.setNormalColor(context.getResources().getColor(R.color.black_b));
        titleView.setSelectedColor(context.getResources().getColor(R.color.yellow_d));
        // The listener captures the final index, so each title moves the pager to its own page.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
