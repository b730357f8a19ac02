/*
 * Lets the signed-in user close their account after retyping their own user ID as confirmation.
 * onCreate styles the window, binds the layout and shows the stored nickname in quotes. The
 * confirm button runs confirm, which checks the typed ID against the stored user ID and, on a
 * match, sends the close request. The request shows a loading popup. On a response without an
 * error code it sets logoffComplete and dismisses the dialog, so code holding the dialog can read
 * that public flag after dismissal to tell a finished close from a cancel.
 */
package com.pelvonor.chat.modules.me.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.Response;
import com.android.lkvolley.VolleyError;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

import org.json.JSONObject;

public class CloseAccountDialog extends AppCompatDialog {
    private Activity activity;

    /**
     * Set to true only in the success branch of the server response, just before dismiss. It stays
     * false on cancel, on an ID mismatch and on any request error.
     */
    public boolean logoffComplete = false;

    private TextView tv_nickname;
    private EditText et_uid;

    public CloseAccountDialog(Activity activity) {
        // Theme id 0 makes the dialog take the default dialog theme from the activity's context.
        super(activity, 0);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowAttributes();
        setContentView(R.layout.dialog_close_account);
        tv_nickname = findViewById(R.id.tv_nickname);
        et_uid = findViewById(R.id.et_uid);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Curly quotes wrap the nickname. By string concatenation, a null stored nickname shows as
        // the text null between them.
        tv_nickname.setText("“" + PreferenceManager.getInstance().getUserNickName() + "”");
    }

    private void setWindowAttributes() {
        Window window = getWindow();
        // Opens the keyboard when the dialog appears, and pans the window rather than resizing it,
        // so the centred dialog keeps its size while the field stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A transparent background means only the layout draws its own shape, and the 40dp decor
        // padding then sets the side margins.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int paddingHorizontal = OtherUtils.dpToPx(40);
        window.getDecorView().setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width less the decor padding, with the
        // height fitted to the content.
        layoutParams.width = -1;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
        window.setDimAmount(0.4f);
    }

    private void confirm() {
        // Trimmed so that spaces typed around the ID don't make the comparison fail.
        String uid = et_uid.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.getInstance().showToast(activity.getString(R.string.close_account_id_null));
            return;
        }
        // The stored user ID is turned into a string so text is compared with text. For example,
        // stored 10025 matches a typed "10025" but not "010025".
        if (TextUtils.equals(String.valueOf(PreferenceManager.getInstance().getUserId()), uid)) {
            closeAccountFromServer(uid);
        } else {
            ToastUtils.getInstance().showToast(activity.getString(R.string.close_account_input_error));
        }
    }

    private void closeAccount(String uid) {
        PopConfirmView.getInstance()
                .setTitle(activity.getString(R.string.close_account_confirm))
                .setText(activity.getString(R.string.nickname)+":“" + PreferenceManager.getInstance().getUserNickName() + "”\nID:“" + uid + "”")
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAccountFromServer(uid);

                    }
                }).setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }).show(activity);
    }

    private void closeAccountFromServer(String uid) {
        // The loading popup shows before the request is queued, and both the response and error
        // listeners hide it.
        PopLoading.INSTANCE.setText(activity.getString(R.string.close_account_processing)).show(activity);
        // The ID is passed as a query fragment that starts with an ampersand, for example
        // "&uid=10025", and getApiUserClose forms the request URL from it.
        String param = "&uid=" + uid;
        String url = ApiUtils.getApiUserClose(param);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    PopLoading.INSTANCE.hide();
                    // The success path runs only when showErrorCode returns false for this
                    // response. When it returns true nothing more happens here and the dialog
                    // stays open.
                    if (!MySingleton.showErrorCode(activity, response)) {
                        ToastUtils.getInstance().showToast(activity.getString(R.string.close_account_process_success));
                        logoffComplete = true;
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PopLoading.INSTANCE.hide();
                MySingleton.showVolleyError(activity, error);
            }

        });
        // The policy is a 5000 ms timeout, zero retries and a backoff of 1.0, so the close request
        // is sent once and never repeated after a timeout.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }
}
