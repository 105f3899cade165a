/*
 * Binds images to ImageViews for a list adapter, using an in-memory cache first and a
 * MultiAsyncLoader otherwise. bindImage tags each view with its key and then shows a cached or
 * directly loaded bitmap, or queues a request and shows a placeholder. The proxy's doInBackground
 * tries loadImageLocal, then loadImageRemote, and onImageLoaded caches the result and sets it on
 * waiting views. onResume and onStop flip mActive, which decides how results are cached, and
 * resume or pause the loader.
 */
package com.dalvenix.adk.asyncloader;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.Set;

/**
 *
 * 多图片异步加载适配器基类,该基类只适合加载本地或者网络图片，无法加载来自本地id资源图片
 *
 */
public abstract class MultiIconAdapter<K,E> extends BaseAdapter{
	
	protected final int mLoadingRes;
	protected final int mDefaultRes;
	protected final boolean mLocalAsync;

	protected MultiAsyncLoader<K, String, E, ImageView, Bitmap> mImageLoader;
	protected MultiAsyncLoader.LoaderProxy<K, String, E, ImageView, Bitmap> mProxy;
	
	protected LRUWeakCache<K,Bitmap> mImageCache;
	
	protected boolean mActive;
    /**
     * Volatile, so a value written by setNetworkStatus is seen by any thread that reads it,
     * including the one running doInBackground. While it is false, no remote load is tried and
     * bindImage shows the default image instead of queuing a request.
     */
    protected volatile boolean mNetworkUp = true;
	
	public MultiIconAdapter(boolean async, int defaultRes, int loadingRes) {
		super();
		mLocalAsync = async;
		mDefaultRes = defaultRes;
		mLoadingRes = loadingRes;
		// init must run before the loader is built, because the loader constructor receives mProxy
		// and would otherwise get null.
		init();
		mImageCache = new LRUWeakCache<K, Bitmap>();
		mImageLoader = new MultiAsyncLoader<K, String, E, ImageView, Bitmap>(mProxy);
	}
	
	public MultiIconAdapter(boolean async, int defaultRes, int loadingRes, int cacheCapacity) {
		super();
		mLocalAsync = async;
		mDefaultRes = defaultRes;
		mLoadingRes = loadingRes;
		init();
		mImageCache = new LRUWeakCache<K, Bitmap>(cacheCapacity);
		mImageLoader = new MultiAsyncLoader<K, String, E, ImageView, Bitmap>(mProxy);
	}

	public MultiIconAdapter(boolean async, int defaultRes, int loadingRes, int cacheCapacity,
			int loaderCapacity, int loaderConcurrency) {
		super();
		mLocalAsync = async;
		mDefaultRes = defaultRes;
		mLoadingRes = loadingRes;
		init();
		mImageCache = new LRUWeakCache<K, Bitmap>(cacheCapacity);
		mImageLoader = new MultiAsyncLoader<K, String, E, ImageView, Bitmap>(loaderCapacity, loaderConcurrency, mProxy);
	}
	
	private void init() {
		mProxy = new MultiAsyncLoader.LoaderProxy<K, String, E, ImageView, Bitmap>() {

			@Override
			public Bitmap doInBackground(K k1, String k2, E param) {
				Bitmap ret = null;
				if(mLocalAsync){
					ret = loadImageLocal(k1, k2, param);
				}

				// Remote loading is the fallback: it runs only when the local attempt was skipped
				// or returned null, and the network is marked up.
				if(ret == null && mNetworkUp){
					ret = loadImageRemote(k1, k2, param);
				}
				return ret;
			}
			@Override
			public void onLoaded(K k1, String k2, E param, Set<ImageView> entryT, Bitmap ret) {
				onImageLoaded(k1,k2,param,entryT,ret);
			}
			
		};
	}

    public void setNetworkStatus(boolean available) {
        mNetworkUp = available;
    }
	
	protected void onImageLoaded(K k1,String k2,E param,Set<ImageView> keySet,Bitmap ret) {
		if(ret != null){
			// While the adapter is active, the bitmap is stored through put; after onStop it is
			// stored through putWeak.
			if(mActive){
				mImageCache.put(k1, ret);
			}else{
				mImageCache.putWeak(k1, ret);
			}
		}
		
		if(keySet != null && keySet.size() != 0) {
			for (ImageView iv : keySet) {
				boolean isSame = false;
				Object obj = iv.getTag();
				// bindImage retags a view every time it is bound, so only views whose tag still
				// equals this key receive the result. A view rebound to another key in the
				// meantime keeps its new image.
				if(obj != null && k1.equals(obj)){
					isSame = true;
				}
				if (isSame) {
					if(ret != null){
						iv.setImageBitmap(ret);
					}else{
						if(mLoadingRes > 0){
							iv.setImageResource(mDefaultRes);
						}
					}
					bindImageHook(k1,k2,param,iv,ret);
				}
			}
		}else{
		    bindImageHook(k1,k2,param,null,ret);
		}
	}

	protected void bindImageHook(K k1, String k2, E param, ImageView iv,
			Bitmap ret) {
		
	}
	
	protected abstract Bitmap loadImageLocal(K keyT, String path, E param);
	
	protected abstract Bitmap loadImageRemote(K keyT, String url, E param);
	
	protected void bindImage(K keyT, String path, E param, ImageView iv) {

		iv.setTag(keyT);
		if (keyT == null) {
			iv.setImageResource(mDefaultRes);
			bindImageHook(keyT,path,param,iv,null);
		} else {
		    Bitmap bitmap = mImageCache.get(keyT);
			// A cache miss is filled directly here, on the calling thread, only when local loading
			// is not deferred to the loader.
			if (bitmap == null && !mLocalAsync) {
				bitmap = loadImageLocal(keyT,path,param);
			}
			
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				bindImageHook(keyT,path,param,iv,bitmap);
			} else{
				// With no network or no path, no request is queued, so the default image is final
				// for this bind.
				if (!mNetworkUp || path == null || path.length() <= 0){
					iv.setImageResource(mDefaultRes);
					bindImageHook(keyT,path,param,iv,null);
				} else {
					// The request is queued before the placeholder is set. mLoadingRes is used
					// only when it is positive; otherwise the default image stands in.
					mImageLoader.loadData(keyT, path, param, iv);
					if (mLoadingRes > 0){
						iv.setImageResource(mLoadingRes);
					} else {
						iv.setImageResource(mDefaultRes);
					}
				}
			}
		}
	}

    public void onDestroy() {
        mImageCache.clear();
        mImageLoader.stop();
    }
    public void onStop() {
    	mActive = false;
        mImageCache.release();
        mImageLoader.pause();
    }
    public void onResume() {
        mActive = true;
        mImageLoader.resume();
    }
	
	public void resetLoader() {
		mImageLoader.invalidate();
	}
	
	public void releaseCache(boolean isClear) {
		if(isClear){
			mImageCache.clear();
		}else{
			mImageCache.release();
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		mImageLoader.invalidate();
		super.notifyDataSetChanged();
	}
	
}
