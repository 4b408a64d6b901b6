/*
 * Reads an XML asset and copies the trimmed text of its gameid, partner and referer elements into
 * a new BelvaZoConfigBean. parse uses the current Activity as the Context when there is one, and
 * the application context otherwise. It walks the document with a pull parser and returns the
 * filled bean. It returns null if the asset manager is null or any step throws. reflectBean
 * returns null, so parse is the only way this parser builds a bean.
 */
package com.cyrelia.common.data.parser;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.IProParser;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;

import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 类描述：解析 assets 中的 37wan_config.xml
 */
public class BelvaZoConfigParser implements IProParser<BelvaZoConfigBean> {

    /**
     * Path relative to the assets root; if the asset is absent, AssetManager.open throws, and the
     * catch below turns that into a null result.
     */
    private final String FILE_NAME_SQ_WAN_CONFIG = "37wan_config.xml";

    /**
     * Each start tag's name is compared exactly and case-sensitively with these keys, at any
     * nesting depth.
     */
    private final String KEY_SQ_WAN_CONFIG_GAME_ID = "gameid";
    private final String KEY_SQ_WAN_CONFIG_PARTNER = "partner";
    private final String KEY_SQ_WAN_CONFIG_REFER = "referer";

    @Override
    public BelvaZoConfigBean parse() {
        SqLogUtil.d("开始解析37wan_config.xml");

        Activity activity = SQContextWrapper.getActivity();
        Context context = activity == null ? SQContextWrapper.getApplicationContext() : activity;
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return null;
        }

        // try-with-resources closes the stream on every exit, including the returns inside the
        // block and any exception.
        try (InputStream inputStream = assetManager.open(FILE_NAME_SQ_WAN_CONFIG)) {
            if(inputStream == null){
                return null;
            }

            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            BelvaZoConfigBean bean = new BelvaZoConfigBean();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, which next() then steps past. For example, <gameid> 123 </gameid>
                        // sets gameId to "123". If an element repeats, the last one wins.
                        if (xmlPullParser.getName().equals(KEY_SQ_WAN_CONFIG_GAME_ID)) {
                            bean.setGameId(xmlPullParser.nextText().trim());
                        }
                        if (xmlPullParser.getName().equals(KEY_SQ_WAN_CONFIG_PARTNER)) {
                            bean.setPartner(xmlPullParser.nextText().trim());
                        }
                        if (xmlPullParser.getName().equals(KEY_SQ_WAN_CONFIG_REFER)) {
                            bean.setRefer(xmlPullParser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            // Elements missing from the file leave the matching bean fields at the bean's
            // defaults.
            return bean;
        } catch (Exception e) {
            SqLogUtil.d("解析文件37wan_config.xml出现异常");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public BelvaZoConfigBean reflectBean(Properties properties) {
        return null;
    }

}
