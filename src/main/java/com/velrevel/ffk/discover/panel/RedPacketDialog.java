/*
 * Builds and shows a red-packet dialog with a name line and optional open and close buttons.
 * Builder stores the name, button texts and DialogInterface listeners through chained setters.
 * create() then inflates dialog_open_red_packet into a new RedPacketDialog using the
 * customerAlertDialog style. In that dialog, a button with no text is hidden, and a button with a
 * listener reports clicks with the dialog and a button constant. The dialog cannot be cancelled,
 * and clicks do not dismiss it by themselves. Closing is left to the listeners, which receive the
 * dialog.
 */
package com.velrevel.ffk.discover.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 拆红包dialog
 */

public class RedPacketDialog extends Dialog {
    public RedPacketDialog(Context context) {
        super(context);
    }

    public RedPacketDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps settings until create() runs. openBtn and closeBtn are reassigned to the new layout's
     * buttons on each create() call.
     */
    public static class Builder {

        private Button openBtn;
        private Button closeBtn;

        private Context context;
        private String name;
        private String openButtonText;
        private String closeButtonText;
        private DialogInterface.OnClickListener openButtonClickListener;
        private DialogInterface.OnClickListener closeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setName(int resId) {
            // The int overloads resolve the string resource at once through the builder's context.
            // Later setters replace earlier values.
            this.name = (String) context.getText(resId);
            return this;
        }

        /**
         * Set the main message visible to the user.
         */
        public Builder setName(String message) {
            this.name = message;
            return this;
        }


        /**
         * Set the close button resource and it's listener
         */
        public Builder setCloseButton(int closeButtonText, DialogInterface.OnClickListener listener) {
            this.closeButtonText = (String) context.getText(closeButtonText);
            this.closeButtonClickListener = listener;
            return this;
        }


        /**
         * Set the close button text and it's listener
         */
        public Builder setCloseButton(String closeButtonText,
                                      DialogInterface.OnClickListener listener) {
            this.closeButtonText = closeButtonText;
            this.closeButtonClickListener = listener;
            return this;
        }

        public Builder setOpenButton(int openButtonText,
                                     DialogInterface.OnClickListener listener) {
            this.openButtonText = (String) context.getText(openButtonText);
            this.openButtonClickListener = listener;
            return this;
        }


        /**
         * Set the open button text and it's listener
         */
        public Builder setOpenButton(String openButtonText,
                                     DialogInterface.OnClickListener listener) {
            this.openButtonText = openButtonText;
            this.openButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and layout, so one Builder can produce several dialogs
         * with the same settings.
         */
        public RedPacketDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RedPacketDialog dialog = new RedPacketDialog(context,
                    R.style.customerAlertDialog);
            View layout = inflater.inflate(R.layout.dialog_open_red_packet, null);
            openBtn = (Button) layout.findViewById(R.id.dialog_red_packet_open_btn);
            closeBtn = (Button) layout.findViewById(R.id.dialog_red_packet_close);
            TextView nameTxt = (TextView) layout.findViewById(R.id.dialog_red_packet_name);
            nameTxt.setText(name);
            // With cancel disabled, back presses and outside taps do not close the dialog.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the open button
            if (openButtonText != null) {
                // Runs only when open text was set. Text without a listener gives a visible button
                // whose clicks do nothing.
                openBtn
                        .setText(openButtonText);
                if (openButtonClickListener != null) {
                    openBtn
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The open button reports BUTTON_POSITIVE along with this
                                    // dialog.
                                    openButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // A null open text hides the button, whatever listener was set.
                openBtn
                        .setVisibility(View.GONE);
            }

            // set the close button
            if (closeButtonText!= null) {
                // Same rules as the open button: the close button is shown only with text, and has
                // a click action only with a listener.
                closeBtn
                        .setText(closeButtonText);
                if (closeButtonClickListener != null) {
                    closeBtn
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The close button reports BUTTON_NEGATIVE. A listener
                                    // shared by both buttons can tell them apart by which.
                                    closeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                closeBtn
                        .setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
