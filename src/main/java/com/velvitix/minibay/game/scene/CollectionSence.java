/*
 * Builds the collection screen from collection.xml. load sizes a background to fill the screen
 * width and attaches it, and onManagedDraw renders through the scene's own full-screen camera.
 * Once loading completes, onLoadComplete clears the HUD and opens the collection pager popup. The
 * instance stores itself in GAME.mCollectionsence when constructed and clears that field on
 * unload.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class CollectionSence extends GameScene {
	private Camera mCamera;
	public boolean hasLoaded;
	private Sprite myCollectionBg;
	
	
	public CollectionSence(){
		super("collection.xml");
		GAME.mCollectionsence = this;
	}
	@Override
	public void setSceneState(STATE.Scene state) {
		
	}

	@Override
	public void setGameState(STATE.Game state) {
		
	}
	
	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		hasLoaded = true;
		mCamera = new Camera(0, 0, GAME.mScreenWidth, GAME.mScreenHeight);
		
		myCollectionBg = new Sprite(0, 0,
				TEXTURE.getTextureRegion("collections_bg.png"));
		myCollectionBg.setWidth(BasicUtil.scalePixel(569.0F));
		myCollectionBg.setHeight(BasicUtil.scalePixel(427.0F));
		myCollectionBg.setScaleCenter(0, 0);
		// Scale the background so it spans the screen width; e.g. a 1138-pixel-wide screen over a
		// sized width of 569 gives 2, so the height grows to 854, and because the scale center is
		// the top-left corner the image stays at the origin.
		float ratio = GAME.mScreenWidth / myCollectionBg.getWidth();
		myCollectionBg.setScale(ratio);
		myCollectionBg.setPosition(0, 0);
		GAME.attachChildrenTo(this, myCollectionBg);
		
		if (listener != null) {
			listener.OnLoadComplete();
		}
	}
	
	@Override
	public void unload(List<String> toLoadTexture) {
		super.unload(toLoadTexture);
		GAME.mCollectionsence = null;
	}
	
	@Override
	public void onManagedDraw(GLState pGLState, Camera pCamera) {
		// Passes its own camera fixed at the origin instead of the given one, so scrolling or zoom
		// of the shared game camera does not move this scene.
		super.onManagedDraw(pGLState, mCamera);
	}
	
	@Override
	public void onLoadComplete() {
		GAME.mCamera.setHUD(null);
		PopupManager.showColViewPagerPopup();
	}
	
	@Override
	public float[] validateCameraCenter(float fX, float fY) {
		return null;
	}
	
	@Override
	public void adjustCemeraCenter(float zoomFactor) {
	}
}
