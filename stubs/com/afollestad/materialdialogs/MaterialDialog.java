/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog (the old Builder / Callback / ListCallback
 * API), written for this project from its callers. A real android.app.Dialog: a title, a message, a
 * custom view or a single-choice list, and a button bar whose taps call the Callback, then dismiss.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface Callback {
        void onPositive(MaterialDialog dialog);

        void onNegative(MaterialDialog dialog);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final LinearLayout buttonBar;
    /**
     * One slot per value of this stub's DialogAction, which has only POSITIVE and NEGATIVE, unlike
     * the library, whose DialogAction also has NEUTRAL, so no neutral button can be added here.
     */
    private final Button[] buttons = new Button[DialogAction.values().length];
    final ListView listView;
    private final View customView;
    private Callback callback;
    private ListCallback listCallback;
    private CharSequence[] items;

    /**
     * The stub builds title, content, custom view, list and button bar in code with fixed sizes;
     * the library inflates its own themed layouts, so the look and the dialog's internal views
     * differ from the real dialog.
     */
    MaterialDialog(Context context, CharSequence title, Alignment titleAlignment, CharSequence content,
                   View customView, ListAdapter adapter) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.customView = customView;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(24);
        root.setPadding(pad, pad, pad, dp(8));
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(titleAlignment != null ? titleAlignment.gravity : Gravity.START);
            titleView.setPadding(0, 0, 0, dp(16));
            root.addView(titleView);
        }
        if (content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(contentView);
        }
        if (customView != null) {
            root.addView(customView);
        }
        if (adapter != null) {
            listView = new ListView(context);
            listView.setAdapter(adapter);
            root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            listView = null;
        }
        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(0, dp(16), 0, 0);
        root.addView(buttonBar);
        setContentView(root);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    void addButton(final DialogAction which, CharSequence text, Integer color) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(which);
            }
        });
        buttons[which.ordinal()] = button;
        // the negative button stands left of the positive one
        buttonBar.addView(button, which == DialogAction.NEGATIVE ? 0 : buttonBar.getChildCount());
    }

    /** Called when a button is tapped: hands the choice to the callbacks, then closes the dialog. */
    void onButton(DialogAction which) {
        if (which == DialogAction.POSITIVE && listCallback != null) {
            int selected = listView.getCheckedItemPosition();
            if (selected != ListView.INVALID_POSITION) {
                View itemView = listView.getChildAt(selected - listView.getFirstVisiblePosition());
                listCallback.onSelection(this, itemView, selected, items[selected]);
            }
        }
        if (callback != null) {
            if (which == DialogAction.POSITIVE) {
                callback.onPositive(this);
            } else {
                callback.onNegative(this);
            }
        }
        dismiss();
    }

    public View getActionButton(DialogAction which) {
        return buttons[which.ordinal()];
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private int customViewRes;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallback listCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(int layoutRes) {
            this.customViewRes = layoutRes;
            return this;
        }

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallback callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            return positiveColor(context.getResources().getColor(colorRes));
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            View customView = customViewRes != 0 ? LayoutInflater.from(context).inflate(customViewRes, null) : null;
            ListAdapter adapter = items != null
                    ? new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice, items)
                    : null;
            MaterialDialog dialog = new MaterialDialog(context, title, null, content, customView, adapter);
            if (items != null) {
                dialog.items = items;
                dialog.listCallback = listCallback;
                dialog.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (selectedIndex >= 0 && selectedIndex < items.length) {
                    dialog.listView.setItemChecked(selectedIndex, true);
                }
            }
            dialog.callback = callback;
            dialog.addButton(DialogAction.POSITIVE, positiveText, positiveColor);
            dialog.addButton(DialogAction.NEGATIVE, negativeText, negativeColor);
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
