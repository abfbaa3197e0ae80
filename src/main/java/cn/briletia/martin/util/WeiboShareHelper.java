/*
 * A singleton that shares a text-and-image message through the Weibo SDK API object the caller
 * passes in. The constructor records the support result in preferences only while none is stored,
 * and isWeiboSupported reads that record. shareToWeibo builds the message from a ShareContent,
 * tags the request with a timestamp and hands it to the API object's a(request).
 */
package cn.briletia.martin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WeiboShareHelper {
	private static WeiboShareHelper instance;
	
	private com.sina.weibo.sdk.api.a.i weiboApi;
	
	/**
	 * getInstance builds this once, and the check runs only while nothing is stored: getInt
	 * returns -1 for a missing key. The support result is then kept across launches.
	 */
	private WeiboShareHelper(Context context, com.sina.weibo.sdk.api.a.i weiboApi){
		// the SDK support check is done once and cached: 3841 = supported, 3842 = not supported
		if(weiboApi != null && PrefUtil.getInt(context, "KEY_WEIBO_SDK_SUPPORT") <0 ){
			// The boolean returned by weiboApi.a() picks which of the two values is stored.
			boolean isSupport = weiboApi.a();
			int supportValue = isSupport ? 3841 : 3842;
			PrefUtil.putInt(context, "KEY_WEIBO_SDK_SUPPORT", supportValue);
		}
	}

	public static WeiboShareHelper getInstance(Context context, com.sina.weibo.sdk.api.a.i weiboAPI){
		if(instance == null){
			instance = new WeiboShareHelper(context, weiboAPI);
		}
		// The API object is replaced on every call, so sharing uses the latest caller's object,
		// while the support record came only from the object given at first creation.
		instance.weiboApi = weiboAPI;
		return instance;
	}
	
	private ImageObject loadImageObject(String file) {
		int w = 300;
		int h = 300;
		// Decoded through BitmapUtils with 300 by 300 bounds; when the result is null, the message
		// carries no image object.
		Bitmap bitmap = BitmapUtils.decodeScaledBitmap(file, w, h);
		ImageObject object = null;
		
		if(bitmap == null) {
			
		} else {
			object = new ImageObject();
			object.a(bitmap);
		}
		
		return object;
	}

	private TextObject buildTextObject(String title) {
		TextObject textObject = new TextObject();
		textObject.g = title;
		return textObject;
	}

	private static String buildTag(String prefix) {
		String tag = null;

		if(prefix == null) {
			// The tag is the prefix followed by the current milliseconds, so "weibo_" at time 1000
			// gives "weibo_1000"; a null prefix gives only the digits.
			tag = String.valueOf(System.currentTimeMillis());
		} else {
			tag = prefix + String.valueOf(System.currentTimeMillis());
		}

		return tag;
	}
	
	private void cancelPending(){
		if(weiboApi != null){
			weiboApi.b();
		}
	}

	public static boolean isWeiboSupported(Context context) {
		// True while nothing is stored (-1) or the stored value is 3841, so a device that was
		// never checked counts as supported.
		return PrefUtil.getInt(context, "KEY_WEIBO_SDK_SUPPORT") != 3842;
	}

	public void shareToWeibo(Activity activity, ShareContent content) {
		if(weiboApi != null){
			cancelPending();
			com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
			// Text and image both come from the ShareContent; a null content throws here.
			weiboMessage.a = buildTextObject(content.buildDefaultText());
			weiboMessage.b = loadImageObject(content.imagePath);
			com.sina.weibo.sdk.api.a.k request = new com.sina.weibo.sdk.api.a.k();
			request.a = buildTag("weibo_");
			request.b = weiboMessage;
			weiboApi.a(request);
		}
	}
}
