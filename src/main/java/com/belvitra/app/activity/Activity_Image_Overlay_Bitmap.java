/*
 * Shows a scratch-card reward screen: onCreate reads the reward id, amount, status, remaining
 * count and countdown times from the launching intent, then sets up the scratch overlay and lock
 * panel according to the status. It also trims the amount and places it into a randomly chosen
 * hint text. Once the user has scratched past the threshold, one POST request claims the reward.
 * The response shows either a dialog with the service fee and net amount or a toast, and then
 * lowers the main screen's count. The isdelete flag, shared by the scratch callback and the
 * request, allows only one claim per screen instance.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.entity.bean.RedWalletScraping;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.app.view.TimeTextView;
import com.belvitra.app.view.WScratchView;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.json.JSONObject;

public class Activity_Image_Overlay_Bitmap extends Activity_Base {
	
	private WScratchView scratchView;
	private TextView tv_money_hint;
	private TextView tv_money;
	private TimeTextView tv_days;
	private TextView tv_concul_hint_1;
	private TextView tv_concul_hint_2;
	private LinearLayout lly_whether_lock;
	private String[] wallets;
	/**
	 * Stays true until the first scratch past the threshold, and is cleared before the request is
	 * sent so that later scratch events do not send it again.
	 */
	private boolean isdelete=true;
	/**
	 * Comes from the "sum" extra and defaults to 0; after a claim response the main screen is told
	 * this value minus one.
	 */
	int red_wallet_sum=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_wallet);
        initView();
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.red_finger_fore_bg);
        scratchView.setScratchBitmap(bitmap);

        //获取红包提示文案
        wallets = getResources().getStringArray(R.array.wallet);
        // nextInt throws IllegalArgumentException when max is 0, so the wallet array must not be
        // empty.
        int hintIndex = getRandom(wallets.length);
        final String RedId=getIntent().getStringExtra("RedId");
        String money=getIntent().getStringExtra("Money");
        String Status=getIntent().getStringExtra("Status");
        red_wallet_sum=getIntent().getIntExtra("sum", 0);
        long[] effectiveTimeMills=getIntent().getLongArrayExtra("effectiveTimeMills");
        // "0" locks the card behind a countdown, "1" hides the lock panel, and "-1" marks it
        // expired; a null or any other status leaves the layout's defaults.
        if (Status!=null) {
        	if ("0".equals(Status)) {
        		scratchView.setScratchBitmap(null);
    	        scratchView.setScratchable(false);
        		tv_concul_hint_1.setText("朋友买房预约成功");
    	        tv_concul_hint_2.setText("即可解锁!");
        		if (effectiveTimeMills!=null) {
            		tv_days.setTimes(effectiveTimeMills,true,tv_days,tv_concul_hint_1, tv_concul_hint_2);
            		// Avoids starting a second run when the countdown view is already running.
            		if (!tv_days.isRun()) {//如果之前是start就先不开启
            			tv_days.run();
            		}
            	}
        		lly_whether_lock.setVisibility(View.VISIBLE);
        	}else if("1".equals(Status)){
        		lly_whether_lock.setVisibility(View.GONE);
        	}else if("-1".equals(Status)){
        		scratchView.setScratchBitmap(null);
        		scratchView.setScratchable(false);
        		tv_concul_hint_1.setText("该红包已过期");
        		tv_concul_hint_2.setVisibility(View.GONE);
        		tv_days.setText("已过期");
        		tv_days.setTextColor(getResources().getColor(R.color.textgrey));
        		lly_whether_lock.setVisibility(View.VISIBLE);
        	}
		}
        
        // The label shows the amount untrimmed; only the hint text below uses the trimmed form.
        tv_money.setText(money+"元");
        // Trims to at most two decimals: "12.0" gives "12", "12.345" gives "12.34", and "12.5"
        // gives "12.50". A null amount or non-digit decimals throw here and are caught, so the
        // hint keeps the amount as it is.
        try {
        	if (money.indexOf(".")!=-1) {
        		String decimals=money.substring(money.indexOf(".")+1);
        		int decimalValue=Integer.parseInt(decimals);
        		if (decimalValue==0) {
        			money=money.substring(0,money.indexOf("."));
				}else if (decimals.length()>=2) {
					money=money.substring(0,money.indexOf(".")+3);
				}else if (decimals.length()==1) {
					money=money.substring(0,money.indexOf(".")+2);
	        		money+="0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The chosen array entry is used as a String.format pattern, with the trimmed amount as
        // its only argument.
        tv_money_hint.setText(getStringFromArray(wallets[hintIndex], money));

        // When offline, scratching is turned off, so the callback below can never send the claim.
        if(!CheckUtil.isNetworkAvailable(this, false)){
			UIHelper.launchPrimaryToast(this,"您的网络不可用,红包是刮不开哦!");
			scratchView.setScratchable(false);
		}
        scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
			
			@Override
			public void onScratch(float percentage) {
				// The claim fires once the reported scratched share reaches 30.
				if (percentage>=30&&isdelete) {
					isdelete=false;
					http_save_wallet_data(RedId);
				}
			}
		});
        
    }
    
    private void  initView(){
    	super.iniView();
    	this.scratchView = (WScratchView) findViewById(R.id.scratch_view);
    	this.tv_money_hint = (TextView) findViewById(R.id.tv_money_hint);
    	this.tv_money = (TextView) findViewById(R.id.tv_money);
    	this.lly_whether_lock = (LinearLayout) findViewById(R.id.lly_whether_lock);
    	this.tv_days=(TimeTextView) findViewById(R.id.tv_day);
    	this.tv_concul_hint_1 = (TextView) findViewById(R.id.tv_concul_hint_1);
    	this.tv_concul_hint_2 = (TextView) findViewById(R.id.tv_concul_hint_2);
    }
    
    /**
     * ==================================================
     * 摇一摇(刮刮卡)红包收取
     * ==================================================
     */
    private void http_save_wallet_data(String RedId){
    	RequestParams params = getRequestParams();
    	params.put("redId", RedId);
    	String url = "https://service.example:83/hoss-society/app4/activity/openRedPackage.do";
		HttpUtil.post(this, url, params, new HttpHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject object = new JSONObject(responseString);
					// Status 1 shows a result dialog and status 0 toasts the server's detail; any
					// other status shows nothing, but the count update below still runs.
					int status = object.getInt("status");
					switch (status) {
					case 1:
						String msg="";
						String data = object.getString("data");
						if(data!=null&&!"".equals(data)){
							RedWalletScraping redWalletScraping = CommonUtil.strToBean(data,RedWalletScraping.class);
							// A record status of "0" produces a failure message; otherwise both
							// amounts are cut to two decimals, for example "3.456" becomes "3.45".
							if (redWalletScraping.getRecordStatus().equals("0")) {
								msg="奖励失败";
							}else{
								String serviceMoney=redWalletScraping.getServiceMoney();
								String money=redWalletScraping.getMoney();
								// A value with fewer than two decimals makes substring throw; the
								// empty catch then leaves that value and any value after it uncut.
								try {
									if (serviceMoney.indexOf(".")!=-1) {
										serviceMoney=serviceMoney.substring(0,serviceMoney.indexOf(".")+3);
									}
									if (money.indexOf(".")!=-1) {
										money=money.substring(0,money.indexOf(".")+3);
									}
								} catch (Exception e) {
								}
								msg="本次收取平台服务费"+serviceMoney+"元,您实际获取的奖励金额为"+money+"元";
							}
							DialogManager.showCustomDialog(Activity_Image_Overlay_Bitmap.this, "提示", msg, "确定", null, new IDialogClickCallback(){

								@Override
								public void onPositiveClick(Dialog dialog) {
									// Confirming closes the reward screen as well as the dialog.
									Activity_Image_Overlay_Bitmap.this.finish();
									dialog.dismiss();
								}

								@Override
								public void onNegativeClick(Dialog dialog) {
									dialog.dismiss();
								}
								
							});
						}
						break;
					case 0:
						String detail = object.getString("detail");
						UIHelper.launchPrimaryToast(Activity_Image_Overlay_Bitmap.this, detail);
						break;
					}
					// Runs after every response that parses, whatever its status, and lowers the
					// count by one but never below 0; a parsing exception skips it.
					if (Activity_Main.instance!=null) {
						if (red_wallet_sum>=1) {
							Activity_Main.instance.setRefreshMoney(red_wallet_sum-1);
						} else {
							Activity_Main.instance.setRefreshMoney(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
    }
    /**
     * Each request gets fresh parameters carrying the current user's key.
     */
    private RequestParams getRequestParams(){
    	RequestParams params = new RequestParams();
    	String key = appContext.getCurrentUser().getKey();
    	params.put("key", key);
    	
    	return params;
    }
    /**
     * 获取随机值：0 到 max-1
     */
    public int getRandom(int max) {
        // Creates a new Random on each call; the result lies in 0 to max-1.
        Random random = new Random();
        return random.nextInt(max);
    }
    public String getStringFromArray(String content, String count) {
        return String.format(content, count);
    }
}
