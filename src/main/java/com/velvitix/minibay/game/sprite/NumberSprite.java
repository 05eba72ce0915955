/*
 * Sprite that shows a count badge; the badge hides at zero or below and shifts its text for
 * one-digit or longer values.
 */
package com.velvitix.minibay.game.sprite;

import android.graphics.Typeface;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Each instance creates and loads its own bold white font, so every badge uses its own font
 * texture.
 */
public class NumberSprite extends Sprite {
    private ChangeableText mText;
    private Font mFont;
    private int mNum;
    private Sprite mTextBg;

    public NumberSprite(float pX, float pY, ITextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);

        initView();

        setNumber(0);
    }

    private void initView() {
        mFont = FontFactory.create(256, 30, TextureOptions.BILINEAR,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
                BasicUtil.scalePixel(10), ResUtil.getColor(R.color.white)).load(APP.CONTEXT.getTextureManager(),
                APP.CONTEXT.getFontManager());

        // Text capacity is 100 characters. The badge background sits at 60% of the sprite's width
        // and height and carries the text.
        mText = new ChangeableText(0, 0, mFont, "", 100);
        mTextBg = new Sprite(this.getWidth() * 0.6f, this.getHeight() * 0.6f, TEXTURE.getTextureRegion("icon_num.png"));
        mTextBg.attachChild(mText);
        this.attachChild(mTextBg);
    }

    public void setNumber(int num) {
        mNum = num;

        // Zero or negative values hide the background and its attached text together; the old text
        // is left as it was.
        if (num <= 0) {
            mTextBg.setVisible(false);
        } else {
            mText.setText("" + num);
            mTextBg.setVisible(true);
            // One-digit numbers are placed at 4 scaled pixels from the left and longer ones at 2,
            // so short numbers sit nearer the middle.
            if (num < 10) {
                mText.setPosition(BasicUtil.scalePixel(4), BasicUtil.scalePixel(2));
            } else {
                mText.setPosition(BasicUtil.scalePixel(2), BasicUtil.scalePixel(2));
            }
        }
    }

    public int getNumber() {
        return mNum;
    }
}
