/*
 * Builds and shows a custom confirmation dialog. Callers fill a Builder with texts, flags and
 * click callbacks, and build() copies them into a MyAlertDialog whose constructor creates the
 * Dialog without a window title. show() then inflates the layout, fills in any texts that were
 * set, sizes the window and wires the OK, cancel and checkbox callbacks before displaying it. The
 * calls must run in the order build, then show; cancel() and getDialog() act on that same Dialog
 * instance.
 */
package com.melvolio.ramadan.MyAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvolio.ramadan.R;

public class MyAlertDialog {

    private final Context context;
    private final String titleText;
    private final String ok_Text;
    private final String msgText;
    private final String cancel_text;
    /**
     * Passed to Dialog.setCancelable in show(); the Builder default is false, so back presses and
     * outside taps leave the dialog open unless the caller enables them.
     */
    private final boolean cancelable;
    private final Dialog dialog;
    private final CheckBoxListner checkBoxListner;
    private final View.OnClickListener onClickListener;
    private final View.OnClickListener cancelListner;
    private CheckBox doNotShowButton;
    private TextView title, message, ok_button, cancel_button;
    private int backgroundColor = Color.WHITE;
    private int toolbarColor;
    private int iconColor;
    private boolean showTitle = true;

    public MyAlertDialog(Builder builder) {
        this.context = builder.context;
        this.titleText = builder.title;
        this.ok_Text = builder.okText;
        this.msgText = builder.message;
        this.cancelable = builder.cancelable;
        this.checkBoxListner = builder.checkBoxListner;
        this.onClickListener = builder.onClickListener;
        this.cancelListner = builder.cancelListner;
        this.cancel_text = builder.cancelTxt;
        this.showTitle = builder.showTitle;
        // A window feature must be requested before setContentView, which show() calls, so the
        // title bar is removed here in the constructor rather than in show().
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Collects options through chained setters. Every field starts null or false except showTitle,
     * and any text left null keeps the text defined in the layout.
     */
    public static class Builder {

        private Context context = null;
        private String title = null;
        private String okText = null;
        private String message = null;
        private String cancelTxt = null;
        private boolean cancelable = false;
        private CheckBoxListner checkBoxListner = null;
        private View.OnClickListener onClickListener = null;
        private View.OnClickListener cancelListner = null;
        private boolean showTitle = true;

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

        public Builder setCancelable(Boolean cancelable) {

            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckBoxListner(CheckBoxListner checkBoxListner) {

            this.checkBoxListner = checkBoxListner;
            return this;
        }

        /**
         * Replaces only the callback; the OK label stays whatever an earlier call set, or the
         * layout's own text if none did.
         */
        public Builder setOkListner(View.OnClickListener onClickListener) {

            this.onClickListener = onClickListener;
            return this;
        }

        public Builder showTitle(boolean showTitle) {

            this.showTitle = showTitle;
            return this;
        }

        public Builder setOkListner(String okTxt, View.OnClickListener onClickListener) {

            this.onClickListener = onClickListener;
            this.okText = okTxt;
            return this;
        }

        public Builder setCancelListner(View.OnClickListener cancelListner) {

            this.cancelListner = cancelListner;
            return this;
        }

        public Builder setCancelListner(String cancelTxt, View.OnClickListener cancelListner) {
            this.cancelTxt = cancelTxt;
            this.cancelListner = cancelListner;
            return this;
        }

        public MyAlertDialog build() {
            return new MyAlertDialog(this);
        }
    }

    /**
     * Each call sets the content view again and looks the views up afresh, so the view fields are
     * filled only once show() has run.
     */
    public void show() {
        dialog.setContentView(R.layout.my_dialog_layout);

        title = dialog.findViewById(R.id.title_id);
        dialog.setCancelable(cancelable);
        message = dialog.findViewById(R.id.text_id);
        ok_button = dialog.findViewById(R.id.ok_button);
        doNotShowButton = dialog.findViewById(R.id.do_not_show_btn);
        cancel_button = dialog.findViewById(R.id.cancel_button);
        ConstraintLayout root_layout = dialog.findViewById(R.id.root_layout);
        // The window itself is transparent (below), so this white root is what shows.
        root_layout.setBackgroundColor(backgroundColor);
        TextView do_not_show_txt = dialog.findViewById(R.id.do_not_show_txt);


        // A null title keeps the layout's own text; visibility is decided separately by showTitle,
        // so a title that was set can still be hidden.
        if (titleText != null) {
            title.setText(titleText);
        }
        if (showTitle) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        if (msgText != null) message.setText(msgText);
        // getWindow() can return null, so the full-width sizing and the transparent background are
        // applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setAttributes(getLayoutParams(dialog));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (ok_Text != null) ok_button.setText(ok_Text);
        // Runs the caller's callback first and then closes through cancel(), which also fires any
        // cancel listener registered on the Dialog; the cancel button below closes through
        // dismiss() instead.
        ok_button.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            dialog.cancel();
        });

        if (cancel_text != null) cancel_button.setText(cancel_text);
        cancel_button.setOnClickListener(v -> {
            if (cancelListner != null) {
                cancelListner.onClick(v);
            }
            dialog.dismiss();
        });
        // Reports the box's state after each click; nothing is stored here, so the caller has to
        // keep the choice itself.
        doNotShowButton.setOnClickListener(v -> {
            if (checkBoxListner != null) {
                checkBoxListner.isChecked(doNotShowButton.isChecked());
            }
        });
        dialog.show();
    }

    /**
     * Starts from a copy of the window's current attributes so its other settings survive, then
     * makes the dialog as wide as its parent and as tall as its content.
     */
    private WindowManager.LayoutParams getLayoutParams(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null) {
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Closes through dismiss(), so, unlike the OK button, it fires no cancel callback registered
     * on the Dialog.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
