/*
 * Shows the dialog_you_withdrawer message with a styled OK button whose only action is to close
 * the dialog.
 */
package com.zaldador.cocoin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class WithdrawCompleteDialog extends Dialog{

    public WithdrawCompleteDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_you_withdrawer);

        Button ok = (Button) findViewById(R.id.ok);
        ok.setTypeface(AnalyticsApplication.typeface);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
