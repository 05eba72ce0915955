/*
 * A map node that shows a small bubble holding a user photo; touching it slides open a wider panel
 * with wrapped text and an optional action button. show() builds the plate, the BubbleSprite and
 * the LargeBubble, and attaches the bubble to the bubble layer. setContent() then fills in the
 * button type, text, photo and listener. Opening and closing run a 0.15-second horizontal scale,
 * and mOpen flips only when that scale finishes, so the button acts only on a fully opened panel.
 * Touches and plate visibility both depend on the game being in its DEFAULT state.
 */
package com.velvitix.minibay.game.sprite;

import android.view.MotionEvent;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class InteractionBubbleSprite extends MapNode<NodeEntity>{

    /**
     * Callback run when the panel's button is released while the panel is open.
     */
    public interface InteractionListener{
        public void excute();
    }
    
    protected GameScene mScene;
    
    /**
     * Created lazily by setContent() and created again by show().
     */
    public LargeBubble mLargeBubble;
    /**
     * Parent entity that show() attaches the BubbleSprite to.
     */
    private Entity mBubblelayer;
    private InteractionListener mListener;
    
    public InteractionBubbleSprite(Entity bubbleLayer, NodeEntity entity, MapLayer mapNode, GameScene scene){
        super(null, entity, mapNode);
        mBubblelayer = bubbleLayer;
        mScene = scene;
        
        // The node is marked not editable, registered as a touch area of the scene and placed by
        // the map layer right away.
        this.setEditable(false);
        GAME.registerTouchAreasTo(scene, this);
        mMap.setNodePosition(this);
    }
    
    @Override
    public void onTouch() {
        mLargeBubble.animate();
    }
    
    @Override
    public void onStateChanged(STATE.Node state) {
    }
    
    /**
     * The small bubble sits at the origin with the photo on it. The panel background sits 10
     * scaled pixels left of the bubble's right edge, and the arrow sits just past that edge.
     * Children are attached panel first and bubble last, so the bubble is drawn over the panel's
     * left end.
     */
    public class LargeBubble extends Entity {
        
        private Sprite mPhoto;
        private ChangeableText mText;
        
       
        private Sprite mButton;
        private Sprite mArrow;
        private Sprite mLargeBubbleBg;
        private Sprite mBubbleBg;
        
        private TextureRegion mArrowLeft;
        private TextureRegion mArrowRight;
        
        /**
         * mOpen becomes true only after the opening animation finishes and false only after the
         * closing one; mType keeps the last non-zero button type.
         */
        private boolean mOpen = false;
        private int mType = 0;
        
        public LargeBubble(){
            mBubbleBg = new Sprite(0, 0, TEXTURE.getTextureRegion("bubble_large.png"));
            mLargeBubbleBg = new Sprite(0, 0, TEXTURE.getTextureRegion("largebubble_bg.png"));
            mLargeBubbleBg.setPosition(
                    mBubbleBg.getWidth() - BasicUtil.scalePixel(10), 
                    BasicUtil.scalePixel(1));
            // The panel starts collapsed at 5% width, and a scale center at x 0 makes it grow
            // rightwards from its left edge.
            mLargeBubbleBg.setScale(0.05f);
            mLargeBubbleBg.setScaleCenterX(0f);
            
            mArrow = new Sprite(
                    mBubbleBg.getWidth() - BasicUtil.scalePixel(7), 
                    BasicUtil.scalePixel(1), 
                    TEXTURE.getTextureRegion("largebubble_arrow_right.png"));
            
            TEXTURE.loadFont("interaction_text", 8, R.color.white);
            mText = new ChangeableText(0, 0, 
                    TEXTURE.loadFont("interaction_text", 8, R.color.white), 
                    "", 100);
            
            // The button acts on a release only if it is visible, was pressed down first, the
            // panel is fully open and a listener is set. Type 1 unregisters and detaches the
            // button before the listener runs, type 3 removes the whole node, and other types only
            // call the listener.
            mButton = new Sprite(0, 0, TEXTURE.getTextureRegion("button_addfriend.png")){
                boolean touched = false;
                @Override
                public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    final MotionEvent event = pSceneTouchEvent.getMotionEvent();
                    final int action = event.getAction() & MotionEvent.ACTION_MASK;
                    
                    // Multi-pointer events are ignored, but the method still returns true, so they
                    // are consumed.
                    if(event.getPointerCount() == 1){
                        switch(action){
                        case MotionEvent.ACTION_DOWN:
                            touched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if(mButton.isVisible() && touched && mOpen){
                                if(mListener != null){
                                    switch(mType){
                                    case 1:
                                        clearButtonTouchArea();
                                        mButton.detachSelf();
                                        break;
                                    case 3:
                                        remove();
                                        break;
                                    }
                                    mListener.excute();
                                }
                            }
                            // This is reset on every release, so each action needs a fresh press.
                            touched = false;
                            break;
                        }
                    }
                    return true;
                }
            };
            // x is the panel width minus half the button width, so half the button hangs past the
            // panel's right edge; y centers it vertically.
            mButton.setPosition(mLargeBubbleBg.getWidth() - mButton.getWidth()/2f,
                    (mLargeBubbleBg.getHeight() - mButton.getHeight())/2f);
            registerButtonTouchArea();
            
            TextureRegion defaultUserPhotoRegion = ResUtil.getDefaultUserPhotoRegion();
            mPhoto = new Sprite(0, 0, defaultUserPhotoRegion);
            // The photo is 40 by 40 unscaled pixels, centered horizontally and 5 scaled pixels
            // from the top.
            mPhoto.setSize(40, 40);
            mPhoto.setPosition((mBubbleBg.getWidth() - mPhoto.getWidth())/2f,
                    BasicUtil.scalePixel(5));
            mBubbleBg.attachChild(mPhoto);
            
            GAME.attachChildrenTo(mLargeBubbleBg, mText, mButton);
            
            GAME.attachChildrenTo(this, mLargeBubbleBg, mArrow, mBubbleBg);
        }
        
        /**
         * Width and height report only the small bubble, never the expanded panel.
         */
        public float getWidth(){
            return mBubbleBg.getWidth();
        }
        
        public float getHeight(){
            return mBubbleBg.getHeight();
        }
        
        public void registerButtonTouchArea(){
            GAME.registerTouchAreasTo(mScene, mButton);
            
        }
        
        public void clearButtonTouchArea(){
            GAME.unregisterTouchAreasFrom(mScene, mButton);
        }
        
        /**
         * Type 0 hides the button and leaves mType unchanged; the visibility check in the touch
         * handler then stops the stale type from acting. Types 1 to 4 pick a texture, and any
         * other non-zero type shows the button with its current texture.
         */
        public void setButtonTexture(int type){
            if(type == 0){
                mButton.setVisible(false);
            }
            else{
                mType = type;
                mButton.setVisible(true);
                TextureRegion tr = null;
                switch(type){
                case 1:
                    tr = TEXTURE.getTextureRegion("button_addfriend.png");
                    break;
                case 2:
                    tr = TEXTURE.getTextureRegion("button_battle.png");
                    break;
                case 3:
                    tr = TEXTURE.getTextureRegion("button_confirm.png");
                    break;
                case 4:
                    tr = TEXTURE.getTextureRegion("button_shipback.png");
                    break;
                }
                if(tr != null){
                    mButton.setRegionPosition(tr.getX(), tr.getY());
                }
            }
        }
        
        public void setText(String text) {
            // The wrap width is 100 scaled pixels, or 110 when the button is hidden, so
            // setButtonTexture() must run first, as setContent() does.
            mText.setText(StrUtil.getNewLineString(mText.getFont(), text,     
                    BasicUtil.scalePixel(100 + (mButton.isVisible() ? 0f : 10f))));
            // The text starts 20 scaled pixels in and is centered vertically on the panel.
            mText.setPosition(BasicUtil.scalePixel(20), (mLargeBubbleBg.getHeight() - mText.getHeight())/2f);
        }
        
        public void loadPhoto(String uid, int key){
            PhotoLoader.loadPhoto(uid, key, mPhoto);    
        }
        
        /**
         * Open state: scale x from 1.0 to 0.05 and show the right arrow. Closed state: scale x
         * from 0.05 to 1.0 and show the left arrow. The arrow regions are fetched once and cached.
         */
        public void animate(){
            if(mOpen){
                if(mArrowRight == null){
                    mArrowRight = TEXTURE.getTextureRegion("largebubble_arrow_right.png");
                }
                mArrow.setRegionPosition(mArrowRight.getX(), mArrowRight.getY());
                // The arguments are duration, from and to scale x, then from and to scale y; the
                // height stays at 1.0.
                ScaleModifier sm = new ScaleModifier(0.15f, 1.0f, 0.05f, 1.0f, 1.0f);
                sm.addModifierListener(new IModifier.IModifierListener<IEntity>(){

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        mOpen = false;
                    }});
                mLargeBubbleBg.registerEntityModifier(sm);
            }
            else{
                if(mArrowLeft == null){
                    mArrowLeft = TEXTURE.getTextureRegion("largebubble_arrow_left.png");
                }
                mArrow.setRegionPosition(mArrowLeft.getX(), mArrowLeft.getY());
                ScaleModifier sm = new ScaleModifier(0.15f, 0.05f, 1.0f, 1.0f, 1.0f);
                sm.addModifierListener(new IModifier.IModifierListener<IEntity>(){

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                            IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        mOpen = true;
                    }});
                mLargeBubbleBg.registerEntityModifier(sm);
            }
        }
        
        public void registerTouchArea(Scene scene){
            GAME.registerTouchAreasTo(scene, mButton);
        }
    }
    
    /**
     * The listener is replaced on each call. The button type is set before the text because the
     * wrap width depends on the button's visibility.
     */
    public void setContent(final int type,
            String boardingUID, int boardingKey, String text, InteractionListener listener,
            boolean isInMiddleFloor){
        mListener = listener;
        if(mLargeBubble == null){
            mLargeBubble = new LargeBubble();
        }
        mLargeBubble.setButtonTexture(type);
        mLargeBubble.setText(text);
        mLargeBubble.loadPhoto(boardingUID, boardingKey);
        // mPlate is assigned in show().
        mPlate.setVisible(isInMiddleFloor);
    }
    
    @Override
    public void focus() {
    }
    
    /**
     * The plate is created so it does not hide on focus, and the node is marked collidable and
     * focused before its bubble is built and positioned.
     */
    public void show() {
        mCollide = true;
        mPlate = new NodePlate(this, mMap.mNodeLayer);
        mPlate.setVisibleOnFocus(false);
        mPlate.setVisible(true);
        mFocus = true;
        overlay();
        mBubble = new BubbleSprite(this);
        mLargeBubble = new LargeBubble();
        mBubble.addInteractionBubble(mLargeBubble);
        mBubblelayer.attachChild(mBubble);
        mBubble.move();
    }
    
    /**
     * Outside the DEFAULT game state the node reports no hit, so it receives no touches.
     */
    @Override
    public boolean contains(float pX, float pY){
        return GAME.getState() == STATE.Game.DEFAULT ? super.contains(pX, pY) : false;
    }
    
    /**
     * Every frame, the plate is forced visible in DEFAULT and hidden otherwise, overriding
     * setContent() and setVisible() on the next update.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed){
        super.onManagedUpdate(pSecondsElapsed);
        if(mPlate != null){
            if(GAME.getState() == STATE.Game.DEFAULT){
                mPlate.setVisible(true);
            }
            else{
                mPlate.setVisible(false);
            }
        }
    }
    
    public void toggle(){
        mLargeBubble.animate();
    }
    
    /**
     * The node is repositioned first so the bubble can follow it.
     */
    public void move(){
        mMap.setNodePosition(this);
        mBubble.move();
    }
    
    public void clearTouchArea(){
        mLargeBubble.clearButtonTouchArea();
    }
    
    public void remove(){
        remove(null);
    }

    /**
     * The node, its plate and its bubble are removed in one call, with an optional delegate.
     */
    public void remove(GAME.RemoveChildDelegate delegate) {
        GAME.removeChildren(delegate, this, mPlate, mBubble);
    }
    
    /**
     * Unregistering the button here keeps a detached button from still taking touches.
     */
    @Override
    public void onDetached(){
        super.onDetached();
        mLargeBubble.clearButtonTouchArea();
    }
    
    @Override
    public void setVisible(boolean visible){
        super.setVisible(visible);
        mPlate.setVisible(visible);
    }
}
