/*
 * Shows one bank card's details passed in through Intent extras and lets the user unbind the card
 * or make it the default. initView fills the views, masking long card numbers, and setListener
 * shows either the default label or the set-default button. The delete button only opens a
 * password activity; the unbind request is sent by deleteBankCard. Both requests post the user key
 * from getRequestParams, and on success they ask a running Activity_MyBankCard to refresh.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡详情
 *
 */
public class Activity_MyBankCard_detail extends Activity_Base {
   

    private ImageView iv_detail_card;
   private TextView tv_detail_user_name;
    private TextView tv_detail_bankcard_name;
    private TextView tv_detail_bankcard_no;
    /**
     * Shown only when the card is the default; it and default_bankcard_submit are toggled so that
     * at most one of them is visible.
     */
    private TextView tv_detail_default;
    private Button delete_bankcard_submit;
    private Button default_bankcard_submit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_detail);
        initView();
    }


    private void initView() {
        backBtn = findViewById(R.id.backBtn);

        // backBtn is inherited from Activity_Base; its clicks reach onClick below, which hands
        // every view to super.onClick first.
        backBtn.setOnClickListener(this);
        iv_detail_card = (ImageView) findViewById(R.id.iv_detail_card);
        tv_detail_user_name = (TextView) findViewById(R.id.tv_detail_user_name);
        tv_detail_bankcard_name = (TextView) findViewById(R.id.tv_detail_bankcard_name);
        tv_detail_bankcard_no = (TextView) findViewById(R.id.tv_detail_bankcard_no);
        tv_detail_default = (TextView) findViewById(R.id.tv_detail_default);

        delete_bankcard_submit = (Button) findViewById(R.id.delete_bankcard_submit);
        default_bankcard_submit = (Button) findViewById(R.id.default_bankcard_submit);

        tv_detail_user_name.setText(getIntent().getStringExtra("User_name"));
        tv_detail_bankcard_name.setText(getIntent().getStringExtra("BankName"));

        // The number is read from the Intent on each use, and the unmasked value is sent again
        // later by requestForSetBankCardDefault.
        String cardNo = getIntent().getStringExtra("BankCardNo");

        // Only numbers longer than 14 characters are masked: a 16-digit "1234567812345678" becomes
        // "1234 **** **** 5678", while a 14-digit number is shown in full.
        if (cardNo.length()>14) {
            cardNo = cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
        }
        tv_detail_bankcard_no.setText(cardNo);
        ImageDisplayer img = new ImageDisplayer();
        img.load(this, iv_detail_card, getIntent().getStringExtra("BankUrl"),
                ILoader.LOADER_TYPE.LIST_GENERAL,
                ILoader.DRWABLE.SMALL_LOADING_ROUND);

        setListener();
    }

    /**
     * BankDefault must be exactly "on" for the card to count as default; any other value, or none,
     * shows the set-default button instead, and only then is that button given a click listener.
     */
    private void setListener() {
        delete_bankcard_submit.setOnClickListener(this);
        String bankDefault = getIntent().getStringExtra("BankDefault");
        if ("on".equals(bankDefault)) {
            tv_detail_default.setVisibility(View.VISIBLE);
        } else {
            default_bankcard_submit.setVisibility(View.VISIBLE);
            default_bankcard_submit.setOnClickListener(this);
        }
    }
    @Override

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delete_bankcard_submit:
                // Delete does not unbind here; it opens the password check with a "delete" extra,
                // and the actual unbind request is sent through deleteBankCard.
                Intent intent = new Intent(this,Activity_WithdrawCash_Password_Proving.class);
                intent.putExtra("delete","delete");
                startActivity(intent);
                break;
            case R.id.default_bankcard_submit:
                String url = "https://service.shop.example:83/hoss-society/app4/bank/setDefaultCreditCard.do";
                requestForSetBankCardDefault(url);
                break;
            default:
                break;
        }
    }
    /**
     * Public entry point that sends the unbind request for this screen's card; nothing in this
     * class calls it directly.
     */
    public void deleteBankCard(){
        String url = "https://service.shop.example:83/hoss-society/app4/bank/unBindCreditCard.do";
        requestForDeleteBankCard(url);
    }

    private void requestForDeleteBankCard(String url) {
        RequestParams requestParams = getRequestParams();
        // The card is identified to the server by the BankId extra, not by its number.
        requestParams.put("brokerBankId",getIntent().getStringExtra("BankId"));
        HttpUtil.post(this,url,requestParams, new HttpHandler() {

            // Shared by the callbacks: onStart assigns it and onFinish dismisses it, so onStart
            // must run before onFinish.
            Dialog dialog;
            @Override
            public void onStart() {
                super.onStart();
                dialog = DialogManager.showLoadingDialog(Activity_MyBankCard_detail.this,"正在解绑...");

            }
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.getInt("status");
                    // Status 0 shows the server's detail message, and status 1 means the card was
                    // unbound; any other status changes nothing on screen.
                    switch (status){
                        case 0:
                            String detail = jsonObject.getString("detail");
                            UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this.getApplicationContext(),detail);
                            break;
                        case 1:
                            UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this.getApplicationContext(),"解绑成功");
                            AppManager mAppManager = AppManager.getAppManager();
                            // The card list refreshes only if it is still open in AppManager's
                            // activity stack, and then this detail screen closes itself.
                            Activity_MyBankCard my_activity_myBankCard = (Activity_MyBankCard)mAppManager.getActivityByClass(Activity_MyBankCard.class);
                            if(my_activity_myBankCard!=null){
                                my_activity_myBankCard.refresh();
                            }
                            mAppManager.finishActivity(Activity_MyBankCard_detail.class);
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not JSON with the expected fields is reported to the user
                    // as a timeout.
                    UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this,"请求超时");
                }
            }
            @Override
            public void onFailure(String responseString) {
                super.onFailure(responseString);
                UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this.getApplicationContext(),"服务器错误");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
    }

    private void requestForSetBankCardDefault(String url) {
        RequestParams requestParams = getRequestParams();
        // Setting the default sends the full card number from the Intent, not the BankId used for
        // unbinding.
        requestParams.put("bankCardNo",getIntent().getStringExtra("BankCardNo"));
        HttpUtil.post(this,url,requestParams,new HttpHandler(){


            Dialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = DialogManager.showLoadingDialog(Activity_MyBankCard_detail.this,"正在设置中...");
            }

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.getInt("status");
                    switch (status){
                        case 0:
                            String detail = jsonObject.getString("detail");
                            UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this,detail);
                            break;
                        case 1:
                            // On success the screen switches at once to the default state by
                            // showing the label and removing the button, then refreshes the card
                            // list if it is open.
                            tv_detail_default.setVisibility(View.VISIBLE);
                            default_bankcard_submit.setVisibility(View.GONE);
                            UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this,"设置成功");
                            AppManager mAppManager = AppManager.getAppManager();
                            Activity_MyBankCard my_activity_myBankCard = (Activity_MyBankCard)mAppManager.getActivityByClass(Activity_MyBankCard.class);
                            if(my_activity_myBankCard!=null){
                                my_activity_myBankCard.refresh();
                            }
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed response here is only logged, so the user sees no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String responseString) {
                super.onFailure(responseString);
                UIHelper.launchPrimaryToast(Activity_MyBankCard_detail.this,"请求超时");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });

    }
    /**
     * Every request from this screen starts with the current user's key; the callers then add the
     * card field they need.
     */
    private RequestParams getRequestParams() {
        String key = appContext.getCurrentUser().getKey();
        RequestParams requestParams = new RequestParams();
        requestParams.put("key",key);
        return requestParams;
    }
}
