/*
 * Dialog built through a nested Builder that stores a title, a message and up to two button texts
 * with listeners. create() then inflates custom_ios_dialog, fills the title and an editable
 * message field, hides any button with no text, picks the divider and button backgrounds from how
 * many buttons remain, and sizes the window. Setters return the builder so calls can chain.
 * create() must run before getMessage(), because the EditText is only found there.
 */
package com.evtara.hmcx.framain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtara.hmcx.R;

public class PromptDialog extends Dialog {
    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title, message,confirm_btnText,cancel_btnText;
        private DialogInterface.OnClickListener confirm_btnClickListener, cancel_btnClickListener;
        private View contentView;
        /**
         * Set only by create(), and only when message is not null; it stays null before that.
         */
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
            // Starts empty rather than null, so create() fills the message field unless
            // setMessage(null) is called.
            message = "";
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // context.getText returns a CharSequence, and the String cast holds only for plain,
            // unstyled text resources; the same applies to the other int setters.
            this.message = (String) context.getText(message);
            return this;
        }

        public String getMessage() {
            // Reads what the user typed into the message field, not the stored message; it throws
            // if create() has not run or if message was null.
            return editText.getText().toString();
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            // Passing a null listener keeps the button visible but wires no click handler to it.
            this.confirm_btnText = (String) context.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        public PromptDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PromptDialog dialog = new PromptDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.custom_ios_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.title)).getPaint();
            // set the confirm button
            if (confirm_btnText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn))
                        .setText(confirm_btnText);
                // The listener receives the dialog and BUTTON_POSITIVE. Nothing here dismisses the
                // dialog, so the listener must do that if it is needed.
                if (confirm_btnClickListener != null) {
                    ((Button) layout.findViewById(R.id.confirm_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {

                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.confirm_btn).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (cancel_btnText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn))
                        .setText(cancel_btnText);
                // Mirrors the confirm case, reporting BUTTON_NEGATIVE to the listener.
                if (cancel_btnClickListener != null) {
                    ((Button) layout.findViewById(R.id.cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            }

            // isEmpty also treats an empty string as absent, so a button given "" stays visible
            // yet counts as missing here. With one button, for example confirm text set and cancel
            // null, the divider is hidden and the remaining button takes the leftright_btn_select
            // background. With neither button, the else branch styles the already-hidden cancel
            // button.
            if (TextUtils.isEmpty(confirm_btnText) || TextUtils.isEmpty(cancel_btnText)) {
                // 当确定或者取消按钮有一个为空,则不现实上下分割线
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(confirm_btnText)) {
                    // 当确定按钮不为空,则说明底部按钮只有确定
                    layout.findViewById(R.id.confirm_btn)
                            .setBackgroundResource(
                                    R.drawable.leftright_btn_select);
                } else {
                    // 当取消按钮不为空,则说明底部按钮只有取消
                    layout.findViewById(R.id.cancel_btn)
                            .setBackgroundResource(
                                    R.drawable.leftright_btn_select);
                }
            } else {
                //有两个按钮的情况下,现实分割线
                layout.findViewById(R.id.second_line).setVisibility(
                        View.VISIBLE);
            }
            // set the content message
            if (message != null) {
                editText = (EditText) layout.findViewById(R.id.message);

                editText.setText(message);
            }
            // Sets the same inflated layout as the sole content view, replacing what
            // addContentView attached.
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The builder's context must be an Activity, or the cast throws. The width is
            // DisplayUtil's window width minus 280, so 1080 gives 800, while the height keeps the
            // window's default.
            lp.width = DisplayUtil.getWindowWidth((Activity)context) - 280; // 宽度

            dialogWindow.setAttributes(lp);
            // Touching outside the dialog or pressing back dismisses it without calling either
            // button listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
