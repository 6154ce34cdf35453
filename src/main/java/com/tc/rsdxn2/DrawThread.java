package com.tc.rsdxn2;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	GCanvas father;
	SurfaceHolder surfaceHolder;
	boolean flag;
	long curTime , delay , lastTime , lastDelay , elapsed;
	int sleepTime = 60;
	
	boolean isViewOn;
	
	public DrawThread(GCanvas father , SurfaceHolder surfaceHolder)
	{
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		flag = true ;
	}
	
	@Override
	public void run()
	{
		Canvas canvas = null ;
		while(isViewOn)
		{
			try
			{
				curTime = System.currentTimeMillis();
				// elapsed holds the milliseconds since the last frame. A frame that
				// took less than sleepTime sleeps off the rest, so frames come about every 60 ms.
				elapsed = curTime - lastTime;
				lastTime = curTime ;
				if(elapsed < sleepTime)
				{
					Thread.sleep(sleepTime - elapsed);
					lastTime += sleepTime - elapsed; 
				}
				lastDelay = delay;
				delay = lastTime;
				canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(0xff000000);
				// Advances the global frame counter that paint() uses for animation, once per
				// drawn frame.
				GMIDlet.gameIndex++;
				synchronized (surfaceHolder) {
					father.paint(canvas);
				}
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// lockCanvas can give null, and the canvas is posted even after a failed paint; it is
				// cleared once posted so a later failure before lockCanvas does not post it again.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
			}
		}
	}
}
