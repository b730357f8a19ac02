/*
 * Keeps one process-wide Volley request queue that sends through OkHttp, and turns server error
 * replies into UI reactions. Callers enqueue requests with addToRequestQueue, which builds the
 * queue on first use, and can cancel them by tag. When a JSON reply carries a status other than ok
 * together with an err_code, showErrorCode picks a reaction by that code: logging out, a recharge,
 * auth, captcha or custom dialog, or a toast. It then tells the caller whether the reply was
 * handled.
 */
package com.pelvonor.chat.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lkvolley.NetworkResponse;
import com.android.lkvolley.Request;
import com.android.lkvolley.RequestQueue;
import com.android.lkvolley.VolleyError;
import com.android.lkvolley.toolbox.Volley;
import com.pelvonor.chat.BaseKeyBoardDialogActivity;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.common.captcha.Captcha;
import com.pelvonor.chat.customview.OneKeyRechargeDialog;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.im.utils.AppExecutors;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.login.PhoneLoginActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.AuthNameActivity;
import com.pelvonor.chat.modules.me.RealAuthActivity;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.widgets.AuthDialog;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.base.BaseDialogFragment;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.widget.SelectDialog;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MySingleton {
    private RequestQueue mRequestQueue;


    private MySingleton() {
    }

    /**
     * The holder class is initialized on the first call here, so the single instance is built
     * lazily, and the JVM's class initialization guards its creation.
     */
    public static final MySingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MySingleton INSTANCE = new MySingleton();
    }


    /**
     * Built on the first call and reused after that, from MyApplication.applicationContext, with
     * OkHttp3Stack over a new OkHttpClient as the transport.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.applicationContext, new OkHttp3Stack(MyApplication.applicationContext, new OkHttpClient()));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Before any request has been queued there is nothing to cancel, so this returns without
     * building the queue.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Delegates with a null context.
     */
    public static void showVolleyError(VolleyError error) {
        showVolleyError(null, error);
    }

    public static void showVolleyError(Context context, VolleyError error) {
        error.printStackTrace();
        NetworkResponse response = error.networkResponse;
    }

    public static boolean showErrorCode(JSONObject jsonObject) {
        return showErrorCode(jsonObject, "");
    }

    public static boolean showErrorCode(JSONObject jsonObject, String from) {
        // Uses the activity ActivityList reports as showing. When there is none, the reply is not
        // inspected and false is returned.
        Activity activity = ActivityList.INSTANCE.getCurrentShowingActivity();

        if (activity == null) return false;

        return showErrorCode(activity, jsonObject, from, true);
    }

    public static boolean showErrorCode(Context context, JSONObject jsonObject){
        return showErrorCode(context, jsonObject,"",true);
    }

    public static boolean showErrorCode(Context context, JSONObject jsonObject, String from){
        return showErrorCode(context, jsonObject,from,true);
    }

    /**
     * Returns true only when the reply has a status other than ok and an err_code; status ok, no
     * status or no err_code give false. Any exception inside, such as a JSONException from
     * getString on a missing key, is caught, printed and also gives false, even if a branch
     * already acted. For example {"status":"fail","err_code":"no_coin"} returns true while the
     * recharge work is only posted to the main thread. isShowToast gates toasts only, not dialogs.
     */
    public static boolean showErrorCode(Context context, final JSONObject jsonObject, String from, boolean isShowToast) {
        try {
            if (jsonObject.has("status") && !jsonObject.getString("status").equals("ok")) {
                if (jsonObject.has("err_code")) {
                    String errCode = jsonObject.getString("err_code");
                    // errMsg stays empty when err_msg is absent, and the toast branches then show
                    // nothing.
                    String errMsg = "";
                    if (jsonObject.has("err_msg"))
                        errMsg = jsonObject.getString("err_msg");
                    // From MainActivity this logs out. From any other Activity except the login,
                    // phone login and splash screens it opens MainActivity. A non-Activity context
                    // does nothing.
                    if (errCode.equalsIgnoreCase("uid_or_token_err")) {
                        if (context instanceof MainActivity) {
                            UserHelper.getInstance().logout(context);
                        } else if (context instanceof Activity && !(context instanceof LoginActivity)&& !(context instanceof SplashActivity)&& !(context instanceof PhoneLoginActivity))  {
                            context.startActivity(new Intent(context, MainActivity.class));
                        }
                    } else if (errCode.equalsIgnoreCase("no_coin")) {
                        // Posted to the main thread, so the finish and dialog calls run there
                        // whichever thread called showErrorCode.
                        AppExecutors.INSTANCE.mainThread().execute(() -> {
                            Activity champagneActivity = MyApplication.getInstance().getTopActivityStance();
                            // A BaseKeyBoardDialogActivity on top is finished before the recharge
                            // dialog is scheduled.
                            if (champagneActivity!=null&&champagneActivity instanceof BaseKeyBoardDialogActivity) {
                                champagneActivity.finish();
                            }

                            int delay = (CreateInType.CALL_POP_CHAT.getValue().equals(from) || CreateInType.CALL_POP_VOICE_CHAT.getValue().equals(from)) ? 1 : 0;

                            long interval = 0;

                            JSONObject msgDetailJson = jsonObject.optJSONObject("err_msg_detail");
                            if (msgDetailJson != null && msgDetailJson.has("interval")) {
                                interval = msgDetailJson.optLong("interval", 0);
                            }
                            // A positive interval from err_msg_detail wins; otherwise call pop
                            // origins wait 1000 and all others 0. For example, from equal to
                            // CALL_POP_VOICE_CHAT with no detail gives 1000, and an interval of
                            // 300 gives 300 whatever from is.
                            long finalTime = (interval > 0) ? interval : (delay == 1 ? 1000 : 0);
                            AppExecutors.INSTANCE.mainThread().executeDelay(finalTime, () -> {
                                // The top activity is read again after the delay, since it may
                                // have changed. Only an AppCompatActivity can provide the fragment
                                // manager the dialog needs.
                                Activity champagneActivity1 = MyApplication.getInstance().getTopActivityStance();
                                if (champagneActivity1 != null && champagneActivity1 instanceof AppCompatActivity) {
                                    AppCompatActivity activity = (AppCompatActivity) champagneActivity1;
                                    try {
                                        // A missing err_msg throws here and is caught below, so no
                                        // dialog appears. The exception stays inside this callback
                                        // and does not change what showErrorCode returns.
                                        OneKeyRechargeDialog tnkRechargeDialog = OneKeyRechargeDialog.Companion.get(jsonObject.getString("err_msg"),from);
                                        if (tnkRechargeDialog != null) {
                                            tnkRechargeDialog.setOnDismissListener(dialog -> {
                                                //1.判断点击的是否是对应业务逻辑关闭的弹框
                                                if (activity instanceof BaseDialogFragment.IDialogCancelable
                                                        && tnkRechargeDialog.isRemoving()) {
                                                    //2.执行对应的业务逻辑
                                                    ((BaseDialogFragment.IDialogCancelable) activity).onDialogDismiss();
                                                }
                                            });
                                            // In AVChatNewActivity the dialog cannot be cancelled
                                            // with back or an outside touch.
                                            if (champagneActivity1 instanceof AVChatNewActivity) {
                                                tnkRechargeDialog.setCancelable(false);
                                            }
                                            tnkRechargeDialog.show(activity.getSupportFragmentManager(), "OneKeyRechargeDialog");
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        });
                    } else if ("stop".equalsIgnoreCase(errCode)) {
                        // The stop code turns off the stored flag for querying avchat info and
                        // logs it; nothing is shown.
                        PreferenceManager.getInstance().setNeedQueryAvchatInfo(false);
                        Log.w("MySingleton", "showErrorCode: setNeedQueryAvchatInfo(false)");
                    } else if ("inviter_error".equalsIgnoreCase(errCode)) {
                        // Toasts err_msg only when allowed. A missing err_msg throws, is caught,
                        // and makes the call return false.
                        if (isShowToast) {
                            ToastUtils.getInstance().showToast(context, jsonObject.getString("err_msg"));
                        }
                    } else if ("user_block".equalsIgnoreCase(errCode)) {
                        if (isShowToast){
                            ToastUtils.getInstance().showToast(context, jsonObject.getString("err_msg"));
                        }

                        if (context instanceof BaseRoomActivity) {
                            //在房间内时，本地关闭自己的麦
                            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                            if (baseRoomHelper != null) {
                                baseRoomHelper.closeUserMic(PreferenceManager.getInstance().getUserId());
                            }
                        }
                    } else if (errCode.equalsIgnoreCase("need_vip")) {
                        // Shown whatever isShowToast is; confirming opens the vip store page
                        // through H5.
                        PopConfirmView.getInstance().setText(errMsg).setYesClickListener(view -> H5.INSTANCE.store("vip")).setYesText(context.getString(R.string.update_vip)).show(context);
                    } else if (errCode.equalsIgnoreCase("no_auth")) {
                        // A show_phone of 1 passes true to the dialog; an absent key or any other
                        // value passes false.
                        new AuthDialog(context).show(jsonObject.optInt("show_phone", 0) == 1);
                    } else if ("need_face_auth".equals(errCode)) {
                        if (!(context instanceof MyWebActivity)) {
                            // Falls back to the auth_oneself_tips string when err_msg is empty.
                            new SelectDialog.Builder(context).setTitle(TextUtils.isEmpty(errMsg) ? context.getString(R.string.auth_oneself_tips) : errMsg, false)
                                    .setPositiveButtonText(R.string.go_to_auth)
                                    .setListener((view, message) -> {
                                        // Selection 0 starts RealAuthActivity with request code
                                        // 200, and an anchor in a room first stops the local
                                        // preview. Non-Activity contexts get no action.
                                        if (view == 0) {
                                            if (context instanceof Activity) {
                                                if (context instanceof BaseRoomActivity) {
                                                    if (RoomController.getInstance().isAnchor()) {
                                                        RoomController.getInstance().getRoomManager().stopLocalPreview();
                                                    }
                                                }
                                                ((Activity) context).startActivityForResult(new Intent(context, RealAuthActivity.class), 200);
                                            }
                                        }
                                        return null;
                                    }).build().show();
                        }
                    } else if ("no_full_auth".equalsIgnoreCase(errCode)) {
                        // Uses the SelectDialog from modules.widgets, not the refactor one above;
                        // selection 1 opens AuthNameActivity.
                        new com.pelvonor.chat.modules.widgets.SelectDialog.Builder(context).setTitle(context.getString(R.string.real_name_certification)).setMessage(context.getString(R.string.real_name_certification_need)).setPositiveButtonText(context.getString(R.string.go_to_auth)).setNegativeButtonText(context.getString(R.string.give_up_earn_money)).setOnSelectedListener((view, message) -> {
                            if (view == 1) {
                                context.startActivity(new Intent(context, AuthNameActivity.class));
                            }
                        }).build().show();
                    } else if("need_captcha".equalsIgnoreCase(errCode)){
                        if (context instanceof Activity) {
                            // getJSONObject and getString throw when err_msg_detail or its id,
                            // route or key is missing. The exception is caught and the method
                            // returns false without showing a captcha.
                            JSONObject errMsgDetail = jsonObject.getJSONObject("err_msg_detail");
                            String id = errMsgDetail.getString("id");
                            String route = errMsgDetail.getString("route");
                            String key = errMsgDetail.getString("key");
                            Captcha.INSTANCE.showTCaptchaDialog(context, id,route,key);
                        }
                    }else if ("update".equalsIgnoreCase(errCode)) {
                        if (context instanceof Activity) {
                            CheckUpdateVersionHelper.checkUpdateByNet((Activity) context);
                        }
                    } else if (TextUtils.equals(errCode, "dialog")) {
                        if (context instanceof Activity) {
                            String title = jsonObject.optString("err_title");
                            String action = jsonObject.optString("action");
                            String leftAction = jsonObject.optString("left_action");
                            String rightAction = jsonObject.optString("right_action");
                            String positivetext = jsonObject.optString("button_text");
                            String leftText = jsonObject.optString("left_text");
                            String rightText = jsonObject.optString("right_text");

                            com.pelvonor.chat.modules.widgets.SelectDialog.Builder builder = new com.pelvonor.chat.modules.widgets.SelectDialog.Builder(context).setTitle(title).setMessage(errMsg);
                            // button_text is set first, and a non-empty right_text then overrides
                            // it as the positive label; left_text becomes the negative label. For
                            // example, button_text OK with right_text Go shows Go.
                            if (!TextUtils.isEmpty(positivetext)) {
                                builder.setPositiveButtonText(positivetext);
                            }
                            if (!TextUtils.isEmpty(leftText)) {
                                builder.setNegativeButtonText(leftText);
                            }
                            if (!TextUtils.isEmpty(rightText)) {
                                builder.setPositiveButtonText(rightText);
                            }
                            // Index 0 routes left_action. Any other index checks action: live
                            // opens a live room, vip opens the store, and anything else routes
                            // action, or right_action when action is empty.
                            builder.setOnSelectedListener((integer, s) -> {
                                if (integer == 0) {
                                    NAURLRouter.INSTANCE.routeUrl(context, leftAction);
                                } else {
                                    if (TextUtils.equals(action, "live")) {
                                        RoomController.getInstance().startLiveRoom(context);
                                    } else if (TextUtils.equals(action, "vip")) {
                                        H5.INSTANCE.store("vip");
                                    } else {
                                        NAURLRouter.INSTANCE.routeUrl(context, TextUtils.isEmpty(action) ? rightAction:action);
                                    }
                                }
                            }).build().show();

                        } else if (!TextUtils.isEmpty(errMsg) && isShowToast) {
                            // Without an Activity the dialog is skipped, so err_msg falls back to
                            // a toast when it is non-empty and toasts are allowed.
                            ToastUtils.getInstance().showToast(context, errMsg, 0).show();
                        }
                    } else if (!TextUtils.isEmpty(errMsg) && isShowToast) {
                        // Codes not matched above show err_msg as a toast when it is non-empty and
                        // toasts are allowed.
                        ToastUtils.getInstance().showToast(context, errMsg, 0).show();
                    }
                    // Reached for matched and unmatched codes alike, even when nothing was shown.
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return false;
    }
}
