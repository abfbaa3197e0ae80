/*
 * Binds support-library fragments into the frames of a four-page butterfly layout. Each page is a
 * PageData entry keyed by page number. onSetup registers default page data when none is set, or
 * else binds all four pages in one transaction, and refresh rebinds them the same way. Each frame
 * gets its page fragment, or its secondary fragment when the secondary view is shown. onViewAnim
 * swaps fragments as an open/close animation reaches its start and its end.
 */
package cn.briletia.martin.activity.butterfly;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.martin.pad.R;

import java.util.HashMap;
import java.util.Map;

public class ButterflyFragmentLayout extends ButterflyLayout implements ModeTouchListener, RankTouchListener {
	
	/**
	 * Maps page number to PageData; setPage replaces any existing entry for the same number.
	 */
	private Map pages;
	/**
	 * Background colour for each page, indexed by page number 0 to 3.
	 */
	private int[] colorRes  = {R.color.blue, R.color.white, R.color.blue_light, R.color.white};
	private android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * Flips on each handled edge, so onViewAnim handles a start edge and an end edge in turn and
	 * each edge once.
	 */
	private boolean atStart = true;
	
	/**
	 * The delegated constructor runs first while fragmentManager is still null, so it already
	 * needs a FragmentActivity context; the given manager then replaces the one it found.
	 */
	public ButterflyFragmentLayout(Context context, android.support.v4.app.FragmentManager fragmentManager) {
		this(context, (AttributeSet)null);
		this.fragmentManager = fragmentManager;
	}
	
	public ButterflyFragmentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnViewAnimListener(this);
		setOnChildViewClickListener(this);
		pages = new HashMap();
		if (fragmentManager == null) {
			if(!(getContext() instanceof android.support.v4.app.FragmentActivity)) {
				throw new RuntimeException("Must be used in FragmentActivity");
			}
			fragmentManager = ((android.support.v4.app.FragmentActivity)getContext()).getSupportFragmentManager();
		}
	}
	
    /**
     * The tag is the fragment class name followed by the container id.
     */
    private static String pageTag(Class<?> clazz, int viewId) {
        return clazz.getName() + viewId;
    }
	
    /**
     * A page with no data or no frame is skipped. Frame -1 is the page-level frame. When the page
     * has items, each indexed frame gets a fragment; with zero items the page frame itself gets
     * one at index -1.
     */
    private void bindPage(int page, android.support.v4.app.FragmentTransaction transaction){
    	PageData pageData = (PageData)pages.get(Integer.valueOf(page));
    	if(pageData == null)
    		return;
    	// Secondary mode is enabled only when the page defines secondary fragments.
    	setSecondaryEnabled(page, pageData.secondaryFragments != null); 
    	ViewGroup frame = getFrame(page, -1);
    	
    	if(frame == null)
    		return;

    	if (frame instanceof OpenViewController) {
    		((OpenViewController)frame).reset();
    	}
    	for(int i = 0; i < pageData.getCount(); i++){
    		getPageView(page).setBackgroundResource(colorRes[page]);
    	}
    	
    	for(int j = 0; j < pageData.getCount(); j++) {
	    	ViewGroup rightFrame = getFrame(page, j);

	    	if (isSecondaryShown(page, j)) {
	    		attachSecondaryFragment(transaction, pageData, j, rightFrame);
	    	} else {
	    		attachPageFragment(transaction, pageData, j, rightFrame);
	    	}
    	}
    	
    	if(pageData.getCount() == 0) {
			frame.setBackgroundResource(colorRes[page]);
			if (isSecondaryShown(page, -1)) {
				attachSecondaryFragment(transaction, pageData, -1, frame);
			} else {
				attachPageFragment(transaction, pageData, -1, frame);
			}
    	}
    }
	
    private void attachPageFragment(android.support.v4.app.FragmentTransaction transaction, PageData pageData, int index, View container) {
        if (pageData != null) {
            addFragment(transaction, pageData.getFragmentClass(index), pageData.getArgs(index), container);
        }
    }
	
    private void addFragment(android.support.v4.app.FragmentTransaction transaction, Class<?> cls, Bundle args, View container) {
    	// Returns without changes when there is no transaction, class or container, so a PageData
    	// that returns null for an index leaves that frame as it is.
    	if (transaction == null || cls == null || container == null) {
    		return;
    	}
    	
        String tag = pageTag(cls, container.getId());
        Fragment fragment = Fragment.instantiate(getContext(), cls.getName(), args);
        
        if(args != null) {
        	// extra_view_clickable defaults to true when the args lack it.
        	boolean clickable = args.getBoolean("extra_view_clickable", true);
        	container.setClickable(clickable);
        }
        // replace removes the fragments already in that container, so rebinding does not pile
        // fragments up.
        transaction.replace(container.getId(), fragment, tag);
    }
    
    private void attachSecondaryFragment(android.support.v4.app.FragmentTransaction transaction, PageData pageData, int index, View container) {
        if (pageData != null) {
            addFragment(transaction, pageData.getSecondaryFragmentClass(index), pageData.getSecondaryArgs(index), container);
        }
    }

	@Override
	protected void onSetup() {
		super.onSetup();
		// With no pages set, only the defaults are registered and nothing is bound in this call.
		if(pages.size() == 0) {
			registerPages();
		} else {
			android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			for(int i = 0;i < 4;i++) {
				bindPage(i, transaction);
			}
			transaction.commit();
		}
	}

	/**
	 * Page 1 gets list data and the other three get simple data; registering does not bind them.
	 */
	private void registerPages() {
		setPage(0, new SimplePageData(this));
		setPage(3, new SimplePageData(this));
		setPage(2, new SimplePageData(this));	
		setPage(1, new ListPageData(this));
	}
	
	/**
	 * Progress at or below 0 counts as the start edge and at or above 0.99 as the end edge. At the
	 * start both fragments are removed so the views animate empty. At the end the opening view
	 * gets its secondary fragment and the closing view its regular one.
	 */
	@Override
	public void onViewAnim(int openId, int closeId, float progress) {
		boolean startAnim = progress <= 0 && atStart;
		boolean endAnim = progress >= 0.99 && !atStart;
		if(startAnim || endAnim) { 
			atStart = endAnim;
			int openPage = getPage(openId);
			int openIndex = getIndex(openId);
			int closePage = getPage(closeId);
			int closeIndex = getIndex(closeId);
			View openView = getChildView(openId);
			View closeView = getChildView(closeId);
			
			Fragment openFragment = null;
			if(openView != null) {
				openFragment = fragmentManager.findFragmentById(openView.getId());
			}
			Fragment closeFragment = null;
			if(closeView != null) {
				closeFragment = fragmentManager.findFragmentById(closeView.getId());
			}
			
			android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); 
			if(startAnim) {
				if(openFragment != null)
					transaction.remove(openFragment);
				if(closeFragment != null)
					transaction.remove(closeFragment);
			} else if(endAnim) {
				// A null PageData here makes the attach call return without adding a fragment.
				PageData openData = (PageData)pages.get(Integer.valueOf(openPage));
				PageData closeData = (PageData)pages.get(Integer.valueOf(closePage));
				attachSecondaryFragment(transaction, openData, openIndex, openView);
				attachPageFragment(transaction, closeData, closeIndex, closeView);
			} 
			transaction.commit();
		}
	}

	@Override
	public void onChildViewClick(int resId, View view) {
		Log.i("ButterflyFragmentLayout", "onChildViewClick: " + resId);
	}
	
	public void setPage(int id, PageData data) {
		pages.put(Integer.valueOf(id), data);
	}
	
    /**
     * Rebinds all four pages. Any exception from transaction.commit() is ignored, and the layout pass
     * is still requested.
     */
    public void refresh() {
    	android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
    	for(int i = 0; i < 4; i++)
    		bindPage(i, transaction);
    	try {
			transaction.commit();
		} catch (Exception e) {

		}
		requestLayout();
    }
}
