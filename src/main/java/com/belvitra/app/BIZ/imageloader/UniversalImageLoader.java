/*
 * Implements ILoader on top of Universal Image Loader. The shorter load overloads fill in defaults
 * and call the seven-argument load. That method picks a placeholder drawable and a corner radius
 * from the type and angle, then calls one of five helpers. Each helper builds display options and
 * gets the shared loader from getImageLoader, which configures the library singleton once and
 * reapplies the network-deny flag on every call. The flag is also stored in a field, so
 * setIsDenyNetwork takes effect even before the loader exists.
 */
package com.belvitra.app.BIZ.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvitra.app.R;
import com.belvitra.app.interfaces.Biz.ILoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UniversalImageLoader implements ILoader {
	private ImageLoader imageLoader;
	private ImageLoadingListener loadingListener;
	private boolean isDenyNetwork = false;
	
	@Override
	public void load(Context context, ImageView targetImageView, String imgUri, LOADER_TYPE type, DRWABLE name, ROUNDANGLE angle, ProgressBar mProgressBar) {
		// For example, ROUND with TEN uses radius 10 and the rectangle placeholder, while
		// LIST_ROUND with TEN uses radius 15 and the round placeholder. ALL_ROUND passes 360. A
		// type outside these five branches leaves the view untouched.
		if(type == ILoader.LOADER_TYPE.GENERAL){
			this.generalLoad(context, targetImageView, imgUri, R.drawable.ic_rectangle_loading);
		}else if(type == ILoader.LOADER_TYPE.ROUND){
			if(angle == ILoader.ROUNDANGLE.TEN){
				this.roundLoad(context, targetImageView, imgUri, R.drawable.ic_rectangle_loading, 10);
			}else if(angle == ILoader.ROUNDANGLE.ALL_ROUND){
				this.roundLoad(context,targetImageView, imgUri, R.drawable.myhouse_headicon, 360);
			}else{
				this.roundLoad(context, targetImageView, imgUri, R.drawable.ic_rectangle_loading, 0);
			}
		}else if(type == ILoader.LOADER_TYPE.LIST_GENERAL){
			this.listGeneralLoad(context, targetImageView, imgUri, R.drawable.ic_rectangle_loading);
		}else if(type == ILoader.LOADER_TYPE.LIST_ROUND){
			if(angle == ILoader.ROUNDANGLE.TEN){
				this.listRoundLoad(context,targetImageView, imgUri, R.drawable.ic_round_loading, 15);
			}else if(angle == ILoader.ROUNDANGLE.ALL_ROUND){
				this.listRoundLoad(context, targetImageView, imgUri, R.drawable.ic_rectangle_loading, 360);
			}else{
				this.listRoundLoad(context,targetImageView, imgUri, R.drawable.ic_rectangle_loading, 0);
			}
		}else if(type == ILoader.LOADER_TYPE.VIEWPAGER){
			this.viewpagerLoad(context, targetImageView, imgUri, R.drawable.ic_viewpager_empty, mProgressBar);
		}
	}
	
	@Override
	public void load(Context context, ImageView targetImageView, String imgUri, 
			ILoader.LOADER_TYPE type, DRWABLE name, ROUNDANGLE angle) {
		// A null progress bar makes VIEWPAGER requests fall back to generalLoad.
		this.load(context, targetImageView, imgUri, type, name, angle, null);
	}

	@Override
	public void load(Context context, ImageView targetImageView, String imgUri,
			LOADER_TYPE type, DRWABLE name) {
		// With ZERO, the ROUND and LIST_ROUND types reach the else branches and get radius 0.
		this.load(context, targetImageView, imgUri, type, name, ROUNDANGLE.ZERO);
	}
	
	/**
	 * 普通加载
	 */
	public void generalLoad(Context context, ImageView targetImageView, String uri, int loadingDrawable){
		DisplayImageOptions options = getOptions(loadingDrawable);
		imageLoader = getImageLoader(context);
		imageLoader.displayImage(uri, targetImageView, options);
	}
	
	/**
	 * 圆角加载
	 */
	public void roundLoad(Context context, ImageView targetImageView, String uri, int loadingDrawable, int roundAngle){
		DisplayImageOptions options = getOptions(loadingDrawable,roundAngle);
		imageLoader = getImageLoader(context);
		imageLoader.displayImage(uri, targetImageView, options);
	}
	
	/**
	 * list 普通加载
	 */
	public void listGeneralLoad(Context context, ImageView targetImageView, String uri, int loadingDrawable){
		DisplayImageOptions options = getOptions(loadingDrawable);
		imageLoader = getImageLoader(context);
		// One listener instance is reused for every list load. Its record of shown URIs therefore
		// lasts as long as this object, so an image fades in only the first time its URI is shown,
		// not on later rebinds while scrolling.
		loadingListener = getImageLoadingListener();
		imageLoader.displayImage(uri, targetImageView, options, loadingListener);
	}
	
	/**
	 * list 圆角加载
	 */
	public void listRoundLoad(Context context, ImageView targetImageView, String uri, int loadingDrawable, int roundAngle){
		DisplayImageOptions options = getOptions(loadingDrawable,roundAngle);
		imageLoader = getImageLoader(context);
		loadingListener = getImageLoadingListener();
		imageLoader.displayImage(uri, targetImageView, options, loadingListener);
	}
	
	/**
	 * viewpager 加载 
	 */
	 public void viewpagerLoad(Context context, ImageView targetImageView, String uri, int loadingDrawable, final ProgressBar mProgressBar){
		// Without a bar there is nothing to toggle, so this is a plain load with the same
		// placeholder.
		if(mProgressBar == null){
			generalLoad(context, targetImageView, uri, loadingDrawable);			
		}else {
			DisplayImageOptions options = getOptions(loadingDrawable);
			imageLoader = getImageLoader(context);
			
			// The bar is shown when loading starts and hidden on either completion or failure. The
			// listener keeps a reference to the bar until one of those callbacks fires.
			imageLoader.displayImage(uri, targetImageView, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					mProgressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					mProgressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					mProgressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void setIsDenyNetwork(boolean iDenyNetwork) {
		// If no loader exists yet, only the field is set, and getImageLoader applies it on first
		// use.
		if(imageLoader != null){
			imageLoader.denyNetworkDownloads(iDenyNetwork);
		}
		isDenyNetwork = iDenyNetwork;
	}

	public ImageLoader getImageLoader(Context context){
		// The field is checked rather than the library, so init runs only when this object has no
		// loader yet. It uses three download threads at slightly below normal priority and keeps
		// one cached size per URI in memory.
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
	        .threadPoolSize(3)
	        .threadPriority(Thread.NORM_PRIORITY - 1)
	        .denyCacheImageMultipleSizesInMemory()
	        .build();
			
			// Initialize ImageLoader with configuration.
			imageLoader.init(config);
		}
		
		// This is reapplied on every fetch so the stored flag always wins over any earlier
		// setting.
		imageLoader.denyNetworkDownloads(isDenyNetwork); //是否禁止从网络加载图片
		return imageLoader;
	}
	
	/**一般加载图片Options*/
	private DisplayImageOptions getOptions(int loadingDrawable){
		// The same drawable serves for loading, empty URI and failure. Resetting the view stops a
		// recycled view from showing its previous image. Images are cached on disk but not in
		// memory and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingDrawable)
		.showImageForEmptyUri(loadingDrawable)
		.showImageOnFail(loadingDrawable)
		.resetViewBeforeLoading(true)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new FadeInBitmapDisplayer(100))
		.build();
		
		return options;
	}
	
	/**圆角加载图片Options*/
	private DisplayImageOptions getOptions(int loadingDrawable, int roundAngle){
		// This matches the general options except that the rounded displayer replaces the 100 ms
		// fade, so round loads animate only through the list listener.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(loadingDrawable)
		.showImageForEmptyUri(loadingDrawable)
		.showImageOnFail(loadingDrawable)
		.resetViewBeforeLoading(true)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new RoundedBitmapDisplayer(roundAngle))
		.build();
		
		return options;
	}
	
	private ImageLoadingListener getImageLoadingListener(){
		// The listener is created lazily once and then shared by both list helpers.
		if(loadingListener == null){
			loadingListener = new AnimateFirstDisplayListener();
		}
		
		return loadingListener;
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized list holds the URIs. It grows by one entry per distinct URI, and contains
		 * is a linear scan.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped. The cast assumes the view is an ImageView, which holds
			// because every helper passes one.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public ImageLoader getImageLoderInstance(Context context) {
		return getImageLoader(context);
	}
}
