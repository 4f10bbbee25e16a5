/*
 * Displays a house project's details from the HouseDetailBean passed as the "data" serializable
 * extra, filling fixed text views, with rich-text fields rendered through Html.fromHtml.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.HouseDetailBean;

public class Activity_Project_Info_China extends Activity_Base {
	
	private HouseDetailBean houseDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_info_china);
		
		// Read before initView, which dereferences it; the starting intent must carry a
		// HouseDetailBean under "data".
		houseDetailBean = (HouseDetailBean) getIntent().getSerializableExtra("data");
		initView();
	}
	private void initView() {
		// The activity itself is the listener, so the click is handled by the onClick it inherits.
		findViewById(R.id.backBtn).setOnClickListener(this);
		
		TextView textView01 = (TextView) findViewById(R.id.textView01);
		TextView textView02 = (TextView) findViewById(R.id.textView02);
		TextView textView03 = (TextView) findViewById(R.id.textView03);
		TextView textView04 = (TextView) findViewById(R.id.textView04);
		TextView textView05 = (TextView) findViewById(R.id.textView05);
		TextView textView06 = (TextView) findViewById(R.id.textView06);
		TextView textView07 = (TextView) findViewById(R.id.textView07);
		TextView textView08 = (TextView) findViewById(R.id.textView08);
		
		textView01.setText(houseDetailBean.getHouseProperty());
		textView02.setText(houseDetailBean.getHouseAddress());
		
		// When the area string equals the placeholder made of "-" and the unit character, "暂无" is
		// shown instead of the placeholder.
		if (!houseDetailBean.getInfoArea().equals("-\u33a1"))
			textView03.setText(houseDetailBean.getInfoArea());
		else
			textView03.setText("暂无");
		
		// Only the open-time field in this group is parsed as HTML; the others are set as plain
		// text.
		textView04.setText(Html.fromHtml(houseDetailBean.getInfoOpentime()));
		textView05.setText(houseDetailBean.getInfoChecktime());
		textView06.setText(houseDetailBean.getInfoFees());
		textView07.setText(houseDetailBean.getSalesAddress());
		textView08.setText(houseDetailBean.getHouseDevelopers());
		
		TextView xiangmuIntroTv = (TextView) findViewById(R.id.xiangmuIntroTv);
		TextView aroundSettingTv = (TextView) findViewById(R.id.aroundSettingTv);
		TextView trafficTv = (TextView) findViewById(R.id.trafficTv);
		TextView jiancaiTv = (TextView) findViewById(R.id.jiancaiTv);
		TextView loucengTv = (TextView) findViewById(R.id.loucengTv);
		TextView cheweiTv = (TextView) findViewById(R.id.cheweiTv);
		TextView xiangguanTv = (TextView) findViewById(R.id.xiangguanTv);
		
		// Html.fromHtml parses markup in these description fields, so tags render as styled text
		// rather than appearing literally.
		xiangmuIntroTv.setText(Html.fromHtml(houseDetailBean.getHouseDesc()));
		trafficTv.setText(Html.fromHtml(houseDetailBean.getHouseJt()));
		aroundSettingTv.setText(Html.fromHtml(houseDetailBean.getHousePt()));
		jiancaiTv.setText(Html.fromHtml(houseDetailBean.getInfoMaterials()));
		loucengTv.setText(Html.fromHtml(houseDetailBean.getInfoBloor()));
		cheweiTv.setText(Html.fromHtml(houseDetailBean.getInfoCar()));
		xiangguanTv.setText(Html.fromHtml(houseDetailBean.getInfoOther()));
	}

}
