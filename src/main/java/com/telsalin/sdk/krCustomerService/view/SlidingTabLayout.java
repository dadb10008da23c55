/*
 * A horizontal LinearLayout that builds one TextView tab for each entry in titles and paints a bar
 * under the current tab. notifyDataSetChanged rebuilds the tabs and must run after titles and
 * viewPager are set, while updateTabs recolours the tabs and redraws the bar. The pager's current
 * item decides which tab is selected, and a tab click sets that item. The class never registers
 * itself with viewPager, so the owner must add it as an OnPageChangeListener for the selection to
 * follow swipes.
 */
package com.telsalin.sdk.krCustomerService.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of the feedback centre: one tab a title, the current page's tab coloured and
 * underlined; a tab click turns the pager to its page.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public List<String> titles = new ArrayList<>();
    public int selectColor = Color.BLACK;
    public int unselectColor = Color.GRAY;
    public boolean tabSpaceEqual;
    public final Paint indicatorPaint = new Paint();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator bar would never be
        // drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.BLACK);
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        // Applies the new colour to the tabs that already exist.
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabSpaceEqual(boolean equal) {
        // Read only in notifyDataSetChanged, so the new spacing shows only after the tabs are
        // rebuilt.
        tabSpaceEqual = equal;
    }

    /**
     * Makes one tab for each title
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        // 16 dp converted to pixels: density 2.0 gives 32 px, and the int cast drops fractions, so
        // density 1.33 gives 21 px rather than 21.28.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // A final copy of i for the listener, so each tab keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager must be set by the time a tab is clicked, or this throws
                    // NullPointerException.
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip equally among all tabs; otherwise each tab is
            // as wide as its text plus padding.
            addView(tab, tabSpaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void updateTabs() {
        // Without a pager the first tab counts as selected; tab i matches page i because tabs are
        // added in title order.
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? selectColor : unselectColor);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null when the index has no tab, for example before
        // notifyDataSetChanged or when there are fewer titles than pages, and the null check then
        // skips the bar.
        View tab = getChildAt(viewPager == null ? 0 : viewPager.getCurrentItem());
        if (tab != null) {
            // A 3 dp bar along the bottom edge, spanning the tab's own left and right edges; at
            // density 3.0 it is 9 px tall.
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection changes are acted on and the scroll offset is ignored, so the bar jumps
        // to the new tab rather than sliding.
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
