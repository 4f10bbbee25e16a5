/*
 * First step of password recovery: a phone-number field with a clear icon and a next button. A
 * TextWatcher shows the clear icon while the field has text, hides it when the field is empty, and
 * deletes input past nameNum characters. The next button first runs CheckUtil's empty check; if
 * that returns true it hides the icon and stops. Otherwise it runs the 11-digit length check, and
 * a true result also hides the icon. No move to a later step happens in this code.
 */
package com.belvitra.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvitra.app.R;
import com.belvitra.app.common.util.CheckUtil;

public class FindBackPassword01_Fragment extends Fragment{
	EditText number;
	ImageView remove_number;
	Button nextBtn;
	/**
	 * Most characters the watcher keeps, matching the 11 used by the next-button length check.
	 */
	int nameNum = 11;
	
	public static FindBackPassword01_Fragment newInstance() {
		return new FindBackPassword01_Fragment();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_findback_password_01, null);
		
		number = (EditText)view.findViewById(R.id.name);
		remove_number = (ImageView)view.findViewById(R.id.remove_name);
		
		// Clearing puts focus back in the field; the emptied text makes the watcher hide the icon.
		remove_number.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				number.requestFocus();
				number.setText("");
			}
		});
		// Must run after number and remove_number are bound, because the watcher uses both.
		addlistenerForNumber();
		
		nextBtn = (Button)view.findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CheckUtil.checkEditTextEmpty(getActivity(),number,"手机号码不能为空")) {
					remove_number.setVisibility(View.INVISIBLE);
					return;
				}
				if (CheckUtil.checkEditTextLength(getActivity(), number,11, "请输入11位手机号码")) {
					remove_number.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		return view;
	}
	
	private void addlistenerForNumber() {
		//手机号输入框的文字变化处理,当输入框有内容，显示删除图标
		//当超出输入框长度之后，自动删除
		number.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest text so afterTextChanged can compare its length with nameNum.
				temp = s;
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
	                remove_number.setVisibility(View.VISIBLE);
				} else {
					remove_number.setVisibility(View.GONE);
				}
				selectionStart = number.getSelectionStart();
                selectionEnd = number.getSelectionEnd();
                // Deletes from one before the caret up to the selection end, removing the
                // character just typed. Example: with 11 digits and the caret at the end, typing a
                // 12th makes the length 12, which is more than 11, so s.delete(11, 12) removes it
                // and leaves 11.
                if (temp.length() > nameNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    number.setText(s);
                    number.setSelection(tempSelection);
                }
			}
		});
	}

}
