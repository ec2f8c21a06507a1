/*
 * Asks the user to verify a phone number, reusing the dialog_confirm layout. Its buy button
 * becomes confirm and opens PhoneInputActivity through this class's onClick, while cancel only
 * closes the dialog.
 */
package com.zaldador.cocoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.view.certification.PhoneInputActivity;

public class PhoneVerificationDialog extends Dialog implements View.OnClickListener{

    private Context context;

    public PhoneVerificationDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_confirm);

        TextView title = (TextView)findViewById(R.id.title);
        TextView content = (TextView)findViewById(R.id.content);
        Button cancel = (Button)findViewById(R.id.cancel);
        Button go = (Button)findViewById(R.id.buy);

        // Cancel needs its own listener because the dialog itself is the confirm button's
        // listener.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        title.setText(this.context.getString(R.string.phoneVerification));
        content.setText(this.context.getString(R.string.dialog_buy_verification_need_content));
        go.setText(this.context.getString(R.string.confirm));
        go.setOnClickListener(this);
        cancel.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {

        // Dismisses the dialog first, then starts PhoneInputActivity from the stored context; the
        // host activity stays open beneath.
        Intent phone = new Intent(this.context, PhoneInputActivity.class);
        dismiss();
        this.context.startActivity(phone);

    }
}
