/*
 * Renders one or more views into a single PNG in a shots folder under the onroad folder on
 * external storage, and starts screenshot sharing. captureViews sums the views' heights, capped at
 * 4000, adds optional head and tail ad images and a centred title, and paints a background. It
 * then draws each view below the previous one and saves the result with saveBitmap.
 * measureListItems builds and lays out separate item views from a ListView's adapter so they can
 * be captured even when off screen. shareScreenShot runs a ShareTask whose ShareCallback shows the
 * share dialog.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.activity.onroad.TimeLineActivity;
import cn.briletia.martin.drivinglicense.OnRoadEventType;
import cn.briletia.martin.pad.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil
{

	private static String tag = "ScreenShot";
	private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String onroadDir = (new StringBuilder()).append(externalRoot).append("/").append("cn.briletia.martin").append("/").append("onroad").toString();
	private static final String shotsDir = (new StringBuilder()).append(onroadDir).append("/").append("shots").toString();

	private static int getTextHeight(Paint paint)
	{
		android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
		// Full line height from ascent to descent; ascent is negative, so the difference is
		// positive.
		return (int)(fm.descent - fm.ascent);
	}

	private static int measureTextWidth(Paint paint, String text)
	{
		return (int)paint.measureText(text);
	}

	public static String captureView(Context context, String name, View view, boolean showHeader,String title)
	{
		return captureViews(context, name, new View[] {
			view
		}, showHeader,title);
	}

	public static String captureViews(Context context, String name, View views[], boolean showHeader,String title)
	{
		String fileName = null;
		int width = 0;
		int totalHeight = 0;
		int headHeight = 0;
		int tailHeight = 0;
		int imageHeight = 0;
		// Ad slot 1 is drawn at the top and slot 0 at the bottom; a missing ad leaves its height
		// at 0.
		Bitmap headAd = GlobalConfigManager.getInstance(context).getAdBitmap(
				context, 1);
		if (headAd != null) {
			headHeight = headAd.getHeight();
		}
		
		Bitmap tailAd = GlobalConfigManager.getInstance(context).getAdBitmap(
				context, 0);
		if (tailAd != null) {
			tailHeight = tailAd.getHeight();
		}
		
		int count = views.length;
		// Width is the widest measured view. Height stops at 4000 px before the ads and title are
		// added: views of 2500 and 2000 px give 4000 and the loop ends.
		for (int i = 0; i < count; i++) {
	
			totalHeight += views[i].getHeight();
			width = Math.max(views[i].getMeasuredWidth(), width);
			// 截图高度上限
			if (totalHeight > 4000) {
				totalHeight = 4000;
				break;
			}
		}

		// Ads add height only when showHeader is true, and imageHeight becomes the y at which the
		// title or first view starts.
		if (showHeader) {
			totalHeight = totalHeight + headHeight + tailHeight;
			imageHeight = headHeight;
		}
		
		Paint paint = new android.graphics.Paint();
		paint.setAntiAlias(true);
	
		paint.setTextSize(20f);
		// The title reserves two text lines plus 5 px.
		if (title != null)
			totalHeight += 2 * getTextHeight(paint) + 5;
		// Bitmap.createBitmap throws when width or height is 0, so at least one counted view must
		// have a positive measured width.
		Bitmap shot = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		Rect r = new Rect(0, 0, width, totalHeight);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.background_onroad);
		
		
		// The background is stretched over the whole canvas first, so every later layer covers it.
		canvas.drawBitmap(bitmap, null, r, paint);
		bitmap.recycle();

		if (showHeader) {
			// Each ad bitmap is recycled right after it is drawn.
			if(headHeight != 0)
			{
				canvas.drawBitmap(headAd, 0, 0, paint);
				headAd.recycle();
			}
			
			if(tailHeight != 0)
			{
				// The tail ad sits flush with the bottom edge, its top at totalHeight minus its
				// own height.
				canvas.drawBitmap(tailAd, 0, totalHeight - tailAd.getHeight(), paint);
				tailAd.recycle();
	
			}
		
		}

		if(title != null)
		{
			// The title is centred horizontally, with its baseline one text height plus 5 px below
			// imageHeight. If a text line is 25 px and there is no head ad, the baseline is at 30
			// and imageHeight moves to 55, which equals the 2*25+5 reserved above.
			int titleStart = (width - measureTextWidth(paint,title))/2;
			int titleOffsetY = getTextHeight(paint) + 5;
			
			paint.setColor(Color.WHITE);
			canvas.drawText(title, titleStart, imageHeight+ titleOffsetY, paint);
			imageHeight += getTextHeight(paint) + titleOffsetY;
		}
		
		
		// The clip keeps views from drawing over the tail ad; without the header the clip is the
		// whole image.
		canvas.clipRect(0, 0, width, showHeader ? totalHeight - tailHeight : totalHeight);
		for (int i = 0; i < count; i++) {
			// Zero-sized views are skipped without advancing imageHeight, since a bitmap of size 0
			// cannot be created.
			if (views[i].getHeight() == 0 || views[i].getWidth() == 0)
				continue;

			Bitmap viewBitmap = Bitmap.createBitmap(views[i].getWidth(),
					views[i].getHeight(), Bitmap.Config.ARGB_8888);

			views[i].draw(new Canvas(viewBitmap));

			// A view whose top already lies past the image bottom is not drawn, but imageHeight
			// still advances.
			if (imageHeight < totalHeight)
				canvas.drawBitmap(viewBitmap, 0.0F, imageHeight, null);

			imageHeight += views[i].getHeight();

			viewBitmap.recycle();

		}

		fileName = saveBitmap(name, shot);

		return fileName;
	}

	public static String saveBitmap(String name, Bitmap bitmap)
	{
		File file = null;
		FileOutputStream fos = null;
		String fileName = null;

		// A null bitmap writes nothing and returns null.
		if (bitmap != null) {
			File folder = new File(shotsDir);
			if (!folder.exists())
				folder.mkdirs();
			file = new File(folder, name);

			try {
				// An existing file with the same name is replaced.
				if (file.exists())
					file.delete();
				file.createNewFile();
				fos = new FileOutputStream(file);

				// PNG is lossless, so the quality value 90 does not change the output.
				if (fos != null && bitmap.compress(Bitmap.CompressFormat.PNG, 90,
							fos)) {
					fos.flush();
					// The path is returned only when compress reports success; otherwise the
					// method returns null.
					fileName = file.getAbsolutePath();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			finally {
				try {
					// The bitmap is recycled here on every path, so callers must not use it after
					// saving.
					bitmap.recycle();
					fos.close();
				} catch (Exception e) {
				}
			}
		}

		return fileName;
	}

	public static void shareScreenShot(Context context, OnRoadEventType type,long id,String signature,View v,String title,String message,boolean cancelable,String shareTitle) {
		final ShareTask realTask = new ShareTask(context, signature,v,true,shareTitle);
		// The callback keeps the task so it can read the result path when it finishes. title
		// becomes the share content's title and message its text, while shareTitle goes to
		// ShareTask.
		TaskListener callback = new ShareCallback(realTask, context, type,id,message,title);
		realTask.setCallback(callback);
		realTask.setCancelable(cancelable);
		realTask.execute(new Void[0]);
	}
	
	public static View[] measureListItems(ListView list)
	{
		
		View[] viewList = null;
		
		if(list == null)
		{
			viewList = new View[0];
			
		}
		else
		{
			ListAdapter adapter = list.getAdapter();
				
			// Footer views are left out by subtracting their count from the adapter total.
			int count = adapter.getCount() - list.getFooterViewsCount();
			viewList = new View[count];		
				
			for(int i = 0; i < count ; i++)
			{
				// Each item is built fresh with no convertView, so it is not one of the list's
				// on-screen rows.
				View item = adapter.getView(i, null, list);
				

				AbsListView.LayoutParams params =    
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);   
				
				// Items without layout params get MATCH_PARENT by WRAP_CONTENT so that measuring
				// has params to work from.
				if(item.getLayoutParams() == null)
					item.setLayoutParams(params);
													
				// Width is fixed to the list's width and height is unbounded, so each item gets
				// its natural height. The layout call then gives the item a size, so getHeight
				// works in captureViews.
				item.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),   
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
				
				item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());  
									
				viewList[i] = item;
			}
			
			
			// With more than two items, when ShareTask.sameDay is set and
			// TimeLineActivity.isDataChanged is not, the third item (index 2) is dropped.
			if(ShareTask.sameDay && !TimeLineActivity.isDataChanged && count > 2)
			{
				// 跳过第三个列表项
				View[] viewListNews = new View[count - 1];
				int j = 0;
				// Index 2 is written into slot j but j does not advance, so the next item
				// overwrites it: [a,b,c,d] gives [a,b,d].
				for(int i = 0; i < count && j< count -1; i++)
				{
					viewListNews[j] = viewList[i];
					
					if(i == 2)
						continue;
					j++;
				}
				
				viewList = viewListNews;
			}
		}
		
		return viewList;

	}
	


}
