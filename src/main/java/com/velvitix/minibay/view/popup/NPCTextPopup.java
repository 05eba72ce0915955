/*
 * Builds an NPC dialogue strip from an inflated layout rather than a Dialog, so a caller has to
 * attach getView() to its own view hierarchy before show and cancel, which only toggle visibility,
 * have any visible effect. setText fills the brief, and the Next button forwards taps to the quest
 * NPC HUD. Sizes and positions are fixed once at construction from the screen width.
 */
package com.velvitix.minibay.view.popup;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class NPCTextPopup {
	private ResourceTextView mBrief;
	private ImageView mImg;
	private RelativeLayout mNext;
		
	/**
	 * Field initializers run before the constructor body, so the layout is already inflated when
	 * initView looks up its children.
	 */
	private final View mView =GAME.LAYOUT_INFLATER.inflate(
			R.layout.npc_text, null);

	public NPCTextPopup() {
		initView();
	}
	
	private void initView(){	
		mBrief = (ResourceTextView)mView.findViewById(R.id.brief);
		mNext = (RelativeLayout) mView.findViewById(R.id.next);
		mNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With no HUD set, the tap does nothing.
				if(QUEST.mNpcHUD != null){
					QUEST.mNpcHUD.next();	
				}
			}});
		
		mImg = (ImageView)mView.findViewById(R.id.next_img);
		
		// Moves the arrow from its place down by 20% of its own height over 500 ms; a repeat count
		// of -1 is Animation.INFINITE, so it keeps replaying until the animation is cleared.
		TranslateAnimation mAnimation =new TranslateAnimation(  
			     TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
			     TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.20f );  
			       mAnimation.setDuration(500);  
			       mAnimation.setRepeatCount(-1);
			       mImg.startAnimation(mAnimation);
			       
			       
		RelativeLayout.LayoutParams params;
		// On screens narrower than scalePixel(550), the offset becomes the screen width minus
		// scalePixel(410). The brief's width and the Next button's left margin both add this
		// offset, so they shift together.
		float offset = BasicUtil.scalePixel(150);
		if(BasicUtil.scalePixel(550)>GAME.mScreenWidth){
			offset = GAME.mScreenWidth - BasicUtil.scalePixel(410);
		}
		params = new RelativeLayout.LayoutParams((int)(BasicUtil.scalePixel(400)+offset - BasicUtil.scalePixel(210)), (int)BasicUtil.scalePixel(80));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int)BasicUtil.scalePixel(38);
		params.leftMargin = (int)BasicUtil.scalePixel(200);
		mBrief.setLayoutParams(params);
		
		params = new RelativeLayout.LayoutParams((int)BasicUtil.scalePixel(40), (int)BasicUtil.scalePixel(40));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = (int)BasicUtil.scalePixel(30);
		params.leftMargin = (int)(BasicUtil.scalePixel(360)+offset);
		mNext.setLayoutParams(params);
	}
	
	public void setText(String text){		
		mBrief.setResourceText(text);
	}
	
	public View getView(){
		return mView;
	}
	
	public void show (){
		mView.setVisibility(View.VISIBLE);
	}
	
	public void cancel(){
		mView.setVisibility(View.GONE);
	}

}
