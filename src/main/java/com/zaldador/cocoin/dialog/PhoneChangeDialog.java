/*
 * Confirms a phone number change and, unless within is set, sends the user to PhoneInputActivity.
 * The within flag picks one of two setups of the shared dialog_confirm views. When it is set,
 * there is only a confirm button that closes the dialog. Otherwise the confirm button is wired to
 * this class's onClick, and a cancel button closes the dialog.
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

public class PhoneChangeDialog extends Dialog implements View.OnClickListener{

    private Context context;

    public PhoneChangeDialog(Context context, boolean within) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_confirm);

        TextView title = (TextView)findViewById(R.id.title);
        TextView content = (TextView)findViewById(R.id.content);
        Button cancel = (Button)findViewById(R.id.cancel);
        // The layout's buy button serves as the confirm button here.
        Button go = (Button)findViewById(R.id.buy);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        title.setText(this.context.getString(R.string.phoneChange));

        if (within) {
            content.setText(this.context.getString(R.string.phone_within_one_month_content));
            // Cancel is hidden because in this case confirm itself only closes the dialog.
            cancel.setVisibility(View.GONE);
            go.setText(this.context.getString(R.string.confirm));
            go.setOnClickListener(listener);
        }
        else {
            content.setText(this.context.getString(R.string.phone_confirm_content));
            go.setText(this.context.getString(R.string.confirm));
            go.setOnClickListener(this);
            cancel.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {

        // Reached only when within was false; the dialog is dismissed before the activity starts.
        Intent phone = new Intent(this.context, PhoneInputActivity.class);
        dismiss();
        this.context.startActivity(phone);
    }
}
