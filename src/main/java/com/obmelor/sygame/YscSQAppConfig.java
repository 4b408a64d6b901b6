/*
 * Loads the game id, partner and referer strings from the asset file named by CONFIG_FILE_NAME
 * into a shared object. Callers get that object through GetInstance and then call Init with a
 * context and a listener. Init stores both and parses the XML with a pull parser, overwriting a
 * default for each matching element. Errors are reported to the listener with a numeric code.
 */
package com.obmelor.sygame;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class YscSQAppConfig
{
	
	public static String CONFIG_FILE_NAME = "37wan_config.xml";

	/**
	 * Each element name is compared case-sensitively against start tags and also serves as a label
	 * in toString.
	 */
	public static String CONFIG_NODE_GAMEID = "gameid";
	public static String CONFIG_NODE_PARTNER= "partner";
	public static String CONFIG_NODE_REFER = "referer";
	
	private final String CONFIG_REFER_CONTENT = "sy00000_1";
	
	private Context context;
	private YscSQResultListener initCallback = null;

	/**
	 * These defaults stay in place when the file lacks the matching element or parsing fails
	 * before reaching it.
	 */
	private String gameid = "1000001";
	private String partner = "1";
	private String refer = "";

	public String getGameid()
	{
		return gameid;
	}
	public void setGameid(String gameid)
	{
		this.gameid = gameid;
	}
	public String getPartner()
	{
		return partner;
	}
	public void setPartner(String partner)
	{
		this.partner = partner;
	}
	public String getRefer()
	{
		return refer;
	}
	public void setRefer(String refer)
	{
		this.refer = refer;
	}

	public static YscSQAppConfig instance = null;
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static YscSQAppConfig GetInstance()
	{
        if (instance == null)
        	instance = new YscSQAppConfig();
        return instance;		
	}
	
	public void Init(Context context, YscSQResultListener initCallback) {
		// The listener is stored before parsing because the failure paths read it; with a null
		// listener, failures go unreported.
		this.context = context;
		this.initCallback = initCallback;
		this.GetGameInfo(context);
	}
	
	public YscSQAppConfig()
	{
	}
	//获取当前游戏id，渠道id，推广链接信息
	private void GetGameInfo(Context context)
	{
		AssetManager assetManager = context.getAssets();
		if (assetManager == null) {
			if(initCallback != null) {
				initCallback.onFailture(204, "Activity参数不能为空");
			}
			return;
		}
		
		// Try-with-resources closes the stream; if the asset is absent, open throws and the catch
		// reports code 102.
		try (InputStream inputStream = assetManager.open(CONFIG_FILE_NAME)) {
			if(inputStream == null) {
				Log.e("Unity", CONFIG_FILE_NAME+"文件不存在");
				if(initCallback != null) {
					initCallback.onFailture(101, CONFIG_FILE_NAME+"文件不存在");
				}
				return;
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();   
	        XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();  
	        while(eventType!= XmlPullParser.END_DOCUMENT){ 
	        	  if(eventType == XmlPullParser.START_TAG) {
	        		  // nextText returns the element's text, and trim strips the spaces, so
	        		  // "<gameid> 123 </gameid>" sets gameid to "123"; a repeated element keeps
	        		  // its last value.
	        		  if (xmlPullParser.getName().equals(CONFIG_NODE_GAMEID)) {
	        			  String id = xmlPullParser.nextText().trim();
	        			  setGameid(id);
	        		  }
	        		  if (xmlPullParser.getName().equals(CONFIG_NODE_PARTNER)) {
	        			  String channel = xmlPullParser.nextText().trim();
	        			  setPartner(channel);
	        		  }
	        		  if (xmlPullParser.getName().equals(CONFIG_NODE_REFER)) {
	        			  String url = xmlPullParser.nextText().trim();
	        			  setRefer(url);
	        		  }
	        	  }
	              eventType = xmlPullParser.next();
	        }
		} catch (Exception e) {
			  // Values assigned before the error stay set.
			  Log.e("Unity", e.getLocalizedMessage(), e);
			  Log.e("Unity", CONFIG_FILE_NAME+"文件配置错误");
			  if(initCallback != null) {
				  initCallback.onFailture(102, CONFIG_FILE_NAME+"文件配置错误");
			  }
		}
	}
	
	 @Override
	public String toString() {
		 // With the defaults this gives "gameid:1000001 | partner:1 | referer:".
		 return CONFIG_NODE_GAMEID+":"+this.gameid+" | "+CONFIG_NODE_PARTNER+":"+this.partner+" | "+CONFIG_NODE_REFER+":"+this.refer;
	}
}
