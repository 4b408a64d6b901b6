/*
 * Callback contract: success delivers a Bundle, failure a code and message.
 */
package com.obmelor.sygame;

import android.os.Bundle;

public interface YscSQResultListener {
	public void onSuccess(Bundle result);
	public void onFailture(int errorCode, String errorMsg);
}
