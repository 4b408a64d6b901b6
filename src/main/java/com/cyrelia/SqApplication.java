/*
 * Application subclass that stores itself in a static field and hands itself to SpUtils in
 * onCreate, and keeps a channel object that other code sets. getInstance returns null before
 * onCreate runs, and getChannel logs an error yet still returns null when no channel has been set.
 */
package com.cyrelia;

import com.sq.sdk.tool.app.BaseApp;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.function.channel.IChannel;

public class SqApplication extends BaseApp {

    private static SqApplication sInstance;

    private IChannel mChannel;

    public static SqApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SpUtils.getInstance().setContext(this);
    }

    public IChannel getChannel() {
        if (mChannel == null) {
            SqLogUtil.e("获取渠道时，渠道为空了");
        }
        return mChannel;
    }

    public void setChannel(IChannel mChannel) {
        this.mChannel = mChannel;
    }

    public boolean isSkipSDCardPermission() {
        return true;
    }
}
