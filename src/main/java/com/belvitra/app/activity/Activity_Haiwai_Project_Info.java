/*
 * Lists the details of an overseas listing as label and value rows built in code. The
 * HouseDetailBean arrives as the serializable "data" extra, and its getHaiwai() part supplies the
 * values. The screens_haiwai_info_labels array supplies the labels, paired with the values by
 * index.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.CommonUtil;
import com.belvitra.app.entity.bean.HaiwaiHouseDetailAddBean;
import com.belvitra.app.entity.bean.HouseDetailBean;

/**
 * 海外房源的项目详情
 */
public class Activity_Haiwai_Project_Info extends Activity_Base {

	private HouseDetailBean houseDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haiwai_project_info);
		// Must be present: iniView dereferences it and its getHaiwai() result without a null
		// check.
		houseDetailBean = (HouseDetailBean) getIntent().getSerializableExtra("data");
		iniView();
	}

	@Override
	public void iniView() {
		super.iniView();
		HaiwaiHouseDetailAddBean haiwai = houseDetailBean.getHaiwai();
		String[] labels = getResources().getStringArray(R.array.screens_haiwai_info_labels);
		// Holds nineteen values in label order. The three zones are joined by single spaces, so
		// zones A, B and C show as "A B C". The total area goes through
		// CommonUtil.replaceEmptyString with 暂无资料 as the replacement.
		String[] values = { haiwai.getHouseNameEn(),
				haiwai.getZone1() + " " + haiwai.getZone2() + " " + haiwai.getZone3(), haiwai.getHouseTotal(),
				haiwai.getPropertyNumbers(), haiwai.getIndoorArea(), haiwai.getOutdoorArea(),
				CommonUtil.replaceEmptyString(haiwai.getAllArea(), "暂无资料"), haiwai.getBedRoom(),
				haiwai.getDecoration(), haiwai.getAirConditioning(), haiwai.getWindowType(), haiwai.getFlooringType(),
				haiwai.getKitchenEquipment(), haiwai.getOtherFeatures(), haiwai.getGarden(),
				haiwai.getRecreationalFacilities(), haiwai.getFacilities(), haiwai.getLane(), haiwai.getSurrounding() };
		LinearLayout infoLL = (LinearLayout) findViewById(R.id.infoLL);
		// Loops over labels.length, so a labels array longer than the nineteen values throws
		// ArrayIndexOutOfBoundsException, and a shorter one leaves the extra values out.
		for (int i = 0; i < labels.length; i++) {
			TextView row = new TextView(this);
			row.setTextSize(15);
			row.setTextColor(0xff333333);
			row.setPadding(0, 8, 0, 8);
			// Draws the label in grey with a full-width colon, then the value in the row's colour,
			// for example "面积：120". The size is 15 sp and the padding is 8 raw pixels.
			row.setText(Html.fromHtml("<font color=\"#999999\">" + labels[i] + "：</font>" + values[i]));
			infoLL.addView(row);
		}
	}
}
