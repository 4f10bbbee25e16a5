/*
 * Pages through a list of image URLs. For each position it inflates item_house_gallery_pager and
 * hands the page's ImageView to one shared ImageDisplayer with the VIEWPAGER loader type and the
 * BIG_LOADING_GNERAL drawable. Pages are added to the container when created and removed when
 * destroyed, and the page view itself is the key object.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.belvitra.app.scene.ImageDisplayer;

import java.util.List;

/**
 * 房源相册：每个图片地址一页大图（地址无效时显示加载失败图）
 */
public class House_Gallery_Pager_Adapter extends PagerAdapter {
	private Context mContext;
	private List<String> urls;
	/**
	 * One displayer serves the whole adapter and is reused for every page.
	 */
	private ImageDisplayer imageDisplayer = new ImageDisplayer();

	public House_Gallery_Pager_Adapter(Context context, List<String> urls) {
		this.mContext = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false because the page is added to the container explicitly below; the
		// container still supplies its layout params.
		View page = LayoutInflater.from(mContext).inflate(R.layout.item_house_gallery_pager, container, false);
		ImageView imageView = (ImageView) page.findViewById(R.id.iv_gallery);
		imageDisplayer.load(mContext, imageView, urls.get(position),
				ILoader.LOADER_TYPE.VIEWPAGER, ILoader.DRWABLE.BIG_LOADING_GNERAL);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
