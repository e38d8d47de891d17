package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Stand-in for MagicIndicator's navigator adapter: the titles of the strip.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract SimplePagerTitleView getTitleView(Context context, int index);
}
