/*
 * Collects the account's login password as the first step of setting a withdrawal password, and
 * checks it with the server before moving on. A tap on the next button runs a local empty check.
 * httpForValidateLoginPwd then posts the typed password with the current user's key, which
 * getRequestParams builds. On a success status the activity opens the second setting step,
 * forwards the extras it was launched with, and finishes itself. Other outcomes show a toast and
 * keep the user on this step.
 */
package com.belvitra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一步
 * 填写提现登录密码
 * @fileName com.belvitra.app.activity.Activity_WithdrawCash_Password_Setting1.java
 *
 */
public class Activity_WithdrawCash_Password_Setting1 extends Activity_Base{
    /**
     * Password input. It is read again when the request is built, so the value sent is whatever
     * the field holds at that moment.
     */
    private EditText passwd;
    private Button nextBtn;
    private ImageView remove_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash_pwd_setting1);
        initView();  
    }
    private void initView(){
        backBtn=findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        passwd=(EditText)findViewById(R.id.et_withdrawcash_pwd);
        remove_pwd=(ImageView)findViewById(R.id.remove_pwd);
        CheckUtil.addlistenerForEditText(passwd, remove_pwd, 20, false);
        nextBtn=(Button)findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        
    }
    public void onClick(View v) {
        // The base class handles shared clicks, such as the back button, before the step-specific
        // case below runs.
        super.onClick(v);
        switch (v.getId()) {   
        case R.id.nextBtn:
            // When the check reports the field empty, no request is made and the clear icon beside
            // the field is hidden.
            if(CheckUtil.checkEditTextEmpty(this, passwd,"密码不能为空")){
                remove_pwd.setVisibility(View.GONE);
                break;
            }
            httpForValidateLoginPwd(this, "https://service.appserver.example:83/hoss-society/app4/account/validateLoginPasswd.do");
            break;
        default:
            break;
        }
       }
    private void httpForValidateLoginPwd(final Activity activity,String url) {
        RequestParams requestParams = getRequestParams();    
        HttpUtil.post(this, url, requestParams,new HttpHandler(){
            Dialog dialog;
            @Override
            public void onStart() {
                super.onStart();
                dialog = DialogManager.showLoadingDialog(Activity_WithdrawCash_Password_Setting1.this, "验证密码中...");
                // The user cannot dismiss the loading dialog; it stays until onFinish closes it
                // after either success or failure.
                dialog.setCancelable(false);
            }
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseString);
                    int status=jsonObject.getInt("status");
                    switch (status) {
                    // Status 0 means the server rejected the password. Its detail text is shown
                    // and the user stays on this step.
                    case 0:
                        String detail=jsonObject.getString("detail");
                        UIHelper.launchPrimaryToast(Activity_WithdrawCash_Password_Setting1.this, detail);
                        break;
                    case 1:
                        Intent intent=new Intent(Activity_WithdrawCash_Password_Setting1.this,Activity_WithdrawCash_Password_Setting2.class);
                        // Extras are copied only when present. A non-null tixian marks the
                        // withdrawal flow and carries moneyall along, defaulting to 0 when absent.
                        // addBank is forwarded as it is, even when it is null.
                        if(getIntent().getStringExtra("tixian")!=null){
                            intent.putExtra("tixian","tixian");
                            intent.putExtra("moneyall",getIntent().getDoubleExtra("moneyall",0));
                        }
                        intent.putExtra("addBank",getIntent().getStringExtra("addBank"));
                        if(getIntent().getStringExtra("isextrapassword")!=null){
                            intent.putExtra("isextrapassword","isextrapassword");
                        }
                        
                        startActivity(intent);
                        // Finishing removes this step from the back stack, so going back from step
                        // two does not return to the password check.
                        finish();
                        break;

                    // Any other status changes nothing visible apart from the dialog closing.
                    default:
                        break;
                    }
                } catch (JSONException e) {
                    UIHelper.launchPrimaryToast(activity, "服务器错误");
                }
            }
            public void onFailure(String responseString) {
                super.onFailure(responseString);
                UIHelper.launchPrimaryToast(activity, "请求超时");
            }
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
        
    }
    private RequestParams getRequestParams() {
        // Requires a logged-in current user, since that user's key is sent along with the
        // password.
        String key=appContext.getCurrentUser().getKey();
        RequestParams params=new RequestParams();
        params.put("passwd",passwd.getText().toString());
        params.put("key", key);
        return params;
    }
}
