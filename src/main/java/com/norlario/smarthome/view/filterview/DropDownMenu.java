/*
 * Stacks a fixed-height tab strip over a body FrameLayout that holds the content view at index 0
 * and a shaded menu container above it. setMenuAdapter builds one tab and one hidden menu view per
 * adapter position, so tab i and menu child i correspond. switchMenu and close toggle their
 * selected state and visibility, and openPosition records the open menu, or -1. Because the
 * constructor adds two children itself, the child declared in XML arrives third and is moved into
 * the body after inflation.
 */
package com.norlario.smarthome.view.filterview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.view.filterview.adapter.MenuAdapter;
import com.norlario.smarthome.view.filterview.util.UIUtil;

/**
 * A strip of tabs, one per menu of its MenuAdapter, above a content view. Tapping a tab opens
 * that menu's view over the content (tapping it again, or the shaded area, closes it). The
 * content is the view declared inside this one in the layout, or else an empty one; either way it
 * gets the id mFilterContentView if it has no id of its own.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabStrip;
    private final FrameLayout body;
    private final FrameLayout menuContainer;
    private View contentView;
    private int openPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabStrip = new LinearLayout(context);
        tabStrip.setBackgroundColor(Color.WHITE);
        // 44 dp high, e.g. 132 px at density 3.0.
        addView(tabStrip, LayoutParams.MATCH_PARENT, UIUtil.dp(context, 44));
        body = new FrameLayout(context);
        // Height 0 with weight 1 lets the body take all the height the tab strip leaves.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        menuContainer = new FrameLayout(context);
        // Black at 0x88 alpha, so the content stays visible behind an open menu.
        menuContainer.setBackgroundColor(0x88000000);
        menuContainer.setVisibility(GONE);
        menuContainer.setOnClickListener(v -> close());
        body.addView(menuContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Gives getContentView an empty view until a declared child replaces it.
        setContentView(new FrameLayout(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Indices 0 and 1 are the tab strip and body added by the constructor, so index 2 is the
        // first child declared in XML; only that one is moved.
        if (getChildCount() > 2) {
            setContentView(getChildAt(2));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        // Detaches the previous content first, so the body holds one content view at a time.
        body.removeView(this.contentView);
        // A view can have only one parent; a declared child is still a child of this layout here.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (contentView.getId() == NO_ID) {
            contentView.setId(R.id.mFilterContentView);
        }
        // Index 0 keeps the content beneath the menu container so an open menu draws on top.
        body.addView(contentView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.contentView = contentView;
    }

    /** Rebuilds the tabs and their menu views from the adapter. */
    public void setMenuAdapter(MenuAdapter adapter) {
        // Closing first clears openPosition and selected state, which refer to tabs about to be
        // removed.
        close();
        tabStrip.removeAllViews();
        menuContainer.removeAllViews();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getMenuTitle(i));
            tab.setTextColor(getResources().getColorStateList(R.color.filter_text));
            // A final copy of i for the lambda.
            int position = i;
            tab.setOnClickListener(v -> switchMenu(position));
            tabStrip.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Bottom margin in pixels from the adapter, applied inside the full-size container.
            params.bottomMargin = adapter.getBottomMargin(i);
            View menu = adapter.getView(i, menuContainer);
            menu.setBackgroundColor(Color.WHITE);
            menu.setVisibility(GONE);
            menuContainer.addView(menu, params);
        }
    }

    /**
     * position counts tabs in adapter order; the label lasts until setMenuAdapter rebuilds the
     * tabs.
     */
    public void setPositionIndicatorText(int position, String text) {
        ((TextView) tabStrip.getChildAt(position)).setText(text);
    }

    private void switchMenu(int position) {
        // Tapping the open tab again gives false, so only close runs and that menu folds up.
        boolean open = position != openPosition;
        // Hides whichever menu was open, so at most one menu is visible.
        close();
        if (open) {
            openPosition = position;
            tabStrip.getChildAt(position).setSelected(true);
            menuContainer.getChildAt(position).setVisibility(VISIBLE);
            menuContainer.setVisibility(VISIBLE);
        }
    }

    public void close() {
        // Tabs share the menu views' indices because setMenuAdapter adds them in pairs.
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(false);
            menuContainer.getChildAt(i).setVisibility(GONE);
        }
        menuContainer.setVisibility(GONE);
        openPosition = -1;
    }
}
