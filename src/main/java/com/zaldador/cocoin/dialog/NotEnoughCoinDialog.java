/*
 * Tells the user their coins are not enough and offers two exits: go opens CoinDirectActivity and
 * finishes the calling activity, while ok only closes the dialog. The context must be an Activity
 * for the go path, which casts it.
 */
package com.zaldador.cocoin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.view.home.CoinDirectActivity;

public class NotEnoughCoinDialog extends Dialog{

    public NotEnoughCoinDialog(final Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_not_enough_coin);

        Button go = (Button)findViewById(R.id.go);
        Button ok = (Button)findViewById(R.id.ok);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new activity is started before the host is finished, so the user lands on
                // CoinDirectActivity rather than on the screen beneath.
                context.startActivity(new Intent(context, CoinDirectActivity.class));
                dismiss();
                ((Activity)context).finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
