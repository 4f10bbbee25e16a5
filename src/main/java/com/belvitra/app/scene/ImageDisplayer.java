/*
 * Wraps an ILoader and forwards every load call and the engine lookup to it. The default loader
 * comes from LoaderFactory for UniversalImageLoader, and setLoader can replace it. setDenyNetwork
 * decides whether the loader may fetch images over the network, using the current connection type
 * and a stored preference.
 */
package com.belvitra.app.scene;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvitra.app.BIZ.imageloader.LoaderFactory;
import com.belvitra.app.BIZ.imageloader.UniversalImageLoader;
import com.belvitra.app.common.util.CheckUtil;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @category 负责管理图片加载
 * 
 */
public class ImageDisplayer {

	private ILoader loader;

	public ImageDisplayer() {
		try {
			// If the factory throws either exception, the stack trace is printed and loader stays
			// unset.
			loader = LoaderFactory.getLoader(UniversalImageLoader.class);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param loader
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void setLoader(ILoader loader) throws InstantiationException,
			IllegalAccessException {
		this.loader = loader;
	}

	public ImageLoader getImageLoader(Context context) {
		return loader.getImageLoderInstance(context);
	}

	/**
	 * With isDenyNetwork true: mobile data with DENY_LOADING_IMG set to "true" blocks network
	 * loading, and Wi-Fi allows it. With no network (-99), or mobile data with any other stored
	 * value, the loader's setting is left as it was. With isDenyNetwork false, network loading is
	 * always allowed.
	 */
	public void setDenyNetwork(Context context, boolean isDenyNetwork) {
		if (isDenyNetwork) {
			int network_type = CheckUtil
					.getNetworkType(context);
			// -99 表示没有网络
			if (network_type != -99) {
				String loadingFlag = StoreUtil
						.getValueInImportDataPreferences(context,
								"DENY_LOADING_IMG");
				if (network_type == ConnectivityManager.TYPE_MOBILE
						&& loadingFlag.equals("true")) {
					loader.setIsDenyNetwork(true);
				} else if (network_type == ConnectivityManager.TYPE_WIFI) {
					loader.setIsDenyNetwork(false);
				}
			}
		} else {
			loader.setIsDenyNetwork(false);
		}
	}

	public void load(Context context, ImageView targetImageView, String imgUri,
			ILoader.LOADER_TYPE type, ILoader.DRWABLE name,
			ILoader.ROUNDANGLE angle, ProgressBar progressBar) {
		loader.load(context, targetImageView, imgUri, type, name, angle,
				progressBar);
	}

	public void load(Context context, ImageView targetImageView, String imgUri,
			ILoader.LOADER_TYPE type, ILoader.DRWABLE name,
			ILoader.ROUNDANGLE angle) {
		loader.load(context, targetImageView, imgUri, type, name, angle);
	}

	public void load(Context context, ImageView targetImageView, String imgUri,
			ILoader.LOADER_TYPE type, ILoader.DRWABLE name) {
		loader.load(context, targetImageView, imgUri, type, name);
	}
}
