/*
 * Two-button confirmation dialog. onCreate inflates the layout, looks up the buttons and text
 * views, applies the typeface helper and wires cancel to dismiss. The public view fields stay null
 * until onCreate runs on first show(), so callers fill them in after that.
 */
package com.zennovan.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class YesNoDialog extends Dialog {

    public Button btnOK;
    public Button btnCancel;
    public TextView txtTitle;
    public TextView txtDesc;
    Context context;

    public YesNoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public YesNoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog_yes_no);

        btnOK = (Button) findViewById(R.id.two_btn_dialog_yes);
        btnCancel = (Button) findViewById(R.id.two_btn_dialog_no);

        txtTitle = (TextView) findViewById(R.id.two_btn_dialog_title);
        txtDesc = (TextView) findViewById(R.id.two_btn_dialog_text);

        // The title view gets no typeface call, unlike the description and both buttons.
        TypefaceHelper.typeface(btnOK);
        TypefaceHelper.typeface(btnCancel);
        TypefaceHelper.typeface(txtDesc);

        // Only cancel gets a handler here; the OK button does nothing until a caller attaches one.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
