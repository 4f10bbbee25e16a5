/*
 * Countdown text view that is its own Runnable. setTimes loads days, hours, minutes and seconds.
 * Each run() call takes off one second, writes the result back into the caller's array, shows it,
 * and reposts itself one second later. When all four reach zero it stops reposting, writes the
 * expired text into a separate TextView, sets its status to "-1", and updates the hint views and
 * the appointment if they were supplied. setTimes must be called before the first run().
 */
package com.belvitra.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.entity.bean.Appointment;

/** 
 * 类描述：有效时间
 */ 
public class TimeTextView extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private boolean run = false;// 是否启动了
	private TextView tv_effectiveTimeMillslTextView;
	private Appointment appointment;
	private TextView tv_concul_hint_1;
	private TextView tv_concul_hint_2;
	private boolean isshowmm = true;
	private String status="";

	/**
	 * Shared with the caller by reference. Indexes 0 to 3 hold days, hours, minutes and seconds,
	 * and run() rewrites them on each tick, so the caller always sees the remaining time.
	 */
	private long[] times;

	Paint mPaint;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);

		a.recycle();
	}

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimeTextView);

		a.recycle();
	}

	public long[] getTimes() {
		return times;
	}

	public void setTimes(long[] times, boolean isshowmm,
			TextView tv_effectiveTimeMillslTextView) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		this.isshowmm = isshowmm;
		this.tv_effectiveTimeMillslTextView = tv_effectiveTimeMillslTextView;

	}

	public void setTimes(long[] times, boolean isshowmm,
			TextView tv_effectiveTimeMillslTextView, Appointment appointment) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		this.isshowmm = isshowmm;
		this.tv_effectiveTimeMillslTextView = tv_effectiveTimeMillslTextView;
		this.appointment = appointment;

	}

	public void setTimes(long[] times, boolean isshowmm,
			TextView tv_effectiveTimeMillslTextView,TextView tv_concul_hint_1, TextView tv_concul_hint_2) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		this.isshowmm = isshowmm;
		this.tv_effectiveTimeMillslTextView = tv_effectiveTimeMillslTextView;
		this.tv_concul_hint_1 = tv_concul_hint_1;
		this.tv_concul_hint_2 = tv_concul_hint_2;
	}

	/**
	 * Borrows down through the units, so 1 day 0:00:00 becomes 0 days 23:59:59.
	 */
	private void ComputeTime() {

		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;

				}
			}
		}

	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public void run() {

		// 标示已经启动
		run = true;

		// 判断天、小时、分钟和秒是否全是0
		if ((mday == 0) &&
			(mhour == 0) &&
			(mmin == 0) &&
			(msecond == 0)) {
			// The expired text goes to the separate TextView, while this view keeps its last
			// countdown text.
			tv_effectiveTimeMillslTextView.setText("已过期");
			status = "-1";
			
			// Both hint views are set only by the five-argument setTimes.
			if (tv_concul_hint_1!=null&&tv_concul_hint_2!=null) {
				tv_concul_hint_1.setText("该红包已过期");
				tv_concul_hint_2.setVisibility(View.GONE);
			}
			if (appointment != null) {
				appointment.setStatus("-1");
			}
		}

		else {
			// The decrement happens only after the zero check. Starting from 0,0,0,1, one tick
			// shows 0 seconds, and the next tick, a second later, reports expiry.
			ComputeTime();
			times[0] = mday;
			times[1] = mhour;
			times[2] = mmin;
			times[3] = msecond;
			
			String strTime;
			// When isshowmm is true, seconds are always shown; otherwise they are shown only when
			// less than one day remains.
			if (isshowmm) {
				strTime = mday + "天" + mhour + "小时" + mmin + "分钟" + msecond + "秒";
			} else {
				// 不足一天时显示到秒，否则显示到分钟
				if(mday==0){
					strTime = mday + "天" + mhour + "小时" + mmin + "分钟" + msecond + "秒";
				}else{
					strTime = mday + "天" + mhour + "小时" + mmin + "分钟";
				}
				
			}

			this.setText(strTime);
			// Every tick that is not at zero schedules another one. Calling run() again while a
			// countdown is active starts a second chain that counts twice as fast; isRun reports
			// whether a countdown was started.
			this.postDelayed(this, 1000);// 每过1秒执行一次
		}
	}
}
