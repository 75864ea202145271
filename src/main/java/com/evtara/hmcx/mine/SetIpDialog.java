/*
 * Builds a dialog that edits the server IP and port kept in the private "config"
 * SharedPreferences. initDialog fills both fields with the stored values, or empty text when none
 * is stored. Pressing OK saves both values, dismisses the dialog and asks BaseApplication to
 * re-run initIp. The OK handler dismisses through the dialog field, which only the overridden show
 * assigns, so the dialog must be opened with show rather than create.
 */
package com.evtara.hmcx.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseApplication;

/**
 * IP设置界面
 */

public class SetIpDialog extends AlertDialog.Builder{
    private final SharedPreferences config;
    private final Context context;
    /**
     * Set only by show; the OK handler dismisses it.
     */
    private AlertDialog dialog;

    public SetIpDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        initDialog();
    }

    private void initDialog() {
        setTitle("设置IP地址");
        // With a null root the attachToRoot flag has no effect; the view is attached later through
        // setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_ip, null, true);
        final EditText et_ip = view.findViewById(R.id.et_ip);
        et_ip.setText(config.getString("ip", ""));
        final EditText et_port = view.findViewById(R.id.et_port);
        et_port.setText(config.getString("port", ""));
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = et_ip.getText().toString();
                String port = et_port.getText().toString();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                config.edit().putString("ip", ip).putString("port", port).apply();
                dialog.dismiss();
                ((BaseApplication) getContext().getApplicationContext()).initIp();
            }
        });
        setView(view);
    }

    @Override
    public AlertDialog show() {
        // Keeps the shown dialog so the OK handler can close it.
        dialog = super.show();
        return dialog;
    }
}
