/*
 * A singleton loader that creates Typefaces from app assets and keeps them in a static map keyed
 * by file name, so a successfully loaded asset is read once per process.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
	private static final HashMap typefaceCache = new HashMap();
	private static TypefaceCache instance;
	
	private Context context;
	
	public static TypefaceCache getInstance(Context context) {
		if(TypefaceCache.instance == null) {
			TypefaceCache.instance = new TypefaceCache(context);
		}
		
		return TypefaceCache.instance;
	}
	
	private TypefaceCache(Context context) {
		super();
		this.context = context.getApplicationContext();
	}
	
	public Typeface loadTypeface(String filename) {
		Typeface typeface = null;
		
		// A null file name returns null without touching the cache.
		if(filename == null) {
		} else {
			typeface = (Typeface) this.typefaceCache.get(filename);

			if(typeface == null) {
				try {
					// A failed load is swallowed and nothing is cached, so this call returns null
					// and the next call tries again.
					typeface = Typeface.createFromAsset(this.context.getAssets(), filename);				
				} catch(Exception e) {
				}

				if(typeface != null) {
					this.typefaceCache.put(filename, typeface);
				}
			}
		}
		
		return typeface;
	}
}
