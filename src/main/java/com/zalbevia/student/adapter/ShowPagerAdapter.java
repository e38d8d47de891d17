package com.zalbevia.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalbevia.student.fragment.ShowListFragment;

import java.util.List;

/**
 * One show list a title, in the title's order. A page that leaves the pager is destroyed, so
 * that it registers on the bus afresh when it comes back.
 */
public class ShowPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> titles;

    public ShowPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return ShowListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
