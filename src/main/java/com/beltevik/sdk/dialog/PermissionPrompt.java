/*
 * Shows a non-cancelable permission notice only while isFristShow is true and MPerMissionTool
 * reports no permission; otherwise show goes straight to authorityPermission. Pressing the button
 * dismisses the dialog, saves a marker and then calls authorityPermission.
 */
package com.beltevik.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weltazo.tool.DeviceUtil;
import com.ilongyuan.androidm.permission.MPerMissionTool;
import com.beltevik.sdk.tools.ResUtil;

/**
 * <pre>
 *     desc   : 权限界面提示dialog
 * </pre>
 */
public class PermissionPrompt extends Dialog implements View.OnClickListener {
    private View mainView;
    private Button btn_next;
    private String ISFRIST = "ISFRIST";
    private Context context;
    public PermissionPrompt(Context context) {
        super(context, ResUtil.getStyleId(context, "dialogStyle"));
        this.context = context;
        initView( context);
        // initView must run first, because it creates mainView and btn_next, which this call and
        // the click hookup use.
        setContentView(mainView);
        btn_next.setOnClickListener(this);
        setCancelable(false);
    }

    private void initView(Context context) {
        mainView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context,"ilong_dialog_permission_prompt"), null);
        btn_next = (Button) mainView.findViewById(ResUtil.getId(context,"ilong_dialog_permission_next"));
    }


    @Override
    public void onClick(View view) {
        dismiss();
        // Stores the marker key with itself as the value, under the same key that isFristShow
        // reads back.
        DeviceUtil.saveData(getContext(), ISFRIST, ISFRIST);  //是否第一次显示本权限框
        authorityPermission();
    }

    public void authorityPermission() {

    }

    @Override
    public void show() {
        // Both branches end in authorityPermission: it is called directly here, or from onClick
        // after the dialog is shown.
        if (isFristShow() && !MPerMissionTool.hadPermission(context))
            super.show();
        else
            authorityPermission();
    }

    /**
     * 是第一次授权
     */
    public boolean isFristShow() {
        return DeviceUtil.getData(getContext(), ISFRIST).equals("");
    }
}
