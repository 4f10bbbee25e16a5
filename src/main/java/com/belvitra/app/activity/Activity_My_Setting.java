/*
 * Settings screen that shows the current user's profile rows and round avatar, lets the user
 * replace the avatar from the camera or the gallery, and offers logout. Tapping the avatar area
 * opens a bottom sheet. The chosen button calls initSnapPhoto, which fills the shared fields
 * protraitPath, origUri and cropUri before launching the camera or the picker. onActivityResult
 * then either starts cropping of the camera photo or calls setHeadIcon, which reads protraitPath,
 * so those fields must be set before any result arrives. onResume rebuilds the table rows so edits
 * made in child screens appear on return.
 */
package com.belvitra.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.IOS7_Like_UITableView;

import com.belvitra.app.AppContext;
import com.belvitra.app.AppManager;
import com.belvitra.app.R;
import com.belvitra.app.common.statics.Constants;
import com.belvitra.app.common.ui.DialogManager;
import com.belvitra.app.common.ui.UIHelper;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.view.CircularImage;

import java.io.File;

public class Activity_My_Setting extends Activity_Base{
	private CircularImage imageView1;
	private IOS7_Like_UITableView tableView1;
	private LinearLayout headImgLL;
	
	private BasicItem iName;
	private BasicItem iPhone;
	private BasicItem iPassword;
	private BasicItem iCity;
	private BasicItem iQRcode;
	/**
	 * Camera output location; it is read again only when the camera result comes back and cropping
	 * is started.
	 */
	private Uri origUri;
	/**
	 * Crop or gallery output; it points at the same file as protraitPath.
	 */
	private Uri cropUri;
	private File protraitFile;
	/**
	 * Avatar file path. It is set from the user profile at start and replaced by initSnapPhoto
	 * before each capture.
	 */
	private String protraitPath;
	private Button button1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting);
		initView();
		initHeadIcon();
	}
	private void initView(){
		this.findViewById(R.id.backBtn).setOnClickListener(this);
		imageView1 = (CircularImage)findViewById(R.id.imageView1);
		tableView1 = (IOS7_Like_UITableView)findViewById(R.id.tableView1);
		
		iName = new BasicItem("姓名");	
		iName.setText(appContext.getCurrentUser().getAgent_name());
		iQRcode = new BasicItem("二维码名片");
		iQRcode.setText("");
		iPhone = new BasicItem("手机");
		iPhone.setText(StoreUtil.getValueInDataPreferences(this,"agent_name"));
		iCity = new BasicItem("城市");
		iCity.setText(StoreUtil.getFormerCityName(this));
		iPassword = new BasicItem("修改密码");
		iPassword.setText(" ");

		
		// The order of these calls fixes the row indices 0 to 4 that tabview1Listener switches on.
		tableView1.addBasicItem(iName);
		tableView1.addBasicItem(iPhone);
		tableView1.addBasicItem(iCity);
		tableView1.addBasicItem(iQRcode);
		tableView1.addBasicItem(iPassword);
		
		tableView1.commit();
		tableView1.setClickListener(tabview1Listener);
		
		button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		
		headImgLL = (LinearLayout)findViewById(R.id.headImgLL);
		headImgLL.setOnClickListener(this);
	}
	/**
	 * 头像初始化
	 */
	private void initHeadIcon(){
		protraitPath = appContext.getCurrentUser().getAgent_pic();
		protraitFile = new File(protraitPath);
		Uri uri = Uri.fromFile(protraitFile);
		// Draws the saved avatar only when the path is non-empty and the file still exists;
		// otherwise the layout's default image stays.
		if(!CheckUtil.isEmpty(protraitPath)&&protraitFile.exists()){
			imageView1.setImageURI(uri);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		this.updateTab();
		
		if(appContext!=null){
			appContext.indexRefresh = true;
		}
	}
	
	/**
	 * Clears and commits the table before re-adding the same five items in the same order, so the
	 * row indices still match the click handler. The name, phone and city texts are reloaded from
	 * the current user and the stored city.
	 */
	private void updateTab(){
		tableView1.removeAllItem();
		tableView1.commit();
		iName.setText(appContext.getCurrentUser().getAgent_name());
		iQRcode.setText("");
		iPhone.setText(appContext.getCurrentUser().getUser_name());
		iCity.setText(StoreUtil.getFormerCityName(this));
		tableView1.addBasicItem(iName);
		tableView1.addBasicItem(iPhone);
		tableView1.addBasicItem(iCity);
		tableView1.addBasicItem(iQRcode);
		tableView1.addBasicItem(iPassword);
		tableView1.commit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Both of these flows write the final image to cropUri, which is protraitPath, so only
			// the display step is needed.
			case Constants.REQUEST_CODE_GETIMAGE_BYSDCARD:
			case Constants.REQUEST_CODE_GETIMAGE_BYCROP:
				//显示
				setHeadIcon();		
				break;
			case Constants.REQUEST_CODE_GETIMAGE_BYCAMERA:// 拍照片
				//截取头像
				CommonUtil.startActionCrop(this, origUri, cropUri, 1,1);
				break;
			}
		}
	}
	
	/**
	 * 显示选择框
	 */
	private Dialog showAlert(){
		//创建对话框
		final Dialog dlg = new Dialog(this,R.style.MMTheme);
		//得到加载view
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_take_photos, null);
		// The large minimum width makes the sheet content stretch across the whole dialog width.
		layout.setMinimumWidth(10000);
		//对话框
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// Bottom gravity anchors the dialog at the foot of the screen as an action sheet.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		Button button3 = (Button) layout.findViewById(R.id.button3);
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// button1 maps to type 3 (camera) and button2 to type 1 (gallery). Any other id,
				// including button3, only closes the dialog.
				switch (v.getId()) {
				case R.id.button1:
					initSnapPhoto(3);
					break;
				case R.id.button2:
					initSnapPhoto(1);
					break;
				}
				dlg.dismiss();
			}
		};
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		button3.setOnClickListener(onClickListener);
		
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
	
	/**
	 * Stops with a toast when external storage is not mounted, and creates the save directory if
	 * it is absent. File names derive from the user name, so user "u1" always reuses "orig_u1.jpg"
	 * and "crop_u1.jpg", and each new capture overwrites the last one.
	 */
	private void initSnapPhoto(int type){
		if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
			File savedir = new File(Constants.FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			UIHelper.launchPrimaryToast(this,"无法保存上传的头像，请检查SD卡");
			return;
		}		
		
		String origFileName = "orig_" + AppContext.getInstance().getCurrentUser().getUser_name() + ".jpg";
		String cropFileName = "crop_" + AppContext.getInstance().getCurrentUser().getUser_name() + ".jpg";// 照相后裁剪头像图片名称
		
		// protraitPath is set before launching so that setHeadIcon later checks the crop output
		// file.
		protraitPath = Constants.FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		origUri = Uri.fromFile(new File(Constants.FILE_SAVEPATH, origFileName));
		cropUri = Uri.fromFile(protraitFile);
		// Any type other than 3 or 1 prepares the paths but launches nothing.
		if(type == 3){//照相
			//拍照
			CommonUtil.startActionCamera(this, origUri);
		}else if(type == 1){//相册
			CommonUtil.startActionPickCrop(this, cropUri,1,1);
		}
		
		
	}
	
	/**
	 * 检查并设置头像
	 */
	private void setHeadIcon(){
		// Updates the in-memory user's avatar path and the view only when the file exists, so a
		// missing crop file leaves both untouched.
		protraitFile = new File(protraitPath);
		if(!CheckUtil.isEmpty(protraitPath)&&protraitFile.exists()){
			appContext.getCurrentUser().setAgent_pic(protraitPath);
			Bitmap bitmap = CommonUtil.getBitmapByPath(protraitPath);
			imageView1.setImageBitmap(bitmap);
		}
	}
	
	
	IOS7_Like_UITableView.ClickListener tabview1Listener = new IOS7_Like_UITableView.ClickListener() {	
		@Override
		public void onClick(int index) {
			switch (index){
			case 0:
				startActivity(new Intent(Activity_My_Setting.this,Activity_Update_Name.class));				
				break;
			case 1:
				startActivity(new Intent(Activity_My_Setting.this,Activity_Update_Mobile.class));				
				break;
			case 2:
				Intent intentCity=new Intent(Activity_My_Setting.this, Activity_CityList.class);
				intentCity.putExtra("switching_city","switching_city");
				startActivity(intentCity);
				// Closes settings after opening the city list, with the switching_city extra set.
				finish();
				break;
			case 3:
				Intent intentQRCode = new Intent(Activity_My_Setting.this, Activity_QRCode.class);
				String agent_name = appContext.getCurrentUser().getAgent_name();
				String user_name = appContext.getCurrentUser().getUser_name();
				
				// Agent name and user name are joined with no separator, e.g. "Ann" and "u1" give
				// "Annu1".
				String qrCodeStr = agent_name + user_name;
			
				intentQRCode.putExtra("QRCONTENT",qrCodeStr);
				startActivity(intentQRCode);
				break;
			case 4:
				Intent intent = new Intent(Activity_My_Setting.this,Activity_Update_Pwd.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * 退出登录提示框
	 */
	private void showLogoutAlert(){
		//创建对话框
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_logout, null);
		final Dialog dlg = DialogManager.showAlert(this, layout);
		
		Button button1 = (Button) layout.findViewById(R.id.button1);
		Button button2 = (Button) layout.findViewById(R.id.button2);
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.button1:		
					// Clears the stored login, relabels this screen's button and finishes this
					// activity. It then refreshes the main activity's config, clears the stored
					// "flag" value and resets the money figure to 0. The main activity may not be
					// running, so both calls on it are null-guarded.
					StoreUtil.logout(Activity_My_Setting.this);
					Activity_My_Setting.this.button1.setText("立即登录");
					
					AppManager.getAppManager().finishActivity(Activity_My_Setting.class);//结束设置页面
					Activity_Main activity_Main = (Activity_Main)AppManager.getAppManager().getActivityByClass(Activity_Main.class);					
					if(activity_Main!=null){				
						
						appContext.mainRefreshTo01 = true;
						activity_Main.requestForConfig();						
						appContext.mainRefreshTo04 = true;
					}
					
					StoreUtil.storeImportantDataSharedPreferences(Activity_My_Setting.this, "flag", "");
					
					if(activity_Main!=null){
						activity_Main.setRefreshMoney(0);	
					}
					break;
				}
				dlg.dismiss();
			}
		};
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	
		switch (v.getId()) {
		case R.id.button1:
			// The action is chosen by the button's current label, which the logout flow switches
			// to the login text.
			String btnTxt = (String)button1.getText();
			if(btnTxt.equals("退出登录")){
				appContext.indexRefresh = true;
				
				showLogoutAlert();
			}else if(btnTxt.equals("立即登录")){
			}
			break;
		case R.id.headImgLL:
			showAlert();
			break;
		}
	}

}
