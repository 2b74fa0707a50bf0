/*
 * The Builder collects texts and listeners. create then inflates the dialog layout, fills in the
 * title and message, and wires each button to call its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.mideno.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mideno.R;

/**
 * Dialog on layout dialog: a title, a message and up to two buttons. A button whose listener was not
 * set is hidden.
 */
public class CustomDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create, always with the MideNoTheme_Dialog style.
     */
    private CustomDialog(Context context) {
        super(context, R.style.MideNoTheme_Dialog);
    }

    /**
     * Each create call builds a new dialog from the builder's current values, so one builder can
     * make several dialogs.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The listener decides whether the button is visible. With a null listener the button is
         * hidden, whatever the text.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // The layout must be set before findViewById, which finds the title, message and
            // buttons only inside it. A null title or message shows as empty text.
            dialog.setContentView(R.layout.dialog);
            ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
            initButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            initButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void initButton(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener,
                final int which) {
            Button button = (Button) dialog.findViewById(id);
            // The check is on the listener and not the text, so a button with a listener but no
            // text is shown empty.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only forwards to the listener and does not dismiss the dialog.
                    // Dismissing is up to the listener.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
