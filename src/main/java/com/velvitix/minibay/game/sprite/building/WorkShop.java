/*
 * A map building node that runs one production order at a time, and the entity's work string holds
 * it as "productId,quantity". Touching the node picks an action from its state: it opens a
 * production popup, starts work, shows a friend's help bubble or collects. work() turns the order
 * into a duration for a BuildingWorkUpdateHandler, done() shows the finished product's bubble, and
 * collect() checks the storage cap before crediting the product and XP. When DATA holds an
 * interaction for this building, an InteractionBubbleSprite offers a hurry through
 * InteractionService and has to follow the node in moveBubble().
 */
package com.velvitix.minibay.game.sprite.building;

import android.annotation.SuppressLint;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.core.service.InteractionService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PowerUp;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.InteractionBubbleSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;

import org.andengine.opengl.texture.region.ITextureRegion;

public class WorkShop extends BaseBuildingNode {
	
	/**
	 * Built only in interaction(), so it stays null until an interaction has been shown for this
	 * building.
	 */
	public InteractionBubbleSprite interactionBubbleSprite;
	public int mQty;
	/**
	 * Set by work() as product.time + overload*(qty-1); for example, time 60, overload 10 and qty
	 * 3 give 80.
	 */
	public int mDuration;
	/**
	 * Captured in interaction() and cleared as soon as a hurry is accepted, so a later tap on the
	 * bubble only removes it.
	 */
	private Interaction mInteraction;

	public WorkShop(BaseSprite base, UserBuilding entity,
			MapLayer map, NodeMenuUI menu) {
		super(base, entity, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
			case IDLE:
				// A building with a single product skips the selection popup and opens that
				// product directly.
				if (getEntity().building.product.size()==1){
					PopupManager.showProductionPopup(this, getEntity().building.product.get(0));
				} else {
					PopupManager.showProductionSelectionPopup(this);
				}
				break;
			case OFFLINE:
				if (getEntity().building.product.size()==1){
					PopupManager.showProductionPopup(this, getEntity().building.product.get(0));
				} else {
					PopupManager.showProductionSelectionPopup(this);
				}
				break;
			case WORKING:
				// While an interaction is pending, touches go to the help bubble instead of the
				// work popup.
				if (DATA.getInteraction(getEntity().id) == null){
					PopupManager.showResource2WorkPopup(this);
				} else {
					interactionBubbleSprite.toggle();
				}
				break;
			case COLLECT:
				// Collecting is blocked while an interaction is pending, and the tap toggles the
				// bubble instead.
				if (DATA.getInteraction(getEntity().id) == null){
					this.collect();
				} else {
					interactionBubbleSprite.toggle();
				}
				break;
			default:
				super.onTouch();
		}
		
	}
	
	public void work(String work) {
		// The order is stored through the service before the state change, so
		// onStateChanged(WORKING) reads the new work string.
		BuildingService.work(getEntity(), work);
		setState(STATE.Node.WORKING);
	}
	
	@Override
	public void work(){
		removeBubble(null);
		// Both fields are parsed from the stored "productId,quantity" string.
		int pid = Integer.valueOf(getEntity ().work.split(",")[0]);
		int qty = Integer.valueOf(getEntity ().work.split(",")[1]);
		Product product = DATA.getProduct(pid);
		mDuration = product.time+(product.overload*(qty-1));
		// An existing handler is reset with the new duration, so at most one handler is registered
		// per building.
		if (mWorkingHandler!=null){
			mWorkingHandler.setWork(mDuration);
		}else{
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
		}
	}
	
	@Override
	public void ready(){
		// If SHOP.getPopState refuses, only a tip is shown and the state stays as it was.
		if (SHOP.getPopState(getEntity().building)) {
			super.ready();
			setState(STATE.Node.IDLE);
		} else {
			PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
					ResUtil.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
				
	}
	
	@Override
	@SuppressLint("FloatMath")
	public void collect() {
		int productid = Integer.valueOf(getEntity ().work.split(",")[0]);
		Product product = DATA.getProduct(productid);
		// The collected amount is ordered quantity * yield * (1 + power-up effect), rounded up;
		// for example, 3 * 2 * 1.25 = 7.5 gives 8.
		int qty = (int) Math.ceil(Integer.valueOf(getEntity ().work.split(",")[1]) * product.yield* (1+PowerUp.getProductEffect(product.type, false)));
		
		int value;
		// A product the user has never owned counts as zero stock.
		if (DATA.getUserProduct(productid)==null){
			value=qty;
		}else{
			value=DATA.getUserProduct(productid).qty+qty;
		}
		// Over the cap, nothing is collected and the state stays COLLECT, so the player can try
		// again later.
		if (value>GameConst.MAX_PRODUCT) {
			PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
					StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_tip_text_maxproduct), product.name+""),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}else{	
			// XP uses ordered quantity * yield without the power-up; for example, 3 * 2 = 6 units
			// at 5 XP each give a 30 XP popup.
			int xpqty = Integer.valueOf(getEntity ().work.split(",")[1])*product.yield;
			GameAudioManager.playSound(RESOURCES.SoundEffect.PRODUCT_COLLECT);
			super.collect();
			removeBubble(null);
			AnimationManager.stop(this);
			// Bubble and animation are cleared before the service records the collection and the
			// node returns to IDLE.
			BuildingService.collect(getEntity());
			setState(STATE.Node.IDLE);
			
			AnimationManager.popup(this, "xp,"+product.xp*xpqty, 0);
			final int productQty = qty;
			// Product icons are looked up by the "product_<id>.png" naming.
			final ITextureRegion mRegion = TEXTURE.getTextureRegion("product_"+productid+".png");
			AnimationManager.popup(this, mRegion, productQty);
		}
	}

	@Override
	public void offline() {
		BuildingService.offline(getEntity());
		// The offline icon is added in the removal callback, so it is attached only after the old
		// bubble is gone.
		removeBubble(new GAME.RemoveChildDelegate(){
			@Override
			public void onChildRemoved() {
				addBubble("icon_building_offline.png");
			}
		});
	}
	
	@Override
	public void idle() {
		removeBubble(null);
	}

	@Override
	public void done() {
		super.done();
		// With a pending interaction, the help bubble is shown for COLLECT in place of the product
		// bubble.
		if (DATA.getInteraction(getEntity().id)!=null){
			interaction(STATE.Node.COLLECT);
		}else{
			if (interactionBubbleSprite!=null) {
				// Any earlier help bubble is detached, removed and stripped of its touch areas
				// before the product bubble appears.
				GAME.removeChildren(interactionBubbleSprite, interactionBubbleSprite.mLargeBubble);
				interactionBubbleSprite.remove();
				GAME.unregisterTouchAreasFrom(interactionBubbleSprite);
			}
			int productId = Integer.parseInt(getEntity().work.split(",")[0]);
			addBubble("product_"+productId+".png");
		}
	}
	
	@Override
	public void moveBubble() {
		super.moveBubble();
		if (interactionBubbleSprite != null) {// Interaction气泡
			mMap.setNodePosition(interactionBubbleSprite);
			interactionBubbleSprite.mNodeX = mNodeX;// 占位x
			interactionBubbleSprite.mNodeY = mNodeY;// 占位y
			interactionBubbleSprite.move();
			interactionBubbleSprite.setZIndex(this.getZIndex());// z值
		}	
	}

	@Override
	public void onStateChanged(STATE.Node state){
		super.onStateChanged(state);
		switch (state) {
			case WORKING:
				// Entering WORKING shows the help bubble whenever an interaction is stored for
				// this building.
				if (DATA.getInteraction(getEntity().id)!=null) {
					interaction(STATE.Node.WORKING);
				}
				break;
			default:
				break;
		}
	}


	public void interaction(final STATE.Node state) {
		final Interaction interaction = DATA.getInteraction(this.getEntity().id);
		mInteraction = interaction;
		if (mInteraction != null) {
			// A new bubble sprite is created and attached on every call.
			this.interactionBubbleSprite = new InteractionBubbleSprite(GAME.mMapScene.mBubbleLayer, this.getEntity(),
			GAME.mMapScene.mMapLayer, GAME.mMapScene);

			final String text = APP.CONTEXT.getResources()
					.getString(R.string.ui_game_label_friends_friendhelps).replace("{friendname}", interaction.fromname);
			
			int pid = Integer.valueOf(getEntity ().work.split(",")[0]);
			int qty = Integer.valueOf(getEntity ().work.split(",")[1]);
			Product product = DATA.getProduct(pid);
			// Uses the same duration formula as work(); the help text offers a quarter of it, so
			// 80 shows as 20.
			final int duration = product.time+(product.overload*(qty-1));
			final String text1 = APP.CONTEXT.getResources()
					.getString(R.string.ui_game_label_friends_speed).replace("{}", (int)(duration*0.25f)+"");
			GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mNodeLayer,interactionBubbleSprite);
			this.interactionBubbleSprite.show();
			this.interactionBubbleSprite.setContent(3, interaction.fromuserid,
				 interaction.photo, text +text1,
					new InteractionBubbleSprite.InteractionListener(){
							@Override
							public void excute() {
								// Touch areas are dropped first, so the bubble cannot fire again
								// while the request runs.
								GAME.unregisterTouchAreasFrom(interactionBubbleSprite);
								if(mInteraction == null) {
									interactionBubbleSprite.remove();
								} else {
									InteractionService.acceptHurry(mInteraction.id, new ServiceHandler<Boolean>(){
										@Override
										public void onSuccess(Boolean data) {
											// Success and failure both reset the node to WORKING
											// and remove the bubble.
											setState(STATE.Node.WORKING);
											interactionBubbleSprite.remove();
										}
										@Override
										public void onFail() {
											setState(STATE.Node.WORKING);
											interactionBubbleSprite.remove();
										}
										
									}, getEntity());
									// Cleared before the reply arrives, so a repeated execute call
									// takes the removal-only branch.
									mInteraction = null;
									final ITextureRegion mRegion = TEXTURE.getTextureRegion("icon_help.png");
									// The help popup shows the same quarter-duration amount as the
									// bubble text.
									AnimationManager.popup(WorkShop.this, mRegion, (int)(duration*0.25f));
								}
		
							}
		
					},true);
			interactionBubbleSprite.mPlate.setColor(COLOR.BLUE,COLOR.BLUE,1,0.58f);
		}
	}
}
