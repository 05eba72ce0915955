/*
 * Shows a construction overlay on a map node. The constructor hides the node's existing children
 * and then builds the overlay immediately. A building entity gets a constructor sprite with
 * hammering and sawing animations, placed according to its footprint size. A ship entity gets a
 * board sprite with a 7.2 s looping sequence that shows and hides the saw, ship, hammer and ripple
 * sprites in turn; during its working phase, a java.util.Timer moves the hammer between five spots
 * off the render thread, and modifier listeners cancel that timer afterwards.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.core.enumeration.NODESHAPE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class BuildingAnimation {
	/**
	 * Node under construction; its children are hidden and the overlay is attached to it.
	 */
	private MapNode<?> mNode;
	/**
	 * Gates the hammer moves in the timer task; it starts true and nothing shown changes it.
	 */
	private boolean isCreating = true;
	private Sprite rippleSprite1;
	private AnimatedSprite hammerSprite;
	private Sprite rippleSprite2;
	private AnimatedSprite sawSprite;
	private AnimatedSprite shipSprite;
	/**
	 * Shared by the timer thread and the modifier listeners: the hammer spot (1 to 5) used last,
	 * where 0 means none yet in this cycle.
	 */
	private int currHammerCount;
	/**
	 * Root of the overlay; every animated part is its child, so part positions are relative to it.
	 */
	public BaseSprite mConstructor;
	
	/**
	 * Timer of the latest hammer run; hammerAniamte replaces it on every working phase.
	 */
	private Timer timer;
	/**
	 * Base hammer position that the five spots are offset from; it is set only in the ship branch.
	 */
	private int hammerX;
	private int hammerY;
	
	public BuildingAnimation(MapNode<?> node) {
		this.mNode = node;
		construct();
	}
	
	public void construct() {
		// Children are hidden rather than detached, so only the overlay shows while they stay in
		// the node.
		for(int i=0;i<mNode.getChildCount();i++){
			mNode.getChild(i).setVisible(false);
		}
		if (mNode.getEntity() instanceof UserBuilding) {
			// The texture name comes from the footprint, so a 6x8 node looks up
			// "constructor-6-8.png". A 2x2 footprint, or any size without its own texture, falls
			// back to the 4x4 texture.
			ITextureRegion region = TEXTURE.getTextureRegion("constructor-" + mNode.mNodeWidth + "-" + mNode.mNodeHeight + ".png");
			if(mNode.mNodeWidth==2&&mNode.mNodeHeight==2){
				region=TEXTURE.getTextureRegion("constructor-4-4.png");
			}
			if(region==null){
				region=TEXTURE.getTextureRegion("constructor-4-4.png");
			}
			mConstructor = new BaseSprite(0,0,region);
			// Each TiledTextureRegion is assembled from single-frame regions using the texture of
			// the first frame.
			TiledTextureRegion hitland = new TiledTextureRegion(
					TEXTURE.getTextureRegion("hitland1.png").getTexture(),
					  TEXTURE.getTextureRegion("hitland1.png"),
					  TEXTURE.getTextureRegion("hitland2.png"),
					  TEXTURE.getTextureRegion("hitland3.png"),
					  TEXTURE.getTextureRegion("hitland4.png"),
					  TEXTURE.getTextureRegion("hitland5.png"));
			
			TiledTextureRegion sawwood = new TiledTextureRegion(
					TEXTURE.getTextureRegion("sawwood1.png").getTexture(),
					  TEXTURE.getTextureRegion("sawwood1.png"),
					  TEXTURE.getTextureRegion("sawwood2.png"),
					  TEXTURE.getTextureRegion("sawwood3.png"),
					  TEXTURE.getTextureRegion("sawwood4.png"),
					  TEXTURE.getTextureRegion("sawwood5.png"),
					  TEXTURE.getTextureRegion("sawwood6.png"),
					  TEXTURE.getTextureRegion("sawwood7.png"),
					  TEXTURE.getTextureRegion("sawwood8.png"));

			AnimatedSprite hitSprite = new AnimatedSprite(0, 0, hitland);
			// Hammer frames change every 200 ms and saw frames every 500 ms; animate with only a
			// duration loops continuously.
			hitSprite.animate(200);
			mConstructor.attachChild(hitSprite);
			
			AnimatedSprite sawwoodSprite = new AnimatedSprite(0, 0, sawwood);
			sawwoodSprite.animate(500);
			mConstructor.attachChild(sawwoodSprite);
		
			// Places the constructor on the footprint. With entity width and height both 4, x =
			// 8*20/2/2 = 40 minus half the constructor width, and y = 20 - halfHeight + nodeHeight
			// - 40 - 10, which is node height - 30 - half the constructor height.
			mConstructor.setPosition(
					(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*20/2/2-mConstructor.getWidth()/2,
					(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*10/2/2-mConstructor.getHeight()/2+mNode.getHeight()-(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*10/2-10);
			// Offsets of the two animations inside the constructor are chosen by footprint; 2x2
			// reuses the 4x4 offsets because it also uses the 4x4 texture.
			if(mNode.mNodeWidth==2&&mNode.mNodeHeight==2){
				hitSprite.setPosition(5,25);
				sawwoodSprite.setPosition(40,35);
			}else if(mNode.mNodeWidth==NODESHAPE.NODE_4_4.mNodeWidth&&mNode.mNodeHeight==NODESHAPE.NODE_4_4.mNodeHeight){
				hitSprite.setPosition(5,25);
				sawwoodSprite.setPosition(40,35);
			}else if(mNode.mNodeWidth==NODESHAPE.NODE_4_6.mNodeWidth&&mNode.mNodeHeight==NODESHAPE.NODE_4_6.mNodeHeight){
				hitSprite.setPosition(43,21);
				sawwoodSprite.setPosition(42,46);
			}else if(mNode.mNodeWidth==NODESHAPE.NODE_6_6.mNodeWidth&&mNode.mNodeHeight==NODESHAPE.NODE_6_6.mNodeHeight){
				hitSprite.setPosition(19,39);
				sawwoodSprite.setPosition(58,48);
			}else if(mNode.mNodeWidth==NODESHAPE.NODE_6_8.mNodeWidth&&mNode.mNodeHeight==NODESHAPE.NODE_6_8.mNodeHeight){
				// A 6x8 footprint also shifts the constructor 10 to the right and 5 further up
				// than the general placement.
				mConstructor.setPosition(
						(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*20/2/2-mConstructor.getWidth()/2+10,
						(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*10/2/2-mConstructor.getHeight()/2+mNode.getHeight()-(((NodeEntity)mNode.getEntity()).width+((NodeEntity)mNode.getEntity()).height)*10/2-15);
				hitSprite.setPosition(75,39);
				sawwoodSprite.setPosition(59,76);
			}else if(mNode.mNodeWidth==NODESHAPE.NODE_8_8.mNodeWidth&&mNode.mNodeHeight==NODESHAPE.NODE_8_8.mNodeHeight){
				hitSprite.setPosition(79,39);
				sawwoodSprite.setPosition(74,86);
			}else{
				hitSprite.setPosition(5,25);
				sawwoodSprite.setPosition(48,33);
			}

		} else if (mNode.getEntity() instanceof UserShip) {
			// The ship has 11 frames that build up step by step; the saw and the hammer have two
			// frames each.
			TiledTextureRegion ships = new TiledTextureRegion(
					TEXTURE.getTextureRegion("ship1.png").getTexture(),
					  TEXTURE.getTextureRegion("ship1.png"),
					  TEXTURE.getTextureRegion("ship2.png"),
					  TEXTURE.getTextureRegion("ship3.png"),
					  TEXTURE.getTextureRegion("ship4.png"),
					  TEXTURE.getTextureRegion("ship5.png"),
					  TEXTURE.getTextureRegion("ship6.png"),
					  TEXTURE.getTextureRegion("ship7.png"),
					  TEXTURE.getTextureRegion("ship8.png"),
					  TEXTURE.getTextureRegion("ship9.png"),
					  TEXTURE.getTextureRegion("ship10.png"),
					  TEXTURE.getTextureRegion("ship11.png")
					);
			
			TiledTextureRegion saws = new TiledTextureRegion(
					TEXTURE.getTextureRegion("saw1.png").getTexture(),
					TEXTURE.getTextureRegion("saw1.png"),
					TEXTURE.getTextureRegion("saw2.png")
					);
			
			TextureRegion ripple1 = TEXTURE.getTextureRegion("ripple1.png");
			TextureRegion ripple2 = TEXTURE.getTextureRegion("ripple2.png");

			TiledTextureRegion hammers = new TiledTextureRegion(
					TEXTURE.getTextureRegion("hammer1.png").getTexture(),
					  TEXTURE.getTextureRegion("hammer1.png"),
					  TEXTURE.getTextureRegion("hammer2.png")
					);

			mConstructor = new BaseSprite(0,0,TEXTURE.getTextureRegion("board.png"));
			
			// Centres the board horizontally, minus 5, with its bottom edge 20 below the node's
			// bottom edge.
			mConstructor.setPosition(mNode.getWidth()/2-mConstructor.getWidth()/2-5,mNode.getHeight()-mConstructor.getHeight()+20);
			// Every ship part starts hidden, and the listeners below reveal them phase by phase.
			// The saw already animates at 200 ms per frame while it is hidden.
			sawSprite = new AnimatedSprite(28, 30, saws);
			sawSprite.setVisible(false);
			sawSprite.animate(200);
			shipSprite = new AnimatedSprite(40, -38, ships);
			shipSprite.setVisible(false);
			hammerSprite=new AnimatedSprite(35,0,hammers);
			// Keeps the hammer's starting spot so the timer can offset from it.
			hammerX=35;
			hammerY=0;
			hammerSprite.setVisible(false);
			rippleSprite1=new Sprite(47,31,ripple1);
			rippleSprite1.setVisible(false);	
			rippleSprite2=new Sprite(82,42,ripple2);
			rippleSprite2.setVisible(false);
			
			// Scales ripple 2 from 1 to 1.5 over 1 s about its (0,0) corner, in a loop; it is only
			// visible during the ripple phase.
			rippleSprite2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new ScaleAtModifier(1.f, 1f, 1.5f, 0f, 0f)
			)));
	
			mConstructor.attachChild(sawSprite);
			mConstructor.attachChild(shipSprite);
			mConstructor.attachChild(hammerSprite);
			mConstructor.attachChild(rippleSprite1);
			mConstructor.attachChild(rippleSprite2);
		
			// One cycle takes 1 + 3 + 1 + 1 + 1 + 0.2 = 7.2 s and repeats forever (loop count -1):
			// rise 10 and fade in, work, pause, sink with ripples and fade to 0.3, idle, then
			// blink. The move coordinates are read once here, so every cycle rises from and
			// returns to this starting position.
			mConstructor.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new ParallelEntityModifier(
							new MoveModifier(1.0f, mConstructor.getX(), mConstructor.getX(), mConstructor.getY(), mConstructor.getY()-10),
							new AlphaModifier(1.0f, 0.0f,1.0f)
							),
					new DelayModifier(3.f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							// The work phase hides the node's base, shows the parts, and starts
							// the hammer timer.
							mNode.mBase.setVisible(false);
							sawSprite.setVisible(true);
							shipSprite.setVisible(true);
							hammerSprite.setVisible(true);
							shipSprite.animate(400,0);
							hammerSprite.animate(300);
							hammerAniamte();
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Cancels the timer so the hammer stops jumping, and resets the
							// counter so the next cycle starts again at spot 1.
							timer.cancel();
							currHammerCount=0;
							sawSprite.setVisible(false);
							hammerSprite.setVisible(false);
						}
					}),
					new DelayModifier(1.0f),
					new ParallelEntityModifier(
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									rippleSprite1.setVisible(true);
									rippleSprite2.setVisible(true);
								}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									
								}
				            },
							new MoveModifier(1.0f, mConstructor.getX(), mConstructor.getX(), mConstructor.getY()-10, mConstructor.getY()),
							new AlphaModifier(1.0f, 1.0f,0.3f)
							),
					new DelayModifier(1.0f, new IEntityModifier.IEntityModifierListener() {			
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
							// Cancelling the timer again has no effect on a Timer that is already
							// cancelled. The hammer is parked at (55,-10), which is where it shows
							// at the next work phase until the first tick moves it.
							timer.cancel();
							currHammerCount=0;
							
							hammerSprite.setPosition(55,-10);
							sawSprite.setVisible(false);
							shipSprite.setVisible(true);
							hammerSprite.setVisible(false);
							shipSprite.stopAnimation();
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Hides every part at the end of the idle step, so the board blinks
							// and the next cycle starts empty.
							sawSprite.setVisible(false);
							shipSprite.setVisible(false);
							hammerSprite.setVisible(false);
							rippleSprite1.setVisible(false);
							rippleSprite2.setVisible(false);
						}
					})
					, new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							// Hiding and then reshowing the board across 0.2 s makes a short blink
							// between cycles.
							mConstructor.setVisible(false);
						}						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							mConstructor.setVisible(true);
						}
					})), -1));

		}
		
		// Runs for every entity type and attaches whatever overlay the branches above built.
		GAME.attachChildrenTo(mNode, mConstructor);
	}
	
	private void hammerAniamte(){

		// Each call creates a new Timer. The task keeps its own timer in ownTimer, so it cancels
		// the timer running it even after the field points to a newer one.
		final Timer ownTimer=new Timer();
		timer=ownTimer;
		// The first tick comes after 1100 ms and then every 1100 ms on the Timer's own thread.
		// Within the 3 s work phase, this gives ticks near 1.1 s and 2.2 s.
		timer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run() {
				// Once the overlay or its node is detached, the modifiers stop and would never
				// cancel this timer, so it stops itself.
				if (!mConstructor.hasParent() || !mNode.hasParent()){
					ownTimer.cancel();
					return;
				}
				if (isCreating){
				    currHammerCount++;

				    // The counter cycles through 1 to 5, and 6 wraps back to 1.
				    if(currHammerCount>5)
					    currHammerCount=1;
					  
					
					// Each case sets an offset from the base and a facing direction; for example,
					// case 4 with base (35,0) puts the hammer at (117,20), flipped.
					switch (currHammerCount)
					{
					case 1:
						hammerSprite.setPosition(hammerX, hammerY);
						hammerSprite.setFlippedHorizontal(false);
						break;
					case 2:
						hammerSprite.setPosition(hammerX+47, hammerY);
						hammerSprite.setFlippedHorizontal(true);
						break;
					case 3:
						hammerSprite.setPosition(hammerX+35, hammerY+32);
						hammerSprite.setFlippedHorizontal(false);
						break;
					case 4:
						hammerSprite.setPosition(hammerX+82, hammerY+20);
						hammerSprite.setFlippedHorizontal(true);
						break;
					case 5:
						hammerSprite.setPosition(hammerX+27, hammerY+25);
						hammerSprite.setFlippedHorizontal(true);
						break;
					default:
						break;				
					}
				}
			}
		}, (long) 1100, (long) 1100 );
	}
	
}
