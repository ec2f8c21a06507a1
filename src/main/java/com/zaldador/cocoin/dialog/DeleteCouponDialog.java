/*
 * Confirms a coupon deletion, sends the request through CouponService and finishes the host
 * activity when either callback fires. The constructor stores the coupon data and calls setup,
 * which binds the delete and cancel buttons. The dialog is dismissed right after the request is
 * issued, so the callbacks act only on the saved context, which must be an Activity because both
 * outcomes cast it in order to finish it.
 */
package com.zaldador.cocoin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CouponService;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Confirms deleting a coupon. "free" coupons go to deleteFreeCoupon, and every other type goes to
 * deletePurchasedCoupon together with tradeId.
 */
public class DeleteCouponDialog extends Dialog {

    private Context context;
    private String couponType;
    private String tradeId;
    private int couponId;
    private CouponService api;

    /**
     * couponType must be non-null, since the click handler calls couponType.equals("free");
     * tradeId may be null for free coupons because only the purchased path sends it.
     */
    public DeleteCouponDialog(Context context, String couponType, int couponId, String tradeId) {
        super(context);
        this.context = context;
        this.couponId = couponId;
        this.couponType = couponType;
        this.tradeId = tradeId;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);

        setup();
    }

    private void setup() {

        // A new CouponService is created for each dialog and kept in api for the click handler.
        api = new CouponService();
        TextView title = (TextView)findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        final Button delete = (Button)findViewById(R.id.delete);
        Button cancel = (Button)findViewById(R.id.cancel);
        delete.setTypeface(AnalyticsApplication.typeface);
        cancel.setTypeface(AnalyticsApplication.typeface);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // Exact, case-sensitive match: only the literal "free" takes this path, and
                 // "Free" or any other value is treated as purchased.
                 if ( couponType.equals("free") ) {

                     api.deleteFreeCoupon(couponId, new CouponService.CouponActionCallback() {
                         // The success flag is not checked; any result finishes the host activity.
                         @Override
                         public void onResult(boolean success) {
                             ((Activity)context).finish();
                         }

                         @Override
                         public void onError(String message) {
                             // Posting through a Handler on the main looper shows the toast on the
                             // main thread, whichever thread delivers the callback.
                             Handler mHandler = new Handler(Looper.getMainLooper());
                             mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                                 }
                             }, 0);
                             ((Activity)context).finish();
                         }
                     });
                 }
                 else {

                     // tradeId is passed only for purchased coupons.
                     api.deletePurchasedCoupon(couponId, tradeId, new CouponService.CouponActionCallback() {
                         @Override
                         public void onResult(boolean success) {
                             ((Activity)context).finish();
                         }

                         @Override
                         public void onError(String message) {
                             // Same error handling as the free-coupon path.
                             Handler mHandler = new Handler(Looper.getMainLooper());
                             mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                                 }
                             }, 0);
                             ((Activity)context).finish();
                         }
                     });
                 }

                // Runs as soon as the request is sent, not after its reply, so the dialog is
                // already gone when either callback finishes the activity.
                dismiss();

            }
        });

        // Cancel only closes the dialog; no request is made and the activity stays open.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }
}
