/*
 * One ViewPager page of a house-detail photo gallery. It loads a single image URL into an
 * ImageView through ImageDisplayer. On tap it logs a click event to both MobclickAgent and
 * TCAgent, then opens Activity_House_PhotoView with the whole HouseDetailBean.
 */
package com.belvitra.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.app.AppContext;
import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_House_PhotoView;
import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public final class HouseDetailImageFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";

	private String imgURL;
	private HouseDetailBean houseDetailBean;

	/**
	 * Assigns the URL and bean straight to fields rather than through setArguments; this is the
	 * only place they are set.
	 */
	public static HouseDetailImageFragment newInstance(String imgURL,
			HouseDetailBean houseDetailBean) {
		HouseDetailImageFragment fragment = new HouseDetailImageFragment();
		fragment.imgURL = imgURL;
		fragment.houseDetailBean = houseDetailBean;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 是ViewPager生成页卡图片的地方
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.housedetail_tab, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
		ImageDisplayer imageDisplayer = new ImageDisplayer();
		imageDisplayer.load(getActivity(), imageView, imgURL,
				ILoader.LOADER_TYPE.VIEWPAGER,ILoader.DRWABLE.BIG_LOADING_GNERAL);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The group type picks the event id. "2" logs click_house_photos_t, "3" logs
				// click_house_photos_o, and anything else, including a null bean, logs
				// click_house_photos. The same id goes to both trackers.
				String groupType = houseDetailBean != null ? houseDetailBean.getGroupType() : null;
				if ("2".equals(groupType)) {
					MobclickAgent.onEvent(AppContext.getInstance(), "click_house_photos_t");
					TCAgent.onEvent(AppContext.getInstance(), "click_house_photos_t");
				} else if("3".equals(groupType)) {
					MobclickAgent.onEvent(AppContext.getInstance(), "click_house_photos_o");
					TCAgent.onEvent(AppContext.getInstance(), "click_house_photos_o");
				} else {
					MobclickAgent.onEvent(AppContext.getInstance(),"click_house_photos");
					TCAgent.onEvent(AppContext.getInstance(),"click_house_photos");
				}
				// The viewer opens only when a bean exists and reports at least one picture. The
				// bean goes in the "data" extra, so putExtra requires HouseDetailBean to be
				// Serializable or Parcelable.
				if (houseDetailBean != null && houseDetailBean.getPiccount() > 0) {
					Intent intent = new Intent(getActivity(),
							Activity_House_PhotoView.class);
					intent.putExtra("data", houseDetailBean);
					getActivity().startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
