/*
 * Declares an image-loading contract that loads a URI into an ImageView. Each call chooses a
 * loader type and a placeholder drawable, and can optionally add a corner-rounding setting and a
 * progress bar. A loader can be told to stop fetching from the network, and it exposes its
 * underlying ImageLoader engine.
 */
package com.belvitra.app.interfaces.Biz;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

public interface ILoader {

	public enum LOADER_TYPE {
		GENERAL,
		ROUND,
		LIST_GENERAL,
		LIST_ROUND,
		VIEWPAGER
	}

	public enum DRWABLE {
		SMALL_LOADING_GENERAL,
		SMALL_LOADING_ROUND,
		BIG_LOADING_GNERAL,
		HEADICON
	}
	
	public enum ROUNDANGLE {
		ZERO,
		TEN,
		ALL_ROUND
	}

	/**
	 * 设置是否禁止从网络加载图片
	 * @param isDenyNetwork
	 */
	public void setIsDenyNetwork(boolean isDenyNetwork);
	
	/**
	 * Each overload adds one argument in turn, angle and then progressBar. ImageDisplayer forwards
	 * every overload unchanged.
	 */
	public void load(Context context, ImageView targetImageView, String imgUri, LOADER_TYPE type,
			DRWABLE name);

	public void load(Context context, ImageView targetImageView, String imgUri, LOADER_TYPE type,
			DRWABLE name, ROUNDANGLE angle);

	public void load(Context context, ImageView targetImageView, String imgUri, LOADER_TYPE type,
			DRWABLE name, ROUNDANGLE angle, ProgressBar progressBar);

	/**
	 * 获得图片加载的引擎实例
	 * 
	 * @param context
	 * @return
	 */
	public ImageLoader getImageLoderInstance(Context context);

}
