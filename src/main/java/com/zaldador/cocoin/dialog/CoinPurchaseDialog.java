/*
 * Shows a confirmation for spending coins and, on buy, sends one of three requests chosen by the
 * type string, then reports the outcome with further dialogs or toasts. Both constructors store
 * their arguments in fields and then call setupButtons, which reads those fields to fill the text
 * and bind the buttons. The buy handler closes this dialog before the request goes out, so every
 * callback works only through the saved context rather than this dialog's views. All three
 * requests report back the same way: an OkDialog on success and one of three limit toasts on a
 * coded error.
 */
package com.zaldador.cocoin.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CouponService;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.ApiError;

import java.util.ArrayList;

public class CoinPurchaseDialog extends Dialog{

    private Context context;
    /**
     * amount holds the int argument as decimal text (5000 becomes "5000"); it is passed as-is to
     * the StoreApi calls and turned back into an int with Integer.parseInt for OkDialog and the
     * Google Play request. account is set only by the seven-argument constructor and is read only
     * by the cashout branch.
     */
    private String title, couponName, type, account, coins, amount;
    private CouponService couponService;
    private StoreApi storeApi;
    /**
     * Starts true and is cleared as buy gets its listener, so a later call to setupButtons would
     * rebind cancel but not replace the buy handler.
     */
    private boolean listenerAttached = true;

    /**
     * account stays null with this constructor, and only the "cashout" branch reads it.
     */
    public CoinPurchaseDialog(Context context, String title, String couponName, String type, int amount, String coins) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        this.context = context;
        this.title = title;
        this.couponName = couponName;
        this.type = type;
        this.amount = Integer.toString(amount);
        this.coins = coins;

        setupButtons(type);

    }

    /**
     * Same as the other constructor but also stores account, which the "cashout" branch sends with
     * its request.
     */
    public CoinPurchaseDialog(Context context, String title, String couponName, String type, String account, int amount, String coins) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        this.context = context;
        this.title = title;
        this.couponName = couponName;
        this.type = type;
        this.account = account;
        this.amount = Integer.toString(amount);
        this.coins = coins;

        setupButtons(type);
    }


    /**
     * Creates the two service objects, fills the title and question text, and binds cancel and
     * buy. It must run after setContentView, since every findViewById here looks up views of
     * dialog_confirm.
     */
    @SuppressLint("SetTextI18n")
    private void setupButtons(String type) {

        couponService = new CouponService();
        storeApi = new StoreApi();

        TextView content = (TextView)findViewById(R.id.content);
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setTypeface(AnalyticsApplication.typeface);
        titleView.setText(title);
        // No space goes before "coins?": with couponName "X" and coins "300" the text ends "... X
        // <with-string> 300coins?".
        content.setText(getContext().getString(R.string.dialog_coupon_buy_description) + " " + couponName + " " + getContext().getString(R.string.dialog_coupon_buy_description_with) +" "+ coins +"coins?");
        Button cancel = (Button) findViewById(R.id.cancel);
        Button buy = (Button)findViewById(R.id.buy);
        buy.setTypeface(AnalyticsApplication.typeface);
        cancel.setTypeface(AnalyticsApplication.typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (listenerAttached){
            listenerAttached = false;

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type parameter is switched on, not the field; both hold the same value
                    // because the constructors pass the field in. Any type other than the three
                    // cases makes the click do nothing and leaves the dialog open.
                    switch (type) {
                        case "telecom":

                            // Closing first means the dialog is gone before any result arrives, so
                            // the result UI is built on the saved context.
                            dismiss();

                            storeApi.requestTelecomPurchase(amount, new StoreListener() {
                                @Override
                                public void onListLoaded(ArrayList list) {
                                    // On success an OkDialog with action "Confirm" is shown, whose
                                    // OK finishes the host activity; amount is parsed back to an
                                    // int and passed as its couponId, so "5000" becomes 5000.
                                    new OkDialog(context, "Confirm", Integer.parseInt(amount)).show();
                                }

                                // Detail results are ignored for this request.
                                @Override
                                public void onDetailLoaded(ApiError apiError) {

                                }

                                @Override
                                public void onError(String code) {
                                    // Only the codes "m", "d" and "c" produce a toast (monthly,
                                    // daily and purchase limit); any other code is dropped without
                                    // feedback.
                                    switch (code) {
                                        case "m":
                                            Toast.makeText(context, context.getString(R.string.monthly_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "d":
                                            Toast.makeText(context, context.getString(R.string.daily_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "c":
                                            Toast.makeText(context, context.getString(R.string.purchase_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });

                            break;
                        case "cashout":

                            dismiss();

                            // Cashout also sends account, which is null when the six-argument
                            // constructor built this dialog.
                            storeApi.requestCashout(amount, account, new StoreListener() {
                                @Override
                                public void onListLoaded(ArrayList list){
                                    // Same success path as the telecom branch.
                                    new OkDialog(context, "Confirm", Integer.parseInt(amount)).show();
                                }

                                @Override
                                public void onDetailLoaded(ApiError apiError) {

                                }

                                @Override
                                public void onError(String code) {
                                    // Same three-code mapping as the telecom branch.
                                    switch (code) {
                                        case "m":
                                            Toast.makeText(context, context.getString(R.string.monthly_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "d":
                                            Toast.makeText(context, context.getString(R.string.daily_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "c":
                                            Toast.makeText(context, context.getString(R.string.purchase_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });

                            break;
                        case "googlePlay":

                            dismiss();

                            // This call takes the amount as an int, so amount is parsed here.
                            couponService.requestGooglePlayId(Integer.parseInt(amount), new CouponService.CouponDetailsCallback() {
                                @Override
                                public void onResult(boolean hasCoupon) {
                                    // Every onResult call shows the no-coupon toast, whatever
                                    // hasCoupon holds.
                                    Toast.makeText(context, context.getString(R.string.no_coupon), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String id) {
                                    // The id string is parsed to an int and becomes the couponId
                                    // that the "googlePlay" OkDialog opens in
                                    // CouponDetailActivity; a non-numeric id makes parseInt throw
                                    // NumberFormatException.
                                    new OkDialog(context, "googlePlay", Integer.parseInt(id)).show();
                                }

                                @Override
                                public void onErrorMessage(String errorCode) {
                                    // Uses the same three codes and toasts as the store branches.
                                    switch (errorCode) {
                                        case "m":
                                            Toast.makeText(context, context.getString(R.string.monthly_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "d":
                                            Toast.makeText(context, context.getString(R.string.daily_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                        case "c":
                                            Toast.makeText(context, context.getString(R.string.purchase_limited_exceed), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }
    }
}
