/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialogBackground (a list variant of MaterialDialog
 * that the code's material-dialogs build carried), written for this project from its callers. A real
 * dialog showing the adapter's rows under a title, with a positive button that calls FullCallback.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MaterialDialogBackground extends MaterialDialog {

    public interface FullCallback {
        void onPositive(MaterialDialogBackground dialog);

        void onNeutral(MaterialDialogBackground dialog);

        void onNegative(MaterialDialogBackground dialog);
    }

    private FullCallback fullCallback;

    MaterialDialogBackground(Context context, CharSequence title, Alignment titleAlignment, ListAdapter adapter) {
        super(context, title, titleAlignment, null, null, adapter);
    }

    @Override
    void onButton(DialogAction which) {
        // only the positive button is ever added to these dialogs
        if (fullCallback != null && which == DialogAction.POSITIVE) {
            fullCallback.onPositive(this);
        }
        dismiss();
    }

    /** The list showing the adapter's rows, or null when no adapter was given. */
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private Alignment titleAlignment;
        private ListAdapter adapter;
        private CharSequence positiveText;
        private Integer positiveColor;
        private FullCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Accepted for the callers' sake: these dialogs show no content text, so there is nothing to space. */
        public Builder contentLineSpacing(float spacing) {
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleAlignment(Alignment alignment) {
            this.titleAlignment = alignment;
            return this;
        }

        public Builder adapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder callback(FullCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialogBackground build() {
            MaterialDialogBackground dialog = new MaterialDialogBackground(context, title, titleAlignment, adapter);
            dialog.fullCallback = callback;
            dialog.addButton(DialogAction.POSITIVE, positiveText, positiveColor);
            return dialog;
        }
    }
}
