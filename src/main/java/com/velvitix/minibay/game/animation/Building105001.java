/*
 * Draws a farm plot as a 2x3 grid of sprites showing one of four stages: two empty-field states
 * and two crop stages. initTime reads the building's work string (product id, quantity) and start
 * time, and derives the current stage from elapsed time. start then runs a Timer that advances the
 * stage every half of the total growing time. Each stage change goes through setProduct, which
 * rebuilds all children. stop resets the plot to the empty state and cancels the timer.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.opengl.texture.region.TextureRegion;

public class Building105001 extends BaseAnimation{
	private long mStartTime;
	private long mNow;
	private long mSeconds;
	private NonAnimateSprite[][] mPlantSprites;
	private static final float baseX = 34;
	private static final float baseY = 66; 
	
	/**
	 * Current stage, 0 to 3: 0 and 1 use the two farm-state regions, 2 and 3 use
	 * mCurrPlantRegion[0] and [1].
	 */
	private int level = 1;
	private TextureRegion mCurrPlantRegion[];
	private TextureRegion mFarmState1Region;
	private TextureRegion mFarmState2Region;
	
	private Timer mTimer;
	/**
	 * Whole growing time in seconds, compared against the elapsed seconds in initTime.
	 */
	private long mTotalTime;
	/**
	 * Seconds until the next stage change; negative once the crop is past its total time.
	 */
	private long delay;
	private int currPlantId = 0;
	
	public int getCurrPlantId() {
		return currPlantId;
	}

	public void setCurrPlantId(int currPlantId) {
		this.currPlantId = currPlantId;
	}

	/**
	 * Ids outside 206001 to 206008 leave the previous regions in place, which is why init seeds
	 * them with 206001.
	 */
	private void setCurrPlantRegion(int currPlantId) {
		switch (currPlantId) {
		case 206001:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206001.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206001.png");
			break;
		case 206002:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206002.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206002.png");
			break;
		case 206003:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206003.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206003.png");
			break;
		case 206004:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206004.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206004.png");
			break;
		case 206005:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206005.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206005.png");
			break;
		case 206006:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206006.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206006.png");
			break;
		case 206007:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206007.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206007.png");
			break;
		case 206008:
			this.mCurrPlantRegion[0] = TEXTURE.getTextureRegion("105001_2_206008.png");
			this.mCurrPlantRegion[1] = TEXTURE.getTextureRegion("105001_3_206008.png");
			break;
		default:
			break;
		}
	}

	public Building105001(MapNode<?> node) {
		super(node);
	}
	
	
	@Override
	public void init() {
		if (this.mPlantSprites == null) {
			this.mPlantSprites = new NonAnimateSprite[2][3];
		}
		
		if (this.mCurrPlantRegion == null) {
			this.mCurrPlantRegion = new TextureRegion[2];
		}
		this.mFarmState1Region = TEXTURE.getTextureRegion("105001_0.png");
		this.mFarmState2Region = TEXTURE.getTextureRegion("105001_1.png");
		
		setPlantLevel(0);
		setCurrPlantRegion(206001);
	}

	/**
	 * Replaces all children with a 2x3 grid of plant sprites using the given region.
	 */
	private void setProduct(TextureRegion textureRegion) {
		if (this.getChildCount() > 0) {
			this.detachChildren();
		}
		int dy = 0;
		int dx = 0;

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				if (level <= 1) {
					// At level 0 or 1 the first row lands at (33, 68), (48, 61), (63, 54): each
					// column steps 15 right and 7 up. The second row starts at dx 13, dy 5, giving
					// (46, 76), (61, 69), (76, 62). Levels 2 and 3 shift every sprite 4 right and
					// 5 up.
					this.mPlantSprites[i][j] = new NonAnimateSprite(baseX+j*15+dx-1,baseY-dy+i*13+2,textureRegion);
				}else{
					this.mPlantSprites[i][j] = new NonAnimateSprite(baseX+j*15+dx+3, baseY-dy+i*13-3, textureRegion);
				}
				
				this.attachChild(mPlantSprites[i][j]);
				dy += 7;
			}
			dy = 5;
			dx += 13;
		}
	}

	/**
	 * The Timer posts this to the update thread. The level never goes above 3, so later ticks
	 * keep redrawing the ripe state.
	 */
	private void grow() {
		level += 1;
		if (level > 3) {
			level = 3;
		}
		switch (level) {
			case 0:
				setProduct(mFarmState1Region);
				break;
			case 1:
				setProduct(mFarmState2Region);
				break;
			case 2:
				setProduct(mCurrPlantRegion[0]);
				break;
			case 3:
				setProduct(mCurrPlantRegion[1]);
				break;
		default:
			break;
		}
	}
	
	
	
	public void setPlantLevel(int level){
		if (level >= 0) {
			// Levels above 3 come from time past the total. They map to the ripe stage when the
			// building's status is 1 and to the empty field otherwise, so 5 with status 1 becomes
			// 3. Negative levels change nothing.
			if (level > 3) {
				UserBuilding uBuilding = (UserBuilding)mNode.getEntity();
				int status = uBuilding.building.status;
				if (status == 1) {
					level = 3;
				}else{
					level = 0;
				}
			}
			this.level = level;
			switch (level) {
				case 0:
					setProduct(mFarmState1Region);
					break;
				case 1:
					setProduct(mFarmState2Region);
					break;
				case 2:
					setProduct(mCurrPlantRegion[0]);
					break;
				case 3:
					setProduct(mCurrPlantRegion[1]);
					break;
			default:
				break;
			}
			
		}
	}
	
	public void initTime(){
		UserBuilding uBuilding = (UserBuilding)mNode.getEntity();
		// A missing work string, or an empty id or quantity field, leaves the plot empty, and
		// mTotalTime and delay keep their earlier values.
		if (uBuilding.work == null || uBuilding.work == "" || uBuilding.work.split(",", -1).length < 2 ||("").equals(uBuilding.work.split(",", -1)[0])||("").equals(uBuilding.work.split(",", -1)[1])) {
			setPlantLevel(0);
		}else{
			int pid = Integer.valueOf(uBuilding.work.split(",")[0]);   //pid
    		int qty = Integer.valueOf(uBuilding.work.split(",")[1]);  //qty
    		
    		Product product = DATA.getProduct(pid);   //time  overload
    		// Example: time 60, overload 20 and qty 3 give 60 + 20*2 = 100 seconds.
    		mTotalTime = product.time + product.overload*(qty-1);
    		setCurrPlantRegion(pid);
    		
    		Calendar startCal = BasicUtil.now();
    		startCal.setTime(BasicUtil.getDateFromString(uBuilding.worktime));
    		mStartTime = startCal.getTimeInMillis();
    		
    		mNow = BasicUtil.now().getTimeInMillis();
    		
    		mSeconds = (long) ((mNow - mStartTime)/1000f);   //已经种了的时间
    		// With a 100 s total each stage lasts 50 s. At 70 s elapsed, 70/50 = 1.4 gives level 2
    		// and delay (100-70) % 50 = 30. At 120 s elapsed the level is 3 and delay is -20, so
    		// start schedules no timer.
    		int currLevel = (int) (mSeconds /(mTotalTime/2f)) + 1;
    		setPlantLevel(currLevel);
    		delay = (long) ((mTotalTime - mSeconds) % (mTotalTime/2f));
		}
	}
	@Override
	public void start() {
		isRunAnimation = true;
		initTime();
		
		// The first tick comes after delay seconds, or after one whole stage when delay is 0;
		// later ticks come every half total. For a total of 100 and delay 30, that is 30000 ms,
		// then every 50000 ms.
		if (delay >= 0 && mTotalTime > 0) {
			mTimer = new Timer();
			mTimer.scheduleAtFixedRate(new TimerTask() {  
				
			   @Override  
			   public void run() { 
				   // grow replaces the children, so it runs on the update thread between frames.
				   APP.CONTEXT.runOnUpdateThread(new Runnable() {
					   @Override
					   public void run() {
						   grow();
					   }
				   });
			   }  
			}, (delay * 1000) > 0 ?(delay * 1000):((long)(mTotalTime/2f * 1000)) , (long)(mTotalTime/2f * 1000));
		}
	}

	@Override
	public void stop() {
		this.setPlantLevel(0);
		// Only stop cancels the timer; pause leaves it scheduled.
		if (mTimer != null) {
			mTimer.cancel();  
		}
		
	}

	@Override
	public void pause() {		
		isRunAnimation = false;
		// Shows the ripe stage.
		this.setPlantLevel(3);
		setProduct(this.mCurrPlantRegion[1]);
	}

}
