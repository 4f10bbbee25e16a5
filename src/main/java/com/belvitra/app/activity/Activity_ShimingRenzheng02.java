/*
 * Runs the second step of real-name verification: it takes the step-one values from the intent,
 * collects an ID number plus cropped front and back ID photos, and uploads everything in one POST.
 * Tapping a photo button records which side is in progress and opens a bottom dialog. The dialog's
 * choice calls initSnapPhoto, which gives that side new timestamped file URIs and then starts the
 * camera or a pick-and-crop. A camera result is then cropped into the same side's crop file, and
 * pick or crop results refresh the previews. After a successful upload, dismissing the
 * confirmation closes this screen, step one and Activity_MyBankCard.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.HttpHandler;
import com.belvitra.app.common.util.HttpUtil;
import com.belvitra.app.common.util.IDCheckUtil;
import com.belvitra.app.interfaces.callbacks.IDialogClickCallback;
import com.belvitra.custom.IDCheckDetailResult;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShimingRenzheng02 extends Activity_Base {
	private EditText idcardNumber;
	private Button submitBtn;
	private Button button1, button2;
	private ImageView imageView1, imageView2, remove_idcardNumber;
	/**
	 * Received from step one and sent unchanged as upload parameters.
	 */
	private String name, bankcardNo, type_id, province_id, city_id;

	/**
	 * Fields without a suffix belong to the front photo and fields ending in 2 to the back. The
	 * path and File point at the cropped image, origUri is the camera output and cropUri is the
	 * crop output; all are assigned in initSnapPhoto.
	 */
	private String protraitPath;
	private File protraitFile;

	private String protraitPath2;
	private File protraitFile2;

	private Uri origUri;
	private Uri cropUri;
	private Uri origUri2;
	private Uri cropUri2;

	/**
	 * A camera result carries no side, so this flag, set before the dialog opens, picks which
	 * origUri/cropUri pair gets cropped.
	 */
	private boolean currentIsImg1 = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiming_renzheng02);
		initView();
	}

	private void initView() {
		super.iniView();

		Intent i = getIntent();
		name = i.getStringExtra("name");
		bankcardNo = i.getStringExtra("bankcardNo");
		type_id = i.getStringExtra("type_id");
		province_id = i.getStringExtra("province_id");
		city_id = i.getStringExtra("city_id");

		idcardNumber = (EditText) findViewById(R.id.idcardNumber);

		remove_idcardNumber = (ImageView) findViewById(R.id.remove_idcardNumber);

		CheckUtil.addlistenerForEditText(idcardNumber, remove_idcardNumber, 18,
				false);

		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(this);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);

		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. Both the pick and crop codes refresh both
		// previews, and each preview appears only once its crop file exists on disk.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constants.REQUEST_CODE_GETIMAGE_BYSDCARD:
			case Constants.REQUEST_CODE_GETIMAGE_BYCROP:
				if (!CheckUtil.isEmpty(protraitPath) && protraitFile.exists())
					imageView1.setImageURI(cropUri);
				if (!CheckUtil.isEmpty(protraitPath2) && protraitFile2.exists())
					imageView2.setImageURI(cropUri2);
				break;
			// The camera writes only the original image; the 4:3 crop writes into that side's
			// cropUri and comes back under the crop request code.
			case Constants.REQUEST_CODE_GETIMAGE_BYCAMERA:
				// 拍照完成后进行裁剪
				if (currentIsImg1)
					CommonUtil.startActionCrop(this, origUri, cropUri, 4, 3);
				else
					CommonUtil.startActionCrop(this, origUri2, cropUri2, 4, 3);
				break;
			}
		}
	}

	/**
	 * 显示选择对话框
	 */
	private Dialog showAlert(final int type) {
		// A type of 1 means the front and 2 the back. button1 starts the camera (mode 3), button2
		// the gallery (mode 1), and button3 only reaches the dismiss.
		final Dialog dlg = new Dialog(this, R.style.MMTheme);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_take_photos, null);
		// The huge minimum width stretches the layout across the window, and bottom gravity with a
		// large negative y keeps the dialog at the bottom edge.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		Button button3 = (Button) layout.findViewById(R.id.button3);
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.button1:
					// 拍照
					switch (type) {
					case 1:
						initSnapPhoto(protraitPath, protraitFile, origUri,
								cropUri, 3, type);
						break;
					case 2:
						initSnapPhoto(protraitPath2, protraitFile2, origUri2,
								cropUri2, 3, type);
						break;
					}
					break;
				case R.id.button2:
					// 从相册选择
					switch (type) {
					case 1:
						initSnapPhoto(protraitPath, protraitFile, origUri,
								cropUri, 1, type);
						break;
					case 2:
						initSnapPhoto(protraitPath2, protraitFile2, origUri2,
								cropUri2, 1, type);
						break;
					}
					break;
				default:
					break;
				}
				// Every button, including the plain cancel, closes the dialog after acting.
				dlg.dismiss();
			}
		};
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);

		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	/**
	 * The incoming path, file and URI arguments are reassigned below before they are read;
	 * whichImg picks which field set receives the new values. A type of 3 opens the camera, 1
	 * opens pick-and-crop, and any other type only allocates paths.
	 */
	private void initSnapPhoto(String protraitPath, File protraitFile,
			Uri origUri, Uri cropUri, int type, int whichImg) {
		// Without mounted external storage the method toasts and returns, so the fields keep their
		// earlier values.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Constants.FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			UIHelper.launchPrimaryToast(this, "无法保存上传的头像，请检查SD卡");
			return;
		}
		// 放在相同的文件夹下面
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// Both names share one timestamp with second precision, so the orig_ and crop_ files pair
		// up. Two requests within the same second reuse the same names.
		String origFileName = "orig_" + timeStamp + ".jpg";
		String cropFileName = "crop_" + timeStamp + ".jpg";

		// protraitFile points at the crop file, so the existence checks elsewhere test for the
		// cropped image, not the original.
		protraitPath = Constants.FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		origUri = Uri.fromFile(new File(Constants.FILE_SAVEPATH, origFileName));
		cropUri = Uri.fromFile(protraitFile);
		// 按正面或背面保存对应的路径
		switch (whichImg) {
		case 1:
			this.origUri = origUri;
			this.cropUri = cropUri;
			this.protraitPath = protraitPath;
			this.protraitFile = protraitFile;
			break;
		case 2:
			this.origUri2 = origUri;
			this.cropUri2 = cropUri;
			this.protraitPath2 = protraitPath;
			this.protraitFile2 = protraitFile;
			break;

		}
		if (type == 3) {
			CommonUtil.startActionCamera(this, origUri);
		} else if (type == 1) {
			// The gallery path picks and crops straight into cropUri at 4:3 and never creates an
			// orig_ file.
			CommonUtil.startActionPickCrop(this, cropUri, 4, 3);
		}
	}

	/**
	 * msg is the text shown in the success dialog. The parameters are the user key, the step-one
	 * ids and values, the trimmed ID number and both crop files.
	 */
	private void uploadNewPhoto(final String msg) {
		RequestParams params = new RequestParams();
		try {
			String key = appContext.getCurrentUser().getKey();
			String sfz_number = CheckUtil.trim(idcardNumber.getText()
					.toString());

			params.put("key", key);
			params.put("bank_id", type_id);
			params.put("province_id", province_id);
			params.put("city_id", city_id);
			params.put("name", name);
			params.put("bank_card_no", bankcardNo);
			params.put("broker_card_no", sfz_number);
			params.put("card_a_file", protraitFile);
			params.put("card_b_file", protraitFile2);
		} catch (FileNotFoundException e1) {

		}
		// The loading dialog opens in onStart and cannot be cancelled; onFinish dismisses it.
		HttpUtil.post(this, "https://api.example:83/hoss-society/app4/account/addidcard.do", params, new HttpHandler() {
			Dialog dialog;

			@Override
			public void onStart() {
				super.onStart();
				dialog = DialogManager.showLoadingDialog(
						Activity_ShimingRenzheng02.this, "提交中...");
				dialog.setCancelable(false);
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int status = jsonObject.getInt("status");
					// A status of 0 shows the server's detail text, 1 means success, and any other
					// status does nothing. A response that is not valid JSON gets the same toast
					// as a network failure.
					switch (status) {
					// status ==0失败
					case 0:
						String detail = jsonObject.getString("detail");
						UIHelper.launchPrimaryToast(
								Activity_ShimingRenzheng02.this, detail);
						break;
					// status==1 成功
					case 1:
						Dialog okDialog = DialogManager.showCustomDialog(
								Activity_ShimingRenzheng02.this, "提示",
								msg, "确定", null,
								new IDialogClickCallback() {
									@Override
									public void onPositiveClick(Dialog dialog) {
										dialog.dismiss();// 确定后返回上个界面
									}

									@Override
									public void onNegativeClick(Dialog dialog) {
										dialog.dismiss();
									}
								});
						// Whichever button closes the dialog, the dismiss listener finishes this
						// screen, step one and the bank card screen together. clearCropPhoto runs
						// right after the dialog is shown.
						okDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								AppManager appManager = AppManager
										.getAppManager();
								if (appManager != null) {
									appManager
											.finishActivity(Activity_ShimingRenzheng02.class);
									appManager
											.finishActivity(Activity_ShimingRenzheng01.class);
									appManager
											.finishActivity(Activity_MyBankCard.class);
								}

							}
						});
						CommonUtil.clearCropPhoto();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					UIHelper.launchPrimaryToast(getApplicationContext(),
							"网络异常,上传身份证照片失败。");
				}
			}

			@Override
			public void onFailure(String responseString) {
				super.onFailure(responseString);
				UIHelper.launchPrimaryToast(
						Activity_ShimingRenzheng02.this.getApplicationContext(),
						"网络异常,上传身份证照片失败。");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Checks run in this order: empty field, IDCheckUtil validation, front photo file, back
		// photo file, length of 18. The first failure toasts and breaks, and only a full pass
		// uploads.
		case R.id.submitBtn:
			// 上传身份证照片，同时保存对应的身份证号
			// 判断是否已经设置身份证号

			if (CheckUtil.checkEditTextEmpty(this, idcardNumber,
					"身份证号不能为空")) {
				remove_idcardNumber.setVisibility(View.GONE);
				break;
			}
			String idNumber = idcardNumber.getText().toString().trim();
			IDCheckUtil mIDCheckUtil = new IDCheckUtil();
			IDCheckDetailResult mIDCheckDetailResult = new IDCheckDetailResult();
			try {
				mIDCheckDetailResult = mIDCheckUtil.IDCardValidate(idNumber);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (!mIDCheckDetailResult.getResult()) {
				// 不正确的身份证号
				UIHelper.launchPrimaryToast(Activity_ShimingRenzheng02.this,
						mIDCheckDetailResult.getErrorInfo());
				break;
			} else {
				if ((CheckUtil.isEmpty(protraitPath) || !protraitFile.exists())) {
					UIHelper.launchPrimaryToast(this, "请拍摄身份证正面");
					break;
				} else if (CheckUtil.isEmpty(protraitPath2) || !protraitFile2.exists()) {
					UIHelper.launchPrimaryToast(this, "请拍摄身份证背面");
					break;
				} else {
					// Runs after validation; a 17-character trimmed number is still refused here.
					if (idcardNumber.getText().toString().trim().length() != 18) {
						UIHelper.launchPrimaryToast(this,
								"身份证格式不正确");
					} else {
						uploadNewPhoto("恭喜您提交成功，我们将会在1-3个工作日进行审核。");
					}
				}
			}
			break;
		// Set before showAlert so that a later camera result is cropped into the right side's
		// files.
		case R.id.button1:
			currentIsImg1 = true;
			showAlert(1);
			break;
		case R.id.button2:
			currentIsImg1 = false;
			showAlert(2);
			break;
		}
	}
}
