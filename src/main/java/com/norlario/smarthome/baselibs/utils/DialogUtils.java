/*
 * Builds and shows the app's custom dialogs from layout resources, then returns the Dialog so the
 * caller can dismiss or inspect it. Each method inflates a layout and fills in any texts that were
 * given; an empty or null text keeps the layout's default. It then wires button clicks to the
 * caller's listener, shows the dialog, and only then sets the window width to 80% of the display.
 * The context must be an Activity, because it is cast to one to read the display size. Some
 * dialogs dismiss themselves before calling back, while the case dialog leaves dismissal to its
 * listeners.
 */
package com.norlario.smarthome.baselibs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlario.smarthome.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：自定义弹框工具类
 */

public class DialogUtils {

    /**
     * Receives the confirm click; alert-style dialogs pass an empty string and edit-text dialogs
     * pass the entered text.
     */
    public interface DialogSureClickListener{
        void onSureClick(String message);
    }
    public interface DialogCancelClickListener{
        void onCancelClick();
    }

    /**
     * Given the message view, both buttons and the dialog, so the caller can change the dialog or
     * close it itself.
     */
    public interface NoReactClickListener{
        void noReactClick(TextView tv_msg,Button cancel,Button sure,Dialog dialog);
    }
    public interface ReactClickListener{
        void reactClick(Dialog dialog);
    }
    /**
     * Given the cancel and confirm buttons, e.g. so the caller can enable or change them after
     * sending.
     */
    public interface SendClickListener{
        void sendClick(Button cancel,Button sure);
    }
    /**
     * Empty sureText and cancelText keep the button labels from the layout.
     */
    public static Dialog showAlertDialog(Context context,String message, DialogSureClickListener listener){
        return showAlertDialog(context,message,"","",listener);
    }
    public static Dialog showAlertDialog(Context context,String message,String sureText,
                                             DialogSureClickListener listener){
        return showAlertDialog(context,message,sureText,"",listener);
    }
    public static Dialog showAlertDialog(Context context,String message,String sureText,String cancelText,
                                         DialogSureClickListener listener) {
        return showAlertDialog(context,message,sureText,cancelText,listener,null);
    }
    /**
     * Both buttons dismiss the dialog before running their callback, so a listener that shows
     * another dialog does not stack on this one; either listener may be null.
     */
    public static Dialog showAlertDialog(final Context context, String message,String sureText,String cancelText,
                                         final DialogSureClickListener onSureClick, final DialogCancelClickListener onCancelClick) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View view = View.inflate(context, R.layout.dialog_textview, null);
        TextView dialogMsg = view.findViewById(R.id.dialog_msg);
        if (!TextUtils.isEmpty(message)) {
            dialogMsg.setText(message);
        }
        Button btn_sure = view.findViewById(R.id.btn_sure);
        if (!TextUtils.isEmpty(sureText)) {
            btn_sure.setText(sureText);
        }
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onCancelClick != null) {
                    onCancelClick.onCancelClick();
                }
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSureClick != null) {
                    // No input field exists here, so the confirm listener always receives "".
                    onSureClick.onSureClick("");
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();

        // The window width is set after show(), when getWindow() is non-null for the attribute
        // change; e.g. a 1080 px display gives 864.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * None of the three buttons dismisses the dialog itself; the listeners decide, and the noReact
     * and react listeners receive the dialog for that purpose. Touching outside does not close it.
     */
    public static Dialog showAcCaseDialog(final Context context, String message, SendClickListener sendListener
                                            ,NoReactClickListener noReactListener,ReactClickListener reactListener) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View view = View.inflate(context, R.layout.dialog_ac_custom_case, null);
        TextView dialogMsg = view.findViewById(R.id.dialog_msg);
        if (!TextUtils.isEmpty(message)) {
            dialogMsg.setText(message);
        }
        Button send = view.findViewById(R.id.send);
        Button cancel = view.findViewById(R.id.btn_cancel);
        Button sure = view.findViewById(R.id.btn_sure);

        send.setOnClickListener(view1 -> {
            if (sendListener!=null){
                sendListener.sendClick(cancel,sure);
            }
        });
        cancel.setOnClickListener(view12 -> {
            if (noReactListener!=null){
                noReactListener.noReactClick(dialogMsg,cancel,sure,dialog);
            }
        });
        sure.setOnClickListener(view13 -> {
            if (reactListener!=null){
                reactListener.reactClick(dialog);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * A single start button dismisses the dialog and then reports an empty string.
     */
    public static Dialog showAcStartDialog(final Context context, String message,
                                           final DialogSureClickListener onSureClick) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View view = View.inflate(context, R.layout.dialog_ac_custom_type_text, null);
        TextView dialogMsg = view.findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(message)) {
            dialogMsg.setText(message);
        }
        view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSureClick != null) {
                    onSureClick.onSureClick("");
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Fills the progress bar over 20 seconds and closes the dialog at the end. Ticks arrive every
     * 1000 ms on the main thread, take(20) stops after values 0 to 19, and each tick adds 5, i.e.
     * 100 in total.
     */
    public static Dialog showAcStudyDialog(final Context context, final DialogCancelClickListener onCancelClick){
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View view = View.inflate(context, R.layout.dialog_ac_custom_type_study, null);
        final ProgressBar pb = view.findViewById(R.id.pb);
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(20)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        pb.incrementProgressBy(5);
                        // On the last tick (value 19) the dialog closes and the listener runs, but
                        // only if the dialog is still showing and a listener was given; otherwise
                        // the bar still fills and the dialog stays open.
                        if (aLong == 19 && dialog.isShowing() && onCancelClick != null){
                            dialog.dismiss();
                            onCancelClick.onCancelClick();
                        }
                    }
                });
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * The start button dismisses the dialog and passes the typed text, possibly empty.
     */
    public static Dialog showAcEditTextDialog(Context context, final DialogSureClickListener onSureClick){
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog_editText);
        View view = View.inflate(context, R.layout.dialog_ac_edittext, null);
        final EditText et_content = view.findViewById(R.id.et_content);

        view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSureClick != null) {
                    onSureClick.onSureClick(et_content.getText().toString());
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
                // The first back press cancels the dialog; held-key repeats are ignored. Returning
                // false lets the default back handling run as well.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
                   dialog.cancel();
                 }
                return false;
               }
         });
        dialog.setContentView(view);
        dialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    /**
     * hint is applied as given, even when empty. The cancel button closes the dialog without a
     * callback; confirm passes the typed text.
     */
    public static Dialog showEditTextDialog(Context context,String message,String hint,String sureText,
                                            final DialogSureClickListener onSureClick) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog_editText);
        View view = View.inflate(context, R.layout.dialog_edittext, null);
        TextView dialogMsg = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(message)) {
            dialogMsg.setText(message);
        }
        Button btn_sure = view.findViewById(R.id.btn_sure);
        if (!TextUtils.isEmpty(sureText)) {
            btn_sure.setText(sureText);
        }
        final EditText et_content = view.findViewById(R.id.et_content);
        et_content.setHint(hint);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSureClick != null) {
                    onSureClick.onSureClick(et_content.getText().toString());
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){      //按返回键
                   dialog.cancel();
                   }
                return false;
                }
       });

        dialog.setContentView(view);
        dialog.show();

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.width = (int) (display.getWidth() * 0.8f);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
