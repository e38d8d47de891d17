package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for MagicIndicator's plain title: one text colour when selected, another when not.
 */
public class SimplePagerTitleView extends TextView {

    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        // The library also sets 10 dp side padding and a single ellipsized line.
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void onSelected() {
        setSelected(true);
        setTextColor(selectedColor);
    }

    public void onDeselected() {
        setSelected(false);
        setTextColor(normalColor);
    }
}
