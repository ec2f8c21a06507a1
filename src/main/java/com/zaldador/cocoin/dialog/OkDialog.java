/*
 * Single-button message dialog whose OK behaviour is chosen by an action string. Each of the three
 * constructors loads dialog_ok, styles the title and button, stores the action, calls applyTexts
 * and attaches the shared clickListener; they differ only in whether they also store a Callback or
 * a couponId. applyTexts sets text only for "Verification" and "SignUp", so other actions show the
 * layout's own text. On click, the action decides whether the host activity is finished, a
 * notification is posted, CouponDetailActivity is opened or the callback is told.
 */
package com.zaldador.cocoin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.common.NotificationHelper;
import com.zaldador.cocoin.view.home.CouponDetailActivity;

public class OkDialog extends Dialog{

    /**
     * The "Confirm", "Delete", "CouponTab" and "googlePlay" actions cast context to Activity, so
     * those actions need an Activity.
     */
    private Context context;
    private String action;
    private Button ok;
    private TextView title, content;
    /**
     * Set only by the Callback constructor; the "Verification" action calls it, so that action
     * needs this constructor or the click throws NullPointerException.
     */
    private Callback callback;
    /**
     * Zero unless the int constructor set it; only "googlePlay" reads it, as the "id" extra.
     */
    private int couponId;

    public interface Callback {
        void onResult(boolean result);
    }

    /**
     * Constructor for "Verification", the one action that reports back through callback.
     */
    OkDialog(Context context, String action, Callback callback) {
        super(context);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        this.callback = callback;

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        ok = (Button)findViewById(R.id.ok);
        title.setTypeface(AnalyticsApplication.typeface);
        ok.setTypeface(AnalyticsApplication.typeface);

        this.action = action;

        applyTexts(action);

        ok.setOnClickListener(clickListener);
    }

    public OkDialog(Context context, String action) {
        super(context);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        ok = (Button)findViewById(R.id.ok);
        title.setTypeface(AnalyticsApplication.typeface);
        ok.setTypeface(AnalyticsApplication.typeface);

        this.action = action;

        applyTexts(action);

        ok.setOnClickListener(clickListener);
    }

    /**
     * Constructor that carries a couponId; CoinPurchaseDialog uses it with "Confirm" and
     * "googlePlay".
     */
    OkDialog(Context context, String action, int couponId) {
        super(context);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        ok = (Button) findViewById(R.id.ok);
        title.setTypeface(AnalyticsApplication.typeface);
        ok.setTypeface(AnalyticsApplication.typeface);

        this.couponId = couponId;
        this.action = action;

        applyTexts(action);

        ok.setOnClickListener(clickListener);
    }

    /**
     * As a field initializer, this listener is created after super() but before the rest of any
     * constructor body, so it is already non-null when the constructors pass it to
     * setOnClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An action that matches no case does nothing, and the dialog stays open.
            switch (action) {
                case "Confirm":
                    ((Activity)context).finish();
                    dismiss();
                    break;
                // "Withdraw" and "SignUp" only close the dialog.
                case "Withdraw":
                    dismiss();
                    break;
                case "Verification":
                    notifyCallback();
                    break;
                case "SignUp":
                    dismiss();
                    break;
                case "Delete":
                    ((Activity)context).finish();
                    dismiss();
                    break;
                case "CouponTab":
                    // Posts the coupon notification with the "myCoupon" argument before finishing
                    // the host activity.
                    new NotificationHelper(getContext()).showNotification(getContext().getString(R.string.noti_coupon), "COCOIN", getContext().getString(R.string.noti_coupon), "myCoupon");
                    ((Activity)context).finish();
                    dismiss();
                    break;
                case "googlePlay":
                    // Opens the purchased coupon by id, after posting the same notification as
                    // "CouponTab"; couponId 42 puts "type"="purchase" and "id"=42 into the intent.
                    Intent detail = new Intent(getContext(), CouponDetailActivity.class);
                    detail.putExtra("type", "purchase");
                    detail.putExtra("id", couponId);
                    new NotificationHelper(getContext()).showNotification(getContext().getString(R.string.noti_coupon), "COCOIN", getContext().getString(R.string.noti_coupon), "myCoupon");
                    getContext().startActivity(detail);
                    ((Activity)context).finish();
                    dismiss();
                    break;

            }
        }
    };

    private void applyTexts(String action) {
        // Cases are case-sensitive; any other action leaves the title and content as dialog_ok
        // defines them.
        switch (action) {
            case "Verification":
                title.setText(R.string.Verification_Succeed);
                content.setText(R.string.Verification_Succeed_content);
                break;
            case "SignUp":
                title.setText(R.string.signin_dialog_title);
                content.setText(R.string.signin_dialog_content);
        }
    }

    private void notifyCallback(){
        // The dialog is closed before the callback runs, and the result passed is always true.
        dismiss();
        callback.onResult(true);
    }
}
