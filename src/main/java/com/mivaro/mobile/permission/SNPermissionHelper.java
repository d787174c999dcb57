/*
 * Runs a two-stage runtime permission request for an activity. startCheckPermission checks its
 * input, then either requests the permissions at once or first shows a per-module consent dialog,
 * depending on a remote switch and a stored per-module flag; tapping agree clears that flag, so
 * later calls for that module skip the dialog. requestPermission hands the request to SNPermission
 * and reports a list of PermissionResultModel to the callback. On denial it also shows
 * PermissionDialog, which either asks again for the denied permissions or opens the settings
 * screen when a denial is permanent. The listener lives in an instance field, so a new
 * startCheckPermission call replaces the listener that dialog buttons still on screen will notify.
 */
package com.mivaro.mobile.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class SNPermissionHelper {
    private Activity mActivity;
    private SNPermissionCallBack mOnPermClickListener;
    /**
     * Static, so one converter registered through setModuleCodeConvert serves every helper
     * instance; while it is null, the consent dialog formats its message with a null module name.
     */
    public static IConvertModuleCode mConvertModuleCode;
    /**
     * 隐私类弹窗开关
     */
    public static final String DIALOG_BUS_PERMISSION_SWITCH = "privacypop";

    /**
     * Prefix of the per-module preference key: module 12 reads and writes
     * show_bus_dialog_prefix12. The stored value, true by default, says whether that module's
     * consent dialog must still be shown.
     */
    public static final String KEY_SP_SHOW_BUS_DIALOG_PREFIX = "show_bus_dialog_prefix";

    /**
     * The activity supplies the switch lookup, the string resources and the fragment manager that
     * the consent dialog is shown with.
     */
    public SNPermissionHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 设置 模块ID 转换 模块名称
     *
     * @param convertModuleCode
     */
    public static void setModuleCodeConvert(IConvertModuleCode convertModuleCode) {
        mConvertModuleCode = convertModuleCode;
    }

    /**
     * 检查权限
     *
     * @param permissions        权限列表
     * @param moduleCode         功能模块编号
     * @param onPermClickListener
     */
    public void startCheckPermission(String[] permissions, int moduleCode,SNPermissionCallBack onPermClickListener) throws Exception {
        // Rejects a null or empty permission array and module codes of zero or below before any
        // state changes, so the stored listener keeps its old value when this throws.
        if (permissions == null || permissions.length <= 0 || moduleCode <= 0) {
            throw new Exception("Illegal parameters");
        }

        // The remote switch defaults to "0"; only the exact value "1" turns the consent dialog off
        // for all modules.
        String showDialog = SwitchManager.getInstance(mActivity).getSwitchValue(DIALOG_BUS_PERMISSION_SWITCH, "0");
        // A missing key reads as true, so a module shows the consent dialog until the user taps
        // agree in it once.
        boolean busDialogState = SuningSP.getInstance().getPreferencesVal(KEY_SP_SHOW_BUS_DIALOG_PREFIX + String.valueOf(moduleCode), true);

        // Kept in a field rather than passed along, because the dialog's click handlers read it
        // later, when the user answers.
        this.mOnPermClickListener = onPermClickListener;

        // Either condition skips the consent dialog: the global switch is "1", or this module's
        // flag was already stored as false.
        if ((!TextUtils.isEmpty(showDialog) && "1".equals(showDialog)) || !busDialogState) {//无弹窗,直接请求权限
            requestPermission(mActivity, permissions, mOnPermClickListener);
        } else {//有弹窗,调用权限提示弹窗
            showPermissionTipDialog(permissions, moduleCode);
        }
    }

    /**
     * Same flow as the three-argument overload, but carries requestCode through the consent dialog
     * and the request, so PermissionDialog can reuse it for a retry or for the settings screen.
     */
    public void startCheckPermission(String[] permissions, int moduleCode, int requestCode,SNPermissionCallBack onPermClickListener) throws Exception {
        if (permissions == null || permissions.length <= 0 || moduleCode <= 0) {
            throw new Exception("Illegal parameters");
        }

        String showDialog = SwitchManager.getInstance(mActivity).getSwitchValue(DIALOG_BUS_PERMISSION_SWITCH, "0");
        boolean busDialogState = SuningSP.getInstance().getPreferencesVal(KEY_SP_SHOW_BUS_DIALOG_PREFIX + String.valueOf(moduleCode), true);

        this.mOnPermClickListener = onPermClickListener;

        if ((!TextUtils.isEmpty(showDialog) && "1".equals(showDialog)) || !busDialogState) {//无弹窗,直接请求权限
            requestPermission(mActivity, permissions,requestCode, mOnPermClickListener);
        } else {//有弹窗,调用权限提示弹窗
            showPermissionTipDialog(permissions, moduleCode, requestCode);
        }
    }

    /**
     * 权限提示弹窗
     *
     * @param modelCode 对应功能名
     */
    private void showPermissionTipDialog(final String[] permissions, final int modelCode) {
        // The tip text names the requested permissions as built by Permission.transformDialogTip;
        // the module name comes from the registered converter, or stays null if none is
        // registered.
        final String msgTip = Permission.transformDialogTip(mActivity, permissions);
        String module = null;
        if (mConvertModuleCode != null) {
            module = mConvertModuleCode.obtainModuleName(modelCode);
        }
        String msg = String.format(mActivity.getString(R.string.business_permission_tip), module, msgTip);

        // The refuse button only reports false and requests nothing. The agree button stores the
        // module's flag as false before reporting true and requesting, so a later call for the
        // same module skips this dialog even if the request is then denied.
        SuningDialogFragment dialog = new CustomDialog.Builder()
                .setTitle("")
                .setMessage(msg)
                .setLeftButton(mActivity.getString(R.string.permission_dialog_refuse), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read from the field at click time, so a listener set by a later
                        // startCheckPermission call on this helper receives the answer instead.
                        if (mOnPermClickListener != null) {
                            mOnPermClickListener.onDialogAgreeResult(false);
                        }
                    }
                })
                .setRightButton(mActivity.getString(R.string.permission_dialog_agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存进sp
                        SuningSP.getInstance().putPreferencesVal(KEY_SP_SHOW_BUS_DIALOG_PREFIX + String.valueOf(modelCode), false);
                        if (mOnPermClickListener != null) {
                            mOnPermClickListener.onDialogAgreeResult(true);
                        }


                        // Requests without a request code, so any denial dialog that follows holds
                        // a requestCode of 0.
                        requestPermission(mActivity, permissions, mOnPermClickListener);
                    }
                })
                .setCancelable(false)
                .setContentTextGravity(Gravity.LEFT)
                .create();

        // Shown through the activity's framework FragmentManager, tagged with the dialog's own
        // name.
        dialog.show(mActivity.getFragmentManager(), dialog.getName());

    }

    /**
     * 权限提示弹窗,requestCode 形式
     *
     * @param modelCode 对应功能名
     */
    private void showPermissionTipDialog(final String[] permissions, final int modelCode, final int requestCode) {
        // Mirrors the two-argument version; the only difference is that agree forwards requestCode
        // to the four-argument requestPermission.
        final String msgTip = Permission.transformDialogTip(mActivity, permissions);
        String module = null;
        if (mConvertModuleCode != null) {
            module = mConvertModuleCode.obtainModuleName(modelCode);
        }
        String msg = String.format(mActivity.getString(R.string.business_permission_tip), module, msgTip);

        SuningDialogFragment dialog = new CustomDialog.Builder()
                .setTitle("")
                .setMessage(msg)
                .setLeftButton(mActivity.getString(R.string.permission_dialog_refuse), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPermClickListener != null) {
                            mOnPermClickListener.onDialogAgreeResult(false);
                        }
                    }
                })
                .setRightButton(mActivity.getString(R.string.permission_dialog_agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存进sp
                        SuningSP.getInstance().putPreferencesVal(KEY_SP_SHOW_BUS_DIALOG_PREFIX + String.valueOf(modelCode), false);
                        if (mOnPermClickListener != null) {
                            mOnPermClickListener.onDialogAgreeResult(true);
                        }


                        requestPermission(mActivity, permissions,requestCode, mOnPermClickListener);
                    }
                })
                .setCancelable(false)
                .setContentTextGravity(Gravity.LEFT)
                .create();

        dialog.show(mActivity.getFragmentManager(), dialog.getName());

    }

    /**
     * Registers granted and denied handlers with SNPermission and starts the request; results
     * arrive later through those handlers, not as a return value. This overload passes no request
     * code on, so PermissionDialog keeps the int default of 0 and uses 0 for a retry or for the
     * settings screen.
     */
    public void requestPermission(final Context context,  final String[] permission, final SNPermissionCallBack callBack) {
        SNPermission.with(context)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The granted handler receives only granted names, so each becomes a model
                        // with grant set to true; an empty list gives an empty result.
                        List<PermissionResultModel> permissionResult=new ArrayList<>();
                        for (int i = 0; i < permissions.size(); i++) {
                            PermissionResultModel resultModel=new PermissionResultModel();
                            resultModel.setGrant(true);
                            resultModel.setPermissionName(permissions.get(i));
                            permissionResult.add(resultModel);
                        }
                        callBack.onPermissionResult(permissionResult);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        List<PermissionResultModel> permissionResult=new ArrayList<>();
                        // Loops over the originally requested array, not the denied list, and
                        // checks each permission again, so the callback gets one model per
                        // requested permission with its current state. Example: requesting CAMERA
                        // and RECORD_AUDIO when only RECORD_AUDIO is denied gives [CAMERA true,
                        // RECORD_AUDIO false].
                        for (int i = 0; i < permission.length; i++) {
                            PermissionResultModel resultModel=new PermissionResultModel();
                            if(SNPermission.hasPermissions(context,new String[]{permission[i]})){
                                resultModel.setGrant(true);
                                resultModel.setPermissionName(permission[i]);
                            }else {
                                resultModel.setGrant(false);
                                resultModel.setPermissionName(permission[i]);
                            }
                            permissionResult.add(resultModel);
                        }
                        // The result goes out before the follow-up dialog appears, so the caller
                        // learns of the denial even if the user then retries.
                        callBack.onPermissionResult(permissionResult);

                        // A permanent denial cannot be asked for again, so the dialog is built
                        // with isRejectCompletely true and no permission array; its positive
                        // button then opens the permission settings screen instead.
                        if (SNPermission.hasAlwaysDeniedPermission(context, permissions)) {// 这些权限被用户总是拒绝。
                            String title = context.getResources().getString(R.string.snsdk_string_stop);
                            String content = Permission.transformDialogTip(mActivity, permissions);
                            String end = context.getResources().getString(R.string.snsdk_string_no_function);
                            PermissionDialog permissionDialog = new PermissionDialog(context, title + content + end,true,callBack);
                            permissionDialog.show();
                        } else {//自定义弹窗样式形式
                            // For an ordinary denial the message is a prefix, the tip for the
                            // denied permissions and a suffix. Only the denied names are copied
                            // into permissionStr, so the dialog's retry asks for just those.
                            StringBuilder sb = new StringBuilder();
                            String[] permissionStr = new String[permissions.size()];
                            sb.append(context.getResources().getString(R.string.snsdk_string_if_stop));
                            sb.append(Permission.transformDialogTip(mActivity, permissions));
                            for (int i = 0; i < permissions.size(); i++) {
                                permissionStr[i] = permissions.get(i);
                            }
                            sb.append(context.getResources().getString(R.string.snsdk_string_no_function));
                            PermissionDialog permissionDialog = new PermissionDialog(context,sb.toString(),false,permissionStr,callBack);
                            permissionDialog.show();
                        }
                    }
                })
                .start();
    }

    /**
     * Same as the three-argument overload, except that both PermissionDialog variants receive
     * requestCode, which a retry passes back here and the settings screen is started with.
     */
    public void requestPermission(final Context context,  final String[] permission, final int requestCode, final SNPermissionCallBack callBack) {
        SNPermission.with(context)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        List<PermissionResultModel> permissionResult=new ArrayList<>();
                        for (int i = 0; i < permissions.size(); i++) {
                            PermissionResultModel resultModel=new PermissionResultModel();
                            resultModel.setGrant(true);
                            resultModel.setPermissionName(permissions.get(i));
                            permissionResult.add(resultModel);
                        }
                        callBack.onPermissionResult(permissionResult);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        List<PermissionResultModel> permissionResult=new ArrayList<>();
                        for (int i = 0; i < permission.length; i++) {
                            PermissionResultModel resultModel=new PermissionResultModel();
                            if(SNPermission.hasPermissions(context,new String[]{permission[i]})){
                                resultModel.setGrant(true);
                                resultModel.setPermissionName(permission[i]);
                            }else {
                                resultModel.setGrant(false);
                                resultModel.setPermissionName(permission[i]);
                            }
                            permissionResult.add(resultModel);
                        }
                        callBack.onPermissionResult(permissionResult);
                        if (SNPermission.hasAlwaysDeniedPermission(context, permissions)) {// 这些权限被用户总是拒绝。
                            String title = context.getResources().getString(R.string.snsdk_string_stop);
                            String content = Permission.transformDialogTip(mActivity, permissions);
                            String end = context.getResources().getString(R.string.snsdk_string_no_function);
                            PermissionDialog permissionDialog = new PermissionDialog(context, title + content + end,true,requestCode,callBack);
                            permissionDialog.show();

                        } else {
                            //自定义弹窗样式形式

                            StringBuilder sb = new StringBuilder();
                            String[] permissionStr = new String[permissions.size()];
                            sb.append(context.getResources().getString(R.string.snsdk_string_if_stop));
                            sb.append(Permission.transformDialogTip(mActivity, permissions));
                            for (int i = 0; i < permissions.size(); i++) {
                                permissionStr[i] = permissions.get(i);
                            }
                            sb.append(context.getResources().getString(R.string.snsdk_string_no_function));
                            PermissionDialog permissionDialog = new PermissionDialog(context,sb.toString(),false,permissionStr,requestCode,callBack);
                            permissionDialog.show();
                        }
                    }
                })
                .start();
    }


    /**
     * Inner non-static dialog, so its retry button can call the enclosing helper's four-argument
     * requestPermission, which can open another PermissionDialog if the user denies again. Fields
     * that a given constructor does not set keep Java defaults: permissions stays null and
     * requestCode stays 0.
     */
    private class PermissionDialog extends Dialog {

        private String msg;
        private boolean isRejectCompletely;//是否拒绝完全
        SNPermissionCallBack callBack;
        private String[] permissions;//权限组
        private int requestCode;//是申请权限的Code

        PermissionDialog(Context context, String msg, boolean isRejectCompletely, String[] permissions, SNPermissionCallBack callBack) {
            super(context);
            this.msg = msg;
            this.isRejectCompletely = isRejectCompletely;
            this.permissions = permissions;
            this.callBack=callBack;
        }

        PermissionDialog(Context context, String msg, boolean isRejectCompletely, SNPermissionCallBack callBack) {
            super(context);
            this.msg = msg;
            this.isRejectCompletely = isRejectCompletely;
            this.callBack=callBack;
        }
        PermissionDialog(Context context, String msg, boolean isRejectCompletely,int requestCode, SNPermissionCallBack callBack) {
            super(context);
            this.msg = msg;
            this.isRejectCompletely = isRejectCompletely;
            this.callBack=callBack;
            this.requestCode=requestCode;
        }
        PermissionDialog(Context context, String msg, boolean isRejectCompletely, String[] permissions,int requestCode, SNPermissionCallBack callBack) {
            super(context);
            this.msg = msg;
            this.isRejectCompletely = isRejectCompletely;
            this.permissions = permissions;
            this.callBack=callBack;
            this.requestCode=requestCode;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // FEATURE_NO_TITLE has to be requested before setContentView adds content, so this
                // runs first; the transparent window background leaves only the inflated layout's
                // own background visible.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            assert wm != null;
            // The screen size read here sets the dialog width when the content view is attached
            // below.
            wm.getDefaultDisplay().getSize(outSize);
            //outSize.x 是屏幕的宽度
            // outSize.y 是屏幕的高度
            View contentView = getLayoutInflater().inflate(R.layout.cpt_layout_suning_permission, (ViewGroup) getWindow().getDecorView(), false);
            TextView tv_service_permission_nice = contentView.findViewById(R.id.tv_service_permission_nice);
            TextView tv_service_permission_no = contentView.findViewById(R.id.tv_service_permission_no);
            TextView tv_service_permission_tip = contentView.findViewById(R.id.tv_service_permission_tip);
            TextView tv_service_permission_content = contentView.findViewById(R.id.tv_service_permission_content);

            // The positive button's action depends on isRejectCompletely. When true, it opens the
            // system settings through SNPermission with requestCode; when false, it asks again for
            // the stored denied permissions through the enclosing helper. Either way the dialog
            // then dismisses itself.
            tv_service_permission_nice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRejectCompletely) {//去打开权限
                        SNPermission.with(getContext())
                                .runtime()
                                .setting().start(requestCode);
                    } else {//再次请求权限
                        requestPermission(getContext(),  permissions,requestCode,callBack);
                    }
                    dismiss();
                }
            });

            tv_service_permission_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining reports false through onDialogAgreeResult, the same signal the
                    // consent dialog's refuse button sends, and starts no request.
                    callBack.onDialogAgreeResult(false);
                    dismiss();
                }
            });

            // The label matches the action bound above: a settings label for a permanent denial,
            // an allow label for a retry.
            if (isRejectCompletely) {
                tv_service_permission_nice.setText(R.string.snsdk_string_permisson_set);
            } else {
                tv_service_permission_nice.setText(R.string.snsdk_string_permisson_allow);
            }
            tv_service_permission_content.setText(msg);

            // The width is four fifths of the screen width in integer pixels, multiplied before
            // dividing: a 1080-pixel-wide screen gives 1080*4/5 = 864. The height wraps the
            // content.
            setContentView(contentView, new ViewGroup.LayoutParams(outSize.x * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }
}
