/*
 * Reports a client exception event to the server: sendExceptionEvent posts a type and a content
 * string to the exception report URL, and its callback only logs whether the server accepted the
 * report.
 */
package com.cyrelia.common.exception;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

public class ExceptionHttpUtil {
  public static String TAG = "【SDK EXCEPTION】";
  /**
   * The outcome is never returned or thrown; it only appears in the log, so callers cannot tell
   * whether a report reached the server.
   */
  public static void sendExceptionEvent(boolean recall, final String event, String type,String content){
        SqLogUtil.i(TAG + "submit Sdk Exception Event" );
        SqRequestBean.jsonBuilder()
                .addParam("type", type)
                .addParam("content", event + ": " + content)
                .setUrl(UrlSqPlatform.URL_EXCEPTION_REPORT)
                .build()
                .post(UrlSqPlatform.URL_EXCEPTION_REPORT, new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response data) {
                        // state 0 means the report was accepted
                        if (data.getState() == 0) {
                            SqLogUtil.i(TAG + "上报客户端异常事件"+ event + "成功");
                        } else {
                            SqLogUtil.i(TAG + "上报客户端异常事件: "+ event + "失败");
                        }
                    }
                    @Override
                    public void onRequestError(String exception) {
                        SqLogUtil.e(TAG + "上报客户端异常事件: "+ event + "失败，" + exception);
                    }
                });

  }

  /**
   * Sends empty detail, so the content becomes the event followed by ": ".
   */
  public static void sendExceptionEvent(boolean recall, String event, String type) {
        sendExceptionEvent(recall,event, type,"");
    }


}
