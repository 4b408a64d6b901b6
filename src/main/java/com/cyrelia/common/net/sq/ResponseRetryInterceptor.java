/*
 * Parses each raw response and, on status 503, posts a clone of the request with the original
 * callback instead of passing the response on. Counters cap these retries and are reset once a
 * response is let through.
 */
package com.cyrelia.common.net.sq;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.base.BaseRequestBean;
import com.cyrelia.common.net.base.Interceptor;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ResponseRetryInterceptor extends Interceptor {

    private final int KEY_SHOULD_RETRY = 503;
    private static final int COUNT_SUM = 5;
    // count and sumCount belong to the interceptor, not to a single request. With sumCount 5, five
    // 503s in a row trigger retries 1 to 5, and the sixth resets count to 0 and returns true.
    public int count = 0, sumCount = COUNT_SUM;

    /**
     * @return true-没有意图, 可以往后传递
     */
    @Override
    public boolean handle(String response, BaseRequestBean request) {
        try {
            Response res = new SqResponseParser().parse(response, "");
            SqLogUtil.i("响应返回内容: " + response);

            int statusCode = res.getStatusCode();
            SqLogUtil.i("【响应码】是否重试: " + statusCode);
            if (statusCode == KEY_SHOULD_RETRY && count < sumCount) {
                count ++;
                SqLogUtil.i("重试次数: " + count);
                BaseRequestBean newRequest = (BaseRequestBean) request.clone();
                //设置多一个参数time
                newRequest.getParams().put("time", "" + System.currentTimeMillis() / 1000);
                newRequest.post(request.getCallBack());
                return false;
            } else {
                SqLogUtil.i("不用重试了 ");
                count = 0;
                sumCount = COUNT_SUM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
