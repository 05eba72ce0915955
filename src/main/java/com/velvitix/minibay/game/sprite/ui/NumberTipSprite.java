/*
 * Draws a count badge, a number centred on an icon background, that is shown only while the count
 * is positive.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;

public class NumberTipSprite extends Entity {

	private ChangeableText mText;
	private int mNum;
	private Sprite mTextBg;
	
    public NumberTipSprite() {
	    super(0, 0);
	    initView();
        setNumber(0);
    }

	private void initView() {
        TEXTURE.loadFont("number_tip", 10, R.color.button_blue);
        mTextBg = new Sprite(0, 0, TEXTURE.getTextureRegion("icon_num.png"));
        mText = new ChangeableText(0, 0, TEXTURE.loadFont("number_tip", 10, R.color.button_blue), "", 100);
        mTextBg.attachChild(mText);
        attachChild(mTextBg);
    }
	public void setNumber(int num) {
        mNum = num;
        // A zero or negative count hides the badge but is still stored, so getNumber returns it.
        if(num <= 0){
            mTextBg.setVisible(false);
        }else {
            mText.setText(num + "");
            // Centres the text using its width after the new value is set, so numbers of any digit
            // count stay centred.
            mText.setPosition((mTextBg.getWidth() - mText.getWidth()) / 2, (mTextBg.getHeight() - mText.getHeight()) / 2);
            mTextBg.setVisible(true);
        }
    }
    
    public int getNumber(){
        return mNum;
    }

	/**
	 * Reports the background's size even while the badge is hidden.
	 */
	public float getWidth() {
		return mTextBg.getWidth();
	}
	
	public float getHeight(){
		return mTextBg.getHeight();
	}
}
