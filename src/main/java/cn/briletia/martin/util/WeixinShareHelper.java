/*
 * A singleton that shares ShareContent to Weixin through the API object returned by n.a for the
 * app id. A non-empty tail URL sends a web page with title and description; otherwise an image
 * from content.imagePath is sent. In both cases a thumbnail decoded with 300 by 300 bounds is
 * attached when decoding succeeds. The timeline flag takes effect only when isTimelineSupported
 * reports the installed SDK version at or above its threshold.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinShareHelper {
	private static WeixinShareHelper instance;
	
	private com.tencent.mm.sdk.openapi.e wxApi;
	
	public WeixinShareHelper(Context context) {
		this.wxApi = com.tencent.mm.sdk.openapi.n.a(context, "YOUR_WEIXIN_APP_ID");
		this.registerApp();
	}
	
	public static WeixinShareHelper getInstance(Context context) {
		if(instance == null) {
			// The first context fixes the API object; the context given on later calls is ignored.
			instance = new WeixinShareHelper(context);
		}
		
		return instance;
	}
	
	private WXWebpageObject buildWebpageObject(Context context, ShareContent content) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The default URL is set first and then replaced by a non-empty tail; shareToWeixin takes
		// the webpage branch only when the tail is non-empty, so that branch always sends the
		// tail.
		webpage.webpageUrl = "http://www.share.example";
		if(content.tail!=null && content.tail.length() > 0) {
			webpage.webpageUrl = content.tail;
		}
		
		return webpage;
	}
	
	private static String buildTag(String prefix) {
		String tag = null;
		
		if(prefix == null) {
			tag = String.valueOf(System.currentTimeMillis());
		} else {
			tag = prefix + String.valueOf(System.currentTimeMillis());
		}
		
		return tag;
	}

	private WXImageObject buildImageObject(Context context, ShareContent content) {
		WXImageObject image = new WXImageObject();
		image.setImagePath(content.imagePath);
		return image;
	}
	
	public com.tencent.mm.sdk.openapi.e getApi() {
		return wxApi;
	}
	
    public void shareToWeixin(Context context, ShareContent content, boolean timeline) {
    	// Registration runs again before every share, as well as once at construction.
    	this.registerApp();
        String url = content.tail;
        // A null or empty tail selects the image message, and then no title or description is set.
        boolean shareImage = url == null || url.length() == 0;
    	WXMediaMessage message = new WXMediaMessage();
    	message.mediaObject = shareImage ? this.buildImageObject(context, content) : this.buildWebpageObject(context, content);
    	
    	if(!shareImage) {
    		// Concatenating with "" turns a null title or text into the string "null".
    		message.title = content.title + "";
    		message.description = content.text + "";
    	}
        
    	int width = 300;
    	int height = 300;
    	Bitmap bitmap = BitmapUtils.decodeScaledBitmap(content.imagePath, width, height);
    	
        if(bitmap != null) {
            message.setThumbImage(bitmap);
        }

        com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
        req.a = buildTag("weixin_");
        req.b = message;
        // req.c is 1 only when the timeline is requested and isTimelineSupported is true;
        // otherwise it is 0, including when a timeline request is not supported.
        if(this.isTimelineSupported() && timeline) {
            req.c = 1;
        } else {
            req.c = 0;
        }

        wxApi.a(req);
        wxApi.a();
    }
    
    public boolean isTimelineSupported() {
    	int wxSdkVersion = wxApi.b();
		
    	// A version equal to the threshold counts as supported.
    	return wxSdkVersion >= 553779201;
    }
	
	public boolean registerApp() {
		boolean rc = this.wxApi.a("YOUR_WEIXIN_APP_ID");
		return rc;
	}
}
