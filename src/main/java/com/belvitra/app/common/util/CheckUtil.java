/*
 * Static helpers for Android form input. One group trims strings and checks them for emptiness,
 * stripping both half-width and full-width spaces. Another validates EditText contents, setting an
 * error icon and moving focus when a check fails. A third installs TextWatchers that cap input
 * length and toggle a clear button. The rest cover network, time and random-digit needs. isEmpty
 * is built on trim, and HttpUtil uses both to filter request parameters before signing, so
 * changing trim changes what counts as empty there too.
 */
package com.belvitra.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvitra.app.R;
import com.belvitra.app.common.ui.UIHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

	
	/** 去除一个字符串前后的半角和全角空格 */
	public static String trim(String s) {
		if (s == null) {
			return "";
		}
		if (s != null) {
			int i = 0;
			int len = s.length();
			while ((i < len) && ((s.charAt(i) == ' ') || s.charAt(i) == '　')) {
				i++; 
			}
			while ((i < len) && ((s.charAt(len - 1) == ' ') || (s.charAt(len - 1) == '　'))) {
				len--;
			}
			if (i > 0 || len < s.length()) {
				s = s.substring(i, len);
			}
		}
		return s;
	}
	 /**
	  * A string of only half-width or full-width spaces counts as empty, and so does null, because
	  * trim maps it to "".
	  */
	 public static boolean isEmpty(String str)
	  {
	    return trim(str).equals("");
	  }
	 
	 /**
	   * 验证EditText中输入的值是否为空
	   * @param activity activity对象
	   * @param editText 当前文本框对象
	   * @param error 提示信息
	   * @return 为空时返回true
	   */
	  public static boolean checkEditTextEmpty(Activity activity, EditText editText, String error)
	  {
		String text = editText.getText().toString().trim();
	    boolean result = false;

	    if (isEmpty(text))
	    {
	      result = true;
	      setEditTextError(activity, editText, error);
	      editText.requestFocus();
	    }
		return result;
	  }
	  
	  
	  /**
	   * 查看输入框内容长度是否小于len
	   * @param activity
	   * @param editText
	   * @param len 最小长度
	   * @param error
	   * @return 长度不足时返回true
	   */
	  public static boolean checkEditTextLength(Activity activity, EditText editText, int len, String error)
	  {
	    // The length is measured after String.trim, so leading and trailing spaces do not count
	    // toward the minimum. On failure the cursor is placed at that trimmed length.
	    String text = editText.getText().toString().trim();
	    int inputLength = text.length();    //输入内容的长度
	    boolean result = false;
	    if (inputLength < len)    
	    {
	      result = true;
	      setEditTextError(activity, editText, error);
	      editText.requestFocus();
	      //将光标的位置设置到EditText末尾
	      editText.setSelection(inputLength);
	    }

	    return result;
	  }
	  
	  /**
	   * 验证编辑框是否输入正确的手机号码格式
	   * @param activity activity对象
	   * @param editText 当前编辑框对象
	   * @return 格式正确时返回true
	   */
	  public static boolean checkPhoneStyle(Activity activity, EditText editText)
	  {

		// Checks the raw text without trimming, so a trailing space makes the number invalid.
		String present = editText.getText().toString();
	    
	    boolean result = isPhoneStyle(present);
	    if (!result)
	    {
	      setEditTextError(activity, editText, "请输入正确的手机号格式");
	      editText.requestFocus();
	    }
	    return result;
	  }

	  /**
	   * EditText.setError with a drawable only shows the icon if its bounds are already set, so
	   * the bounds are set to the drawable's intrinsic size first.
	   */
	  public static void setEditTextError(Context context, EditText editText, String error)
	  {
	    Drawable drawable = context.getResources().getDrawable(R.drawable.seterror_icon);
	    drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
	    editText.setError(error, drawable);
	  }

	  /**
	   * 判断填写的时间是否早于给定的时间
	   * @param activity
	   * @param fill_in_Time
	   * @return
	   */
	  public static boolean checkDateEarly(Activity activity, String fill_in_Time, String time_stamp, String error)
	  {

	    boolean result = false;
	    // The times are compared as strings, character by character, so the result is only
	    // chronological when both use the same fixed-width, zero-padded format. For example, "9"
	    // compares as later than "10".
	    if (fill_in_Time.compareTo(time_stamp)<0)
	    {
	      result = true;
	      UIHelper.launchPrimaryToast(activity, error);
	    }

	    return result;
	  }

	  /**
	   * 判断距离上次获取数据是否超过指定时间间隔，超过，则重新获取
	   * @param context 当前活动对象
	   * @param key SharePreferences键值
	   * @param time_distance 时间间隔（毫秒）
	   * @return 如果超过，返回true
	   */
	  public static boolean isBigNeedLoading(Context context, String key, long time_distance)
	  {
	    long record_time = StoreUtil.getValueInSharedPreferencesLong(context, "TIME_SHAREPREFERRENCE", key);
	    long current_time = System.currentTimeMillis();
	    // The elapsed time is measured against the millisecond value stored under key in the
	    // TIME_SHAREPREFERRENCE preferences. For example, a value stored at 1000, a current time
	    // of 61000 and an interval of 60000 give 60000, so the method returns true because the
	    // test is inclusive.
	    long time_distanceTemp = current_time - record_time;

	    if (time_distanceTemp >= time_distance)
	    {
	      return true;
	    }
	    else
	    {
	      return false;
	    }
	  }

	  /**
	   * 为输入框添加长度限制和清除按钮
	   */
	  public static void addlistenerForEditText(final EditText editText,final ImageView imageView,final int num,final boolean ignoreRemove)
			  {
			  // onTextChanged saves the current text in temp, and afterTextChanged acts on it.
			  // When ignoreRemove is true, the clear icon's visibility is left alone.
			  editText.addTextChangedListener(new TextWatcher() {
			   private CharSequence temp;
			   private int selectionStart; 
			   private int selectionEnd;
			   private final int passwordNum=num;//可输入最大长度
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			    temp = s;
			   }
			   
			   @Override   
			   public void beforeTextChanged(CharSequence s, int start, int count,
			     int after) {
			   }
			   
			   @Override
			   public void afterTextChanged(Editable s) {
				   if(!ignoreRemove){
					   if(s.length()>0){
						   imageView.setVisibility(View.VISIBLE);
					   }
					   else{
						   imageView.setVisibility(View.GONE);
					   }
			   }
			   selectionStart =editText.getSelectionStart();
			   selectionEnd = editText.getSelectionEnd();
			   // When the text exceeds num, the single character before the cursor is removed. For
			   // example, with num 4 and the cursor at 5 after typing a fifth character, delete(4,
			   // 5) drops the character just typed.
			   if(temp.length() > passwordNum){
			    s.delete(selectionStart-1, selectionEnd);
			    int tempSelection=editText.getSelectionEnd();
			    // The delete fires this watcher again, which trims any further excess (a paste),
			    // so the text is within the limit when it is set again and this does not loop.
			    // The cursor is put back where the deletes left it (read from the view, since the
			    // nested calls overwrite the fields) because setText moves it.
			    editText.setText(s);
			    editText.setSelection(tempSelection);
			   }
			  }
			  }
			  );
			  // Tapping the clear icon focuses the field and empties it. That change runs the
			  // watcher again, which hides the icon unless ignoreRemove is set.
			  imageView.setOnClickListener(new View.OnClickListener(){
				  	@Override
					public void onClick(View v) {
				  		editText.requestFocus();
				  		editText.setText("");
					}
			  });
			  
		}
	  /**
	   * Works like addlistenerForEditText, but the limit depends on the content: text of 1 to 50
	   * letters or apostrophes matches the pattern and is checked against 50, while anything else
	   * is checked against num.
	   */
	  public static void addlistenerForEditTextPinyin(final EditText editText,final ImageView imageView,final int num,final boolean ignoreRemove)
	  {
	  editText.addTextChangedListener(new TextWatcher() {
	   private int selectionStart; 
	   private int selectionEnd;
	   private final int passwordNum=num;//可输入最大长度
	   @Override
	   public void onTextChanged(CharSequence s, int start, int before, int count) {
	   }
	   
	   @Override   
	   public void beforeTextChanged(CharSequence s, int start, int count,
	     int after) {
	   }
	   
	   @Override
	   public void afterTextChanged(Editable s) {
		   if(!ignoreRemove){
			   if(s.length()>0){
				   imageView.setVisibility(View.VISIBLE);
			   }
			   else{
				   imageView.setVisibility(View.GONE);
			   }
	   }
	   //纯字母（含'）时最多允许50个字符，否则按passwordNum限制
	   Pattern p = Pattern.compile("[a-zA-Z\']{1,50}");
	   // Text of 51 or more letters does not match {1,50}, so it falls through to the num limit
	   // below.
	   Matcher m = p.matcher(s.toString());
	   if(m.matches()){
		   selectionStart =editText.getSelectionStart();
		   selectionEnd = editText.getSelectionEnd();
		   if(s.length() > 50){
		    s.delete(selectionStart-1, selectionEnd);
		    int tempSelection=selectionEnd;
		    editText.setText(s);
		    editText.setSelection(tempSelection);
		   }
	   }
	   else{
		   // The cursor is read again here because the else branch may run after setText has
		   // re-entered this watcher.
		   selectionStart =editText.getSelectionStart();
		   selectionEnd = editText.getSelectionEnd();
		 if(s.length() > passwordNum){
		    s.delete(selectionStart-1, selectionEnd);
		    int tempSelection=editText.getSelectionEnd();
		    editText.setText(s);
		    editText.setSelection(tempSelection);
		   } 
	   }
	  }
	  }
	  );
	  imageView.setOnClickListener(new View.OnClickListener(){
		  	@Override
			public void onClick(View v) {
		  		editText.requestFocus();
		  		editText.setText("");
			}
	  });
	  
}

	  /**
	   * Uses two icons. imageView1 is the clear button, shown only when there is text. imageView2
	   * is shown only when the field is empty. Only imageView1 gets a click handler.
	   */
	  public static void addlistener2ForEditText(final EditText editText,final ImageView imageView1,final ImageView imageView2,final int num)
			  {
			  editText.addTextChangedListener(new TextWatcher() {
			   private CharSequence temp;
			   private int selectionStart; 
			   private int selectionEnd;
			   private final int passwordNum=num;//可输入最大长度
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			    temp = s;
			   }
			   
			   @Override   
			   public void beforeTextChanged(CharSequence s, int start, int count,
			     int after) {
			   }
			   
			   @Override
			   public void afterTextChanged(Editable s) {
				 if(s.length()>0){
					 imageView2.setVisibility(View.GONE);
					 imageView1.setVisibility(View.VISIBLE);
				 }else{//当输入框没有内容时，显示imageView2，并且隐藏删除图标
					 	imageView2.setVisibility(View.VISIBLE);
						imageView1.setVisibility(View.GONE);
				 }
			   selectionStart =editText.getSelectionStart();
			   selectionEnd = editText.getSelectionEnd();
			  // Trimming only happens when the cursor is past the first character, so
			  // selectionStart - 1 is never negative here.
			  if(selectionStart>=1){
				  editText.setSelection(selectionEnd);
				   if(temp.length() > passwordNum){
				    s.delete(selectionStart-1, selectionEnd);
				    int tempSelection=editText.getSelectionEnd();
				    editText.setText(s);
				    editText.setSelection(tempSelection);
				   } 
			  }
			  }
			  }
			  );
			  imageView1.setOnClickListener(new View.OnClickListener(){
				  	@Override
					public void onClick(View v) {
				  		editText.requestFocus();
				  		editText.setText("");
					}
			  });
			  
		}
	  //全角转半角
	  public static String ToDBC(String input) {
	        // Full-width characters U+FF01 to U+FF5E sit exactly 65248 above ASCII 33 to 126, so
	        // subtracting that offset converts them. For example, '！' (65281) becomes '!' (33).
	        // The full-width space is handled on its own because it lies outside that block.
	        char[] c = input.toCharArray();
	        for (int i = 0; i < c.length; i++) {
	                if (c[i] == 12288) {
	                c[i] = (char) 32;
	                continue;
	                }
	                if (c[i]> 65280&& c[i] < 65375)
	                c[i] = (char) (c[i] - 65248);
	        }
	        return new String(c);
	}
	  public static boolean isPhoneStyle(String phone)
	  {
	    boolean result = false;
	    // TextUtils.isDigitsOnly returns true for "", but the length check of 11 rejects it.
	    // substring(0, 2) is safe because at least 11 characters are guaranteed here.
	    if (TextUtils.isDigitsOnly(phone) && phone.length() == 11)
	    {
	      String prefix = phone.substring(0, 2);

	      // Accepts an 11-digit number only if it starts with 13, 14, 15, 17 or 18. For example,
	      // "13800000000" passes and "16800000000" fails.
	      if ((prefix.equals("13")) || (prefix.equals("14")) || (prefix.equals("15")) || (prefix.equals("17"))  || (prefix.equals("18")))
	      {
	        result = true;
	      }
	    }

	    return result;
	  }

	  public static boolean isNetworkAvailable(Context context, boolean toast)
	  {
		  boolean result=false;

	    if (context != null)
	    {
	      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");

	      if (connectivityManager != null)
	      {
	        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

	        if (info != null)
	        {
	          // Returns true as soon as any network reports CONNECTED. The toast below is reached
	          // only when none does.
	          for (int i = 0; i < info.length; ++i)
	          {
	            if (info[i].getState() == NetworkInfo.State.CONNECTED)
	            {
	            	result=true;
	            	return result;
	            }
	          }
	        }

	      }

	      // No toast is shown when context is null, because the whole check is skipped and false
	      // is returned.
	      if (toast)
	      {
	        Toast.makeText(context, "没有网络", Toast.LENGTH_SHORT).show();
	      }
	    }

	    return result;
	  }

	  /**
	   * Returns ConnectivityManager.TYPE_MOBILE or TYPE_WIFI for the active network, and -99 when
	   * no network is connected or the active one is of another type.
	   */
	  public static int getNetworkType(Context context)
	  {
	    int returnvalue = -99;

	    if (isNetworkAvailable(context, false))
	    {
	      ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService("connectivity");

	      if (connectMgr != null)
	      {
	        NetworkInfo info = connectMgr.getActiveNetworkInfo();
	        if (info != null)
	        {
	          if (info.getType() == ConnectivityManager.TYPE_MOBILE)
	          {
	            returnvalue = ConnectivityManager.TYPE_MOBILE;
	          }
	          else
	          {
	            if (info.getType() != ConnectivityManager.TYPE_WIFI)
	              return returnvalue;
	            returnvalue = ConnectivityManager.TYPE_WIFI;
	          }
	        }
	      }
	    }

	    return returnvalue;
	  }

	  /**
	   * The Calendar uses the default time zone and locale, so the same millisecond value can show
	   * different fields on different devices.
	   */
	  public static Calendar getStrTime(long cc_time)
	  {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(cc_time);

	    return calendar;
	  }
	  /**
	   * 产生一个6位的随机数字串
	   * @return
	   */
	  public static String getRandom(){
		  // Builds six independent digits from 0 to 9, so leading zeros are kept, as in "004271".
		  // HttpUtil uses this as the request nonce.
		  String val = "";  
		  
	       SecureRandom random = new SecureRandom();  

	         for(int i = 0; i < 6; i++) {  

	              val += String.valueOf(random.nextInt(10));  

	         }
	         return val;
	  }
	 /**
	  * Returns "" for null or blank input. Otherwise the text must be a decimal millisecond count:
	  * Long.valueOf throws NumberFormatException for anything else. The result is formatted in the
	  * default time zone.
	  */
	 public static String getStrTime_long_all(String cc_time)
	  {
		 
		 String s;
		 if(isEmpty(cc_time)){
			 s="";
		 }
		 else{
	      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	      long lcc_time = Long.valueOf(cc_time);
	      s = sdf.format(new Date(lcc_time));
		 }
	      return s;
	  }
}
