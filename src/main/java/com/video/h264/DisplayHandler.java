/*
 * Draws decoded video frames into an ImageView on the handler's thread by copying a shared RGB
 * buffer into a reusable Bitmap. A message with what 0 clears the view and frees the bitmap when
 * PlayerCore allows it. Any other message carries the frame width and height in arg1 and arg2. The
 * bitmap is created lazily and rebuilt when the frame size changes, and PlayerCore's DisplayMode
 * and FMT_RGB choose its format. When allocation runs out of memory, the handler frees the bitmap,
 * stops the player on a separate thread and skips the next nine allocation attempts.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;

import java.nio.ByteBuffer;

public class DisplayHandler extends Handler {
	private PlayerCore playercore;	

	/**
	 * Another part of the program fills this buffer. It is locked here while pixels are copied,
	 * and must hold at least width times height times bytes-per-pixel bytes.
	 */
	public ByteBuffer pRGBBuffer = null;
	public Bitmap bm ;
	public DisplayHandler(PlayerCore playercore,ImageView mImageView)
	{
		this.playercore = playercore;
		this.mImageView = mImageView;
	}
    /**
     * These two fields throttle reallocation after an OutOfMemoryError; the index counts the
     * frames skipped since then.
     */
    boolean  BmpHaveOutOfMemory = false;
    int BmpOutOfMemoryIndex = 0; 
    private ImageView  mImageView;
    @Override
    public void handleMessage(Message msg) {

    	
    	if (msg.what == 0)
    	{
        	
        	// The view is cleared only when bCleanLastView is true; otherwise the last image stays
        	// on screen.
        	if (playercore.bCleanLastView == false){return;}
        	
            if(mImageView != null)
            {
        		
            	mImageView.setImageBitmap(null);

            }
            
            if (mImageView != null)
            {
	        	mImageView.postInvalidate();	   
            }
            
        	if (bm != null)
        	{
	        	synchronized(bm)
	        	{       		
		        	if (!bm.isRecycled())
		        	{
		        		bm.recycle();
		        		bm = null;		
		        	}
	        	}
        	}
        	return;
    	}
    	else
    	{    		
    		int tmpVideoWidth = msg.arg1;
            int tmpVideoHeight = msg.arg2;
            
            // VideoWidth and VideoHeight keep the raw sizes from the message, before the height
            // adjustment below.
            VideoWidth = tmpVideoWidth;
			VideoHeight = tmpVideoHeight;


    		mImageView.invalidate();

    		// A height of 242 is treated as 240 for bitmap sizing outside DisplayMode 1 and for
    		// the size-change check.
    		if (tmpVideoHeight == 242)
    		{
    			tmpVideoHeight = 240; 
    		}

    		// A size outside 1..4500 drops the frame before any allocation.
    		if (tmpVideoWidth <= 0 || tmpVideoHeight <= 0 || tmpVideoWidth > 4500 || tmpVideoHeight > 4500){Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid"); return;}
    		
    		try
    		{
	    		if (bm == null)
	    		{
	    			if (BmpHaveOutOfMemory == true)//after an OutOfMemoryError, skip frames before allocating again
	    			{
	    				BmpOutOfMemoryIndex++;
	    				// After an OutOfMemoryError, frames that raise the index to 1 through 9
	    				// return here. The tenth reaches allocation, and a successful allocation
	    				// resets the counter.
	    				if (BmpOutOfMemoryIndex < 10)
	    				{
	    					Log.e("BmpOutOfMemoryIndex", "BmpOutOfMemoryIndex is "+BmpOutOfMemoryIndex);
	    					return;
	    				}
	    			}
	    			
	    			LastVideoWidth = tmpVideoWidth;
	    			LastVideoHeight = tmpVideoHeight;

	    			// In DisplayMode 1 the bitmap is always RGB_565 and sized from the raw
	    			// VideoWidth and VideoHeight, so a 242-row frame gets a 242-row bitmap.
	    			// Otherwise an FMT_RGB of 1 picks RGB_565 (2 bytes per pixel) and any other
	    			// value picks ARGB_8888 (4 bytes).
	    			if (playercore.DisplayMode == 1)
	    			{
	    				bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
	    			}
	    			else
	    			{
	        			if (playercore.FMT_RGB == 1)
	        			bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
	        			else
	        			bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
	    			}
	    			
	    			BmpOutOfMemoryIndex = 0; 
	    			BmpHaveOutOfMemory = false;
	    		}
	    		else if (tmpVideoWidth != LastVideoWidth || tmpVideoHeight != LastVideoHeight)
	    		{
	    			// The view drops the old bitmap before it is recycled, so the view never draws
	    			// a recycled bitmap. For example, a change from 352x288 to 640x480 rebuilds bm
	    			// at the new size.
	    			mImageView.setImageBitmap(null);
	    			synchronized(bm)
	    			{	
	    				if (!bm.isRecycled())
	    				{
	    					bm.recycle();
	    				}
	    				
	    				bm = null;
	    				RealeaseGC();
	    				
	    				LastVideoWidth = tmpVideoWidth;
	    				LastVideoHeight = tmpVideoHeight;
	    					    		
	    	    		Log.w("Draw....", "tmpVideoWidth is: " + tmpVideoWidth + " tmpVideoHeight is:" + tmpVideoHeight);
	    	    		
		    			if (playercore.DisplayMode == 1)
		    			{		    				
		    				bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
		    			}
		    			else
		    			{
			    			if (playercore.FMT_RGB == 1)
			    			bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
			    			else
			    			bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
		    			}
	    			} 	    			
	    		}	
    		}
    		catch (OutOfMemoryError e) { 
	          	Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");
	          	try{
		          	if (bm != null)
		        	{
			        	synchronized(bm)
			        	{       		
				        	if (!bm.isRecycled())
				        	{
				        		bm.recycle();
			          			Log.e("bm.recycle()","bm.recycle()");
				        	}
				        	
				        	bm = null;
				        	
			        	}      	
		        	}
		          	
		          	mImageView.setImageBitmap(null);
		          	
		          	// Stopping the player and the GC request run on new threads, so the handler
		          	// returns at once; the flag below then makes later frames skip allocation as
		          	// counted above.
		          	StopPlayerCore();
		          	
		          	RealeaseGC();
		       
		          	if (BmpHaveOutOfMemory == false)
		          	{
			          	BmpHaveOutOfMemory = true;
		          	}
		          	return;
		          	
	          	}catch (Exception e1) {
	                 e1.printStackTrace();
	                 e.printStackTrace(); 
	             }
	      } 
    		
			if (pRGBBuffer == null)
			{
				Log.e("DisplayHandler", "pRGBBuffer is null");
				return;
			}

			synchronized(pRGBBuffer)
			{

				if (pRGBBuffer == null) return;
				// copyPixelsFromBuffer reads from the buffer's current position and advances it,
				// so rewinding to 0 makes each frame copy from the start.
				pRGBBuffer.position(0);
				if (bm != null && pRGBBuffer != null)
				{
					bm.copyPixelsFromBuffer(pRGBBuffer);
				}
			}

    		
	        
	        if (bm != null)
    		{
	        	synchronized(bm)
	        	{
		        	// The bitmap is shown only while PlayerCore's ThreadisTrue flag is set and bm
		        	// has not been recycled.
		        	if (!bm.isRecycled() && playercore.ThreadisTrue)
		        	{
		        	    mImageView.setImageBitmap(bm);
		        	}
	        	}	        	
    		}
    	}
    }
    
    /**
     * Requests garbage collection on a short-lived thread; System.gc is only a request to the JVM.
     */
    public void RealeaseGC()
    {
    	new Thread(new Runnable() {        	
			@Override
			public synchronized void run() {
				try{
				Log.e("ThreadRealeaseGC","ThreadRealeaseGC run");
				System.gc();
				java.lang.Thread.sleep(100);
				}
				catch (Exception e) {
			        e.printStackTrace();
			    }						 
			}
		}).start();   	
    }
    
    /**
     * Calls PlayerCore.Stop on its own thread and logs any exception instead of passing it back to
     * the handler.
     */
    public void StopPlayerCore()
    {
    	new Thread(new Runnable() {        	
			@Override
			public synchronized void run() {
				try{
					Log.e("ThreadStopPlayerCore","ThreadStopPlayerCore run");
					playercore.Stop();
				}
				catch (Exception e) {
			        e.printStackTrace();
			    }						 
			}
		}).start();   	
    }


	public int VideoWidth = 352;
	public int VideoHeight = 288;

	/**
	 * These hold the size bm was last built for, and each frame is checked against them to decide
	 * whether to rebuild bm.
	 */
	private int LastVideoWidth = 352;
	private int LastVideoHeight = 288;
}
