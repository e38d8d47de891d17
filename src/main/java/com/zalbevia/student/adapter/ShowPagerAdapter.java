package com.zalbevia.student.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevia.student.fragment.ShowListFragment;

import java.util.List;

/**
 * One show list a title, in the title's order.
 */
public class ShowPagerAdapter extends FragmentPagerAdapter {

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
