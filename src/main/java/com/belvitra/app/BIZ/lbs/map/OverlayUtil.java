/*
 * Shows a list of Baidu POI results as tappable markers on a MapView and opens a popup with the
 * POI name when one is tapped. The constructor sets zoom and controls, then calls initOverlay.
 * initOverlay picks a category marker by btnCode, adds one item per POI, keeps a copy of the items
 * in mItems and adds the overlay to the map. Tapping an item stores it in mCurItem and draws the
 * popup view into a bitmap for the PopupOverlay; the popup listener then acts on mCurItem.
 * clearOverlay empties the overlay, and resetOverlay puts the saved items back.
 */
package com.belvitra.app.BIZ.lbs.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belvitra.app.R;

import java.util.ArrayList;

/**
 * 用于显示poi的overly
 */
public class OverlayUtil {
	private MapView   mMapView = null;
	private MapController   mMapController = null;
	private MyOverlay    mOverlay  = null;
	private PopupOverlay pop  = null;//弹出泡泡图层，点击图标使用
	private ArrayList<OverlayItem> mItems = null;
	private TextView  popupText = null;//泡泡view
	private View viewCache = null;
	private View popupInfo = null;
	private Button button = null;
	private OverlayItem mCurItem = null;
	private Activity activity;
	ArrayList<MKPoiInfo> mkList;

	private int btnCode;
	/**
	 * mkList must be non-null when btnCode is 1 to 5, because initOverlay iterates it for those
	 * codes.
	 */
	public OverlayUtil(MapView mMapView, Activity activity, ArrayList<MKPoiInfo> mkList, int btnCode 
			){
		this.mMapView = mMapView;
		this.activity = activity;
		this.mkList = mkList;
		this.btnCode = btnCode;
		 mMapController = mMapView.getController();
	     mMapController.enableClick(true);
	     mMapController.setZoom(14);
	     mMapView.setBuiltInZoomControls(true);


	     initOverlay();
	}

	public void initOverlay(){

		// Default marker for the overlay; each item added below is given its own category
		// drawable.
		mOverlay = new MyOverlay(activity.getResources().getDrawable(R.drawable.icon_marka), mMapView);
		

        // 1 uses btn_school, 2 btn_traffic, 3 btn_hospital, 4 btn_bank and 5 btn_shop; any other
        // value adds no items, so an empty overlay is put on the map.
        switch(btnCode){
        case 1:
                for(MKPoiInfo mkInfo :mkList ){
          		  GeoPoint point = mkInfo.pt;
          		  // The title is the POI name, which onTap later shows in the popup; the snippet
          		  // stays empty.
          		  OverlayItem item = new OverlayItem(point, mkInfo.name, "");
          		  item.setMarker(activity.getResources().getDrawable(R.drawable.btn_school));
          		  mOverlay.addItem(item);
          	  }
          	  break;
        case 2:
        	    for(MKPoiInfo mkInfo :mkList ){
        		  GeoPoint point = mkInfo.pt;
        		  OverlayItem item = new OverlayItem(point, mkInfo.name, "");
        		  item.setMarker(activity.getResources().getDrawable(R.drawable.btn_traffic));
        		  mOverlay.addItem(item);
        	  
        	    }
        	  break;
        case 3:
	    	    for(MKPoiInfo mkInfo :mkList ){
			  GeoPoint point = mkInfo.pt;
			  OverlayItem item = new OverlayItem(point, mkInfo.name, "");
			  item.setMarker(activity.getResources().getDrawable(R.drawable.btn_hospital));
			  mOverlay.addItem(item);
		  
	    	    }
		  break;
        case 4:
	    	    for(MKPoiInfo mkInfo :mkList ){
			  GeoPoint point = mkInfo.pt;
			  OverlayItem item = new OverlayItem(point, mkInfo.name, "");
			  item.setMarker(activity.getResources().getDrawable(R.drawable.btn_bank));
			  mOverlay.addItem(item);
		  
	    	    }
		  break;
        case 5:
        	    for(MKPoiInfo mkInfo :mkList ){
        		  GeoPoint point = mkInfo.pt;
        		  OverlayItem item = new OverlayItem(point, mkInfo.name, "");
        		  item.setMarker(activity.getResources().getDrawable(R.drawable.btn_shop));
        		  mOverlay.addItem(item);
        	  
        	    }
        	  break;
        }
        
        // Snapshot of the items so resetOverlay can restore them after clearOverlay empties the
        // overlay.
        mItems = new ArrayList<OverlayItem>();
        mItems.addAll(mOverlay.getAllItem());
        mMapView.getOverlays().add(mOverlay);
        mMapView.refresh();
        
        // This view is not added to the map here; onTap draws popupInfo into a bitmap for the
        // popup instead.
        viewCache = activity.getLayoutInflater().inflate(R.layout.custom_text_view, null);
        popupInfo = viewCache.findViewById(R.id.popinfo);
        popupText =(TextView) viewCache.findViewById(R.id.textcache);
        
        // The button gets a background but is not added to the map in this class; the map tap
        // handler only removes it.
        button = new Button(activity);
        button.setBackgroundResource(R.drawable.popup);
        PopupClickListener popListener = new PopupClickListener(){
            @Override
            public void onClickedPopup(int index) {
                // Index 0 hides the popup and writes the item's point back; index 2 swaps its
                // marker to icon_gcoding_red; other indexes do nothing. Both branches use
                // mCurItem, which onTap sets before showing the popup.
                if(index==0){
                	pop.hidePop();
                	// Built from the item's own E6 latitude and longitude, so its position does
                	// not change.
                	GeoPoint p = new GeoPoint(mCurItem.getPoint().getLatitudeE6(), mCurItem.getPoint().getLongitudeE6());
                	mCurItem.setGeoPoint(p);
                	mOverlay.updateItem(mCurItem);
                	mMapView.refresh();
                }
                else if(index==2){
                    //将该覆盖物更该成大头针形状
                	mCurItem.setMarker(activity.getResources().getDrawable(R.drawable.icon_gcoding_red));
                	mOverlay.updateItem(mCurItem);
                	mMapView.refresh();
                }
            }
        };   
        // The item tap handler uses pop without a null check, while the map tap handler checks it
        // first.
        pop = new PopupOverlay(mMapView,popListener);
	}
        

	/**
	 * 清除所有Overlay
	 * @param view
	 */
	
	public void clearOverlay(View view){
		// Only the items go; mItems keeps its copy and the overlay stays in the map's overlay
		// list.
		mOverlay.removeAll();
		if (pop != null){
			pop.hidePop();
		}
		if (viewCache!=null){
			mMapView.removeView(viewCache);
		}

		mMapView.refresh();
	}
	/**
	 * 重新添加Overlay
	 * @param view
	 */
	public void resetOverlay(View view){
		// clearOverlay ignores its view argument, so null is enough.
		clearOverlay(null);
		// Re-adds the list saved in initOverlay, so items added to the overlay after that are not
		// restored.
		mOverlay.addItem(mItems);
		mMapView.refresh();
	} 
	
	
	
	
	public class MyOverlay extends ItemizedOverlay{
		
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(int i) {
			OverlayItem item = getItem(i);
			// Remembered so the popup listener knows which item to move or re-mark.
			mCurItem = item;
			popupText.setText(getItem(i).getTitle());
			Bitmap[] bitMaps = {
					BMapUtil.getBitmapFromView(popupInfo)
			};
			// The bitmap is taken after the title is set, so the popup shows the tapped item's
			// name.
			pop.showPopup(bitMaps,item.getPoint(),60);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView){
			if (pop != null){
				pop.hidePop();
				
				if(button != null){
					mMapView.removeView(button);
				}
			}
			return false;
		}

	    

	}
	
}
