/*
 * Holds one HTTP POST request (its params, headers, URL and body type) and sends it through
 * HttpUtil, either as sorted form fields or as a JSON body. Builders fill the fields. post() then
 * converts the params, optionally signs them, stores the callback and fires the request. The async
 * response goes through the optional Interceptor, then the IResponseParser, and finally to the
 * stored callback, which cancel() can clear first. Each instance gets a random Req-Id header,
 * which the parser also receives, and clone() makes a copy with a fresh one.
 */
package com.cyrelia.common.net.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.sq.net.HttpRequestCallBack;
import com.sdk.sq.net.HttpUtil;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.util.JsonUtil;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 公共网络请求body
 */
public class BaseRequestBean<T> implements ICancelable, Cloneable {

    /**
     * Sorted by key, so form fields and the map handed to the signer come out in key order. Values
     * may be any object and are stringified only for form posts.
     */
    protected TreeMap<String, Object> mParams = new TreeMap<>();
    protected HashMap<String, String> mHeaders = new HashMap<>();

    protected String mUrl;
    protected Context mContext = SQContextWrapper.getApplicationContext();
    /**
     * FORM_POST or JSON_POST. It stays 0, which is form, unless a builder sets it. Any other value
     * sends nothing, though post() still returns this.
     */
    protected int mPostType;

    private Interceptor mInterceptor;
    private IParamWrapper mParamWrapper;
    private IResponseParser<T> mResponseParser;
    private HttpCallBack<T> mCallBack;
    private ISignGenerator mSignGenerator;
    /**
     * A UUID with its dashes removed, giving 32 hex characters. It is sent as the Req-Id header
     * and passed to the parser.
     */
    private String mReqId = UUID.randomUUID().toString().replace("-", "");

    public static final int FORM_POST = 0;
    public static final int JSON_POST = 1;

    public BaseRequestBean() {
        // A later addHeaders call with its own Req-Id entry replaces this header, while the parser
        // still receives mReqId.
        mHeaders.put("Req-Id", mReqId);
    }

    @Override
    public void cancel() {
        if (mCallBack != null) {
            mCallBack = null;
        }
    }

    public void addCommonParams(TreeMap<String, Object> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public void addHeaders(HashMap<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    public void setUri(String uri) {
        mUrl = uri;
    }

    public String getUrl() {
        return mUrl;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    public ICancelable post(HttpCallBack<T> callBack) {
        return post(mUrl, callBack);
    }

    public ICancelable post(String url, HttpCallBack<T> callBack) {
        SqLogUtil.i("post : " + url);

        TreeMap<String, String> formParam = null;
        JSONObject jsonParam = null;

        if (mPostType == FORM_POST) {
            formParam = formParamsWrapper();
        } else {
            // JSON bodies pass through the optional param wrapper first; form bodies never do.
            jsonParam = mParamWrapper != null ? JsonUtil.mapToJson(mParamWrapper.translate(mParams)) : JsonUtil.mapToJson(mParams);
        }

        // The sign is computed before it is added, so it never covers itself. The form sign covers
        // the stringified fields, and the JSON sign covers mUrl and the JSON body.
        if (mSignGenerator != null) {
            String signValue;

            if (mPostType == FORM_POST) {
                signValue = mSignGenerator.generate(formParam);
            } else {
                signValue = mSignGenerator.generate(mUrl, jsonParam);
            }
            //batch_report 请求不附加签名
            if(!url.contains("batch_report")){

                // In header mode the sign goes into mHeaders. Otherwise it goes into mParams and,
                // for form posts, also into formParam, because that map was built from mParams
                // before signing. mParams keeps the sign entry after this call.
                if (mSignGenerator.isSignHeader()) {
                    mHeaders.put(mSignGenerator.getSignName(), signValue);
                } else {
                    mParams.put(mSignGenerator.getSignName(), signValue);
                    if (formParam != null) {
                        formParam.put(mSignGenerator.getSignName(), signValue);
                    }
                }

            }

        }

        // Stored only now, so this callback replaces any earlier one, and a cancel() made before
        // this point has nothing to clear.
        mCallBack = callBack;


        if (mPostType == FORM_POST) {
            HttpUtil.getInstance(mContext).post(url, formParam, mHeaders, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String msg) {
                    if (mInterceptor != null) {
                        //存在拦截器时
                        SqLogUtil.i("存在拦截器，拦截判断");
                        // A false result from the interceptor swallows the response, and the
                        // callback is not called at all.
                        if (mInterceptor.handle(msg, BaseRequestBean.this)) {
                            handleRequestSucc(msg);
                        }
                    } else {
                        SqLogUtil.i("BaseRequestBean post : " + msg);
                        handleRequestSucc(msg);
                    }
                }

                @Override
                public void onRequestError(String msg) {
                    SqLogUtil.i( "网络请求失败 msg --> " + msg);
                    // The failure is reported with the request URL and message before the callback
                    // sees it.
                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(BuglessAction.BASE_REQUEST_ERROR)), url + " errormsg: " + msg, BuglessAction.BASE_REQUEST_ERROR);
                    handleRequestFail(msg);
                }
            });

        } else if (mPostType == JSON_POST) {
            HttpUtil.getInstance(mContext).postJsonWithRawResponse(url, jsonParam, mHeaders, new HttpRequestCallBack() {
                @Override
                public void onRequestSuccess(String msg) {
                    if (mInterceptor != null) {
                        SqLogUtil.i("存在拦截器，拦截判断");
                        //存在拦截器时
                        if (mInterceptor.handle(msg, BaseRequestBean.this)) {
                            handleRequestSucc(msg);
                        }
                    } else {
                        SqLogUtil.i("BaseRequestBean post : " + msg);
                        handleRequestSucc(msg);
                    }

                }

                @Override
                public void onRequestError(String msg) {
                    SqLogUtil.i("网络请求失败 msg --> " + msg);
                    BuglessAction.reportCatchException(new Exception("network_invalid"), url + " errormsg: " + msg, BuglessAction.BASE_REQUEST_ERROR);
                    handleRequestFail(msg);
                }
            });

        }

        return this;
    }

    public void setSignGenerator(ISignGenerator signGenerator) {
        mSignGenerator = signGenerator;
    }

    public void setParamsWrapper(IParamWrapper paramWrapper) {
        mParamWrapper = paramWrapper;
    }

    public void setResponseParser(IResponseParser<T> parser) {
        mResponseParser = parser;
    }

    private void handleRequestSucc(String msg) {

        // An empty or null body becomes the error "Data is Empty". A non-empty body reaches the
        // callback only when a parser is set.
        if (!TextUtils.isEmpty(msg)) {
            if (mCallBack != null && mResponseParser != null) {
                mCallBack.onRequestSuccess(mResponseParser.parse(msg, mReqId));
            }
        } else {
            if (mCallBack != null) {
                mCallBack.onRequestError("Data is Empty");
            }
        }

    }

    private void handleRequestFail(String msg) {
        // A null error message is dropped without notifying the callback.
        if (mCallBack != null && msg != null) {
            mCallBack.onRequestError(msg);
        }
    }

    /**
     * Copies mParams to string values, mapping null to an empty string; for example, {a=1, b=null}
     * becomes {a="1", b=""}.
     */
    private TreeMap<String,String> formParamsWrapper(){
        TreeMap<String,String> result = new TreeMap<>();
        if(mParams == null){
            return result;
        }
        for (String key : mParams.keySet()){
            if(mParams.get(key) == null){
                result.put(key,"");
            }else {
                result.put(key,mParams.get(key).toString());
            }

        }
        return result;
    }

    public HttpCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * Returns the live map, so changes made through it affect the next post.
     */
    public TreeMap<String, Object> getParams() {
        return mParams;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        SqLogUtil.i("走了clone接口");
        // super.clone() is shallow, so the clone shares mParams with this bean. It gets its own
        // copy of mHeaders, so the new Req-Id does not replace this bean's.
        BaseRequestBean baseRequestBean = (BaseRequestBean) super.clone();
        baseRequestBean.mHeaders = new HashMap<>(mHeaders);

        // A new id for each clone, so the copy and this bean send different Req-Id values.
        baseRequestBean.mReqId = UUID.randomUUID().toString().replace("-", "");
        baseRequestBean.getHeaders().put("Req-Id", baseRequestBean.mReqId);
        return baseRequestBean;
    }
}
