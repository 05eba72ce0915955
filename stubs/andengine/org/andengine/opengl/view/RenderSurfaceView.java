// Part of the stand-in for AndEngine: the game's view. A plain View (no GL) that hands its touches to the
// engine and paints the engine's current scene and HUD with a Canvas: each entity's own drawing runs in its
// place, sprites and tiles from their images, vertex buffers as coloured triangles, the rest as plain shapes.
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.ui.activity.BaseGameActivity;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	public void setRenderer(final Engine pEngine, final BaseGameActivity pBaseGameActivity) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if(this.mEngine == null) {
			return false;
		}
		this.mEngine.onTouch(pMotionEvent, this.getWidth(), this.getHeight());
		this.invalidate();
		return true;
	}

	@Override
	protected void onDraw(final Canvas pCanvas) {
		if(this.mEngine != null) {
			this.mEngine.onDrawFrame(pCanvas, this.getWidth(), this.getHeight());
		}
	}
}
