/*
 * The balance request is sent from the constructor, so the body text keeps the layout's default
 * until onBalance fills it. Confirming sends the withdraw request with this dialog as its
 * listener, and AccountApi reports back through the listener methods below. After a successful
 * withdrawal, the local sign-out steps run in order and an OkDialog takes this dialog's place.
 */
package com.zaldador.cocoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.common.AnalyticsApplication;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Shows the coins and coupons the account holds and withdraws it on confirm. A withdrawal clears
 * the stored schedule, the "Login" flag and the Firebase sign-in.
 */
public class WithdrawDialog extends Dialog implements AccountApi.WithdrawListener {

    /**
     * Used to read strings, reach SharedPreferences and open the follow-up OkDialog after a
     * withdrawal.
     */
    private Context context;
    /**
     * The Realm instance is supplied by the caller; this dialog only writes to it inside a
     * transaction and never closes it.
     */
    private Realm realm;
    private TextView content;
    private AccountApi api;

    public WithdrawDialog(Context context, Realm realm) {
        super(context);
        this.context = context;
        this.realm = realm;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        TextView title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        Button cancel = (Button) findViewById(R.id.cancel);
        Button withdraw = (Button) findViewById(R.id.buy);
        title.setTypeface(AnalyticsApplication.typeface);
        title.setText(R.string.withdraw_title);
        withdraw.setText(R.string.withdraw);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog itself is the listener, so the answer arrives in onWithdrawn and,
                // when something goes wrong, in onError.
                api.requestWithdraw(WithdrawDialog.this);
            }
        });

        // This is assigned after the click listener that uses it is set, but that listener only
        // runs on a later tap, when api is already set.
        api = new AccountApi();
        api.getWithdrawBalance(this);
    }

    @Override
    public void onBalance(ArrayList<String> data) {
        // data is [coin, coupons]; it is empty when the answer could not be read.
        if (data.size() > 1) {
            // withdraw_balance is a format string that takes the coin count first and the coupon
            // count second. For example, data ["1200","3"] fills it with 1200 and 3, and any
            // entries after the second are ignored.
            content.setText(context.getString(R.string.withdraw_balance, data.get(0), data.get(1)));
        }
    }

    @Override
    public void onWithdrawn(boolean isWithdrawn) {
        // A failure is reported by onError, which follows.
        if (!isWithdrawn) {
            return;
        }
        // Every stored DisplayScheduleData is deleted in one transaction, so if the delete throws,
        // Realm cancels it and the schedule stays as it was.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(DisplayScheduleData.class).findAll().deleteAllFromRealm();
            }
        });
        // apply() writes to disk asynchronously, but readers of the same preferences see false at
        // once.
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putBoolean("Login", false).apply();
        FirebaseAuth.getInstance().signOut();
        // This dialog closes before the OkDialog opens on the same context.
        dismiss();
        new OkDialog(context, "Withdraw").show();
    }

    @Override
    public void onError(String message) {
        // The server's message is not shown; the user sees the generic server_error text whatever
        // went wrong.
        Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
    }
}
