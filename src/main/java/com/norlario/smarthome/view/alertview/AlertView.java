package com.norlario.smarthome.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norlario.smarthome.R;

/**
 * A dialog with an optional title and message, optional extra views and a vertical list of
 * buttons: destructive items first, then the others, then cancel. ActionSheet sits at the bottom
 * of the screen, Alert in the centre. A button press dismisses the dialog and reports this
 * AlertView and the button's position (destructive and others numbered from 0, cancel -1).
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final View content;
    private final ViewGroup extViews;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_alertview, null);
        content = root.findViewById(R.id.loAlertContent);
        extViews = root.findViewById(R.id.loAlertExt);
        setText(root.findViewById(R.id.tvAlertTitle), title);
        setText(root.findViewById(R.id.tvAlertMsg), msg);
        ViewGroup buttons = root.findViewById(R.id.loAlertButtons);
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                addButton(buttons, item, R.color.alertview_destructive, position++, onItemClickListener);
            }
        }
        if (others != null) {
            for (String item : others) {
                addButton(buttons, item, R.color.colorPrimary, position++, onItemClickListener);
            }
        }
        if (cancel != null) {
            addButton(buttons, cancel, R.color.alertview_cancel, CANCELPOSITION, onItemClickListener);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void addButton(ViewGroup buttons, String text, int color, int position, OnItemClickListener listener) {
        TextView button = (TextView) LayoutInflater.from(buttons.getContext())
                .inflate(R.layout.item_alertbutton, buttons, false);
        button.setText(text);
        button.setTextColor(buttons.getResources().getColor(color));
        button.setOnClickListener(v -> {
            dismiss();
            listener.onItemClick(this, position);
        });
        buttons.addView(button);
    }

    public AlertView addExtView(View extView) {
        extViews.addView(extView);
        return this;
    }

    /** Lifts the dialog's panel by the given number of pixels, e.g. above the soft keyboard. */
    public void setMarginBottom(int marginBottom) {
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin = marginBottom;
        content.requestLayout();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
