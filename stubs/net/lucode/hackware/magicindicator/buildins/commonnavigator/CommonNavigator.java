package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Stand-in for MagicIndicator's common navigator: a scrolling row of the adapter's titles, the
 * selected one marked.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    private boolean enablePivotScroll;

    public CommonNavigator(Context context) {
        super(context);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        titleContainer = new LinearLayout(context);
        scrollView.addView(titleContainer);
        addView(scrollView);
    }

    public void setLeftPadding(int padding) {
        titleContainer.setPadding(padding, 0, titleContainer.getPaddingRight(), 0);
    }

    public void setRightPadding(int padding) {
        titleContainer.setPadding(titleContainer.getPaddingLeft(), 0, padding, 0);
    }

    /**
     * When on, the selected title is scrolled to the middle.
     */
    public void setEnablePivotScroll(boolean enable) {
        enablePivotScroll = enable;
    }

    /**
     * No indicator is drawn here, unlike the library, whose adapter also supplies one.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titleContainer.addView(adapter.getTitleView(getContext(), i));
        }
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            // The library accepts any IPagerTitleView; here another title type makes this cast
            // throw.
            SimplePagerTitleView title = (SimplePagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected();
                if (enablePivotScroll) {
                    ((HorizontalScrollView) titleContainer.getParent()).smoothScrollTo(
                            title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0);
                }
            } else {
                title.onDeselected();
            }
        }
    }
}
