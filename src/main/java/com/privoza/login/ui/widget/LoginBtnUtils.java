/*
 * Two static helpers for login input fields. textChangedListener watches an EditText and gives a
 * button one background when the field is empty and another when it has text. setPasswordShowState
 * switches a field between masked and plain text and moves the cursor to the end.
 */
package com.privoza.login.ui.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;

/**
 * 针对有PASSWORD属性的输入框的工具类，设置输入框的文本和明文显示
 */
public class LoginBtnUtils 
{

	/**
	 * 功能描述：输入框文本变化事件监听
	 * 
	 * @return void
	 */
	public static void textChangedListener(final EditText edittext, final TextView login) {
	        //textview自动登录的textChanged
	        edittext.addTextChangedListener(new TextWatcher() {
	                // Only logs; the button is updated after the change in afterTextChanged.
	                public void onTextChanged(CharSequence s, int start, int before,
	                                int count) {
	                		SqLogUtil.i("输入变化中");
	                }
	                public void beforeTextChanged(CharSequence s, int start, int count,
	                                int after) {
	                        
	                }
	                public void afterTextChanged(Editable s) {
	                		SqLogUtil.i("输入变化后...");
	                		// Typing "a" into an empty field gives sy37_login_btn_bg, and deleting
	                		// it again gives style_btn_bg_normal. The text color is white in both
	                		// branches, and the drawable is found through SqThreadHelper's
	                		// context, not the button's.
	                		if(edittext.getText().toString().equals(""))
	                		{
	                			login.setTextColor(Color.WHITE);
	                			login.setBackgroundResource(SqResUtil.getDrawableId("style_btn_bg_normal", SqThreadHelper.getContext()));
	                		}
	                		else
	                		{
	                			login.setTextColor(Color.WHITE);
	                			login.setBackgroundResource(SqResUtil.getDrawableId("sy37_login_btn_bg", SqThreadHelper.getContext()));
	                		}
	                }
	        });

	}
	
	
	/**
	 * 针对密码输入框输入文本的改变事件处理,主要是实现明文和秘文的切换
	 * 
	 * @param passwordState
	 *            :是否以明文显示密码
	 */
	public static void setPasswordShowState(EditText loginInWithPasswordEt,
			Boolean passwordState) {
		// Unboxing the Boolean means null throws a NullPointerException. true shows plain text,
		// and false masks it.
		if (passwordState) {
			loginInWithPasswordEt
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			loginInWithPasswordEt
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}

		// 注意每次密码输入状态变化,要使光标始终在文本最后
		loginInWithPasswordEt.postInvalidate();
		CharSequence text = loginInWithPasswordEt.getText();
		// An EditText's text is an Editable, which is Spannable, so this branch is normally taken.
		// A six-character password puts the cursor at index 6.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}
}
