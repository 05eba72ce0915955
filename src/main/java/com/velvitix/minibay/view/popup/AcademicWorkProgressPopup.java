/*
 * Shows the research an academy building is currently running and its remaining time. setData
 * reads the building entity's work string, whose first comma-separated field is the research id,
 * to fill the name and image. setProgress then refreshes the time text and can be called from any
 * thread because it posts to the UI thread. cancel clears the held building, so getNode returns
 * null once the popup has closed.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

public class AcademicWorkProgressPopup extends Dialog {
	private Academic mAcademic;
	private TextView mPop;
    private ResourceTextView mName;
    private ResourceTextView mResearchName;
    private ImageView mImg;
    private TextView mTimeLeft;
    private ImageView mCancel;
    private RelativeLayout mClose;
    
    public AcademicWorkProgressPopup(){
    	super(APP.CONTEXT,R.style.dialog);
    	initView();
    }
  
    public void initView(){
    	this.setContentView(R.layout.pop_researchprogress);
    	mTimeLeft=(TextView) findViewById(R.id.resource_time);
    	mPop=(TextView) findViewById(R.id.pop);
    	mName=(ResourceTextView) findViewById(R.id.building_name);
    	mResearchName=(ResourceTextView) findViewById(R.id.research_name);
    	mImg=(ImageView) findViewById(R.id.research_img);
    	mTimeLeft=(TextView) findViewById(R.id.research_timeleft);
    	mCancel=(ImageView) findViewById(R.id.research_cancel);
    	mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel button sets the building to the COLLECT state before closing the
				// popup.
				mAcademic.setState(STATE.Node.COLLECT);
				cancel();
			}
		});
    	mClose=(RelativeLayout) findViewById(R.id.close);
    	mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				
			}
		});
    }
    
    public void setData(Academic academic){
    	mAcademic=academic;
    	mPop.setText("-"+academic.getEntity().building.pop);
    	mName.setResourceText(academic.getEntity().building.name);
    	Research research=DATA.getResearch(Integer.parseInt(academic.getEntity().work.split(",")[0]));
    	mResearchName.setResourceText(research.name);
    	mImg.setBackgroundResource(RESOURCES.RESEARCH.getDrawable(research.id));
    	// For research with a charge, the second work field is shown as the remaining count; work
    	// "12,3" replaces {number} with 3. setProgress later writes to this same text view.
    	if(research.charge>0 ){
    		String[] w=academic.getEntity().work.split(",");
        	mTimeLeft.setText(ResUtil.getString(R.string.ui_game_label_research_remnantnumber).replace("{number}",w[1]));
    	}
    	
    	
    }
    
	public void setProgress(long seconds) {
		final long s=seconds;
		// Posting through runOnUiThread lets a non-UI thread report progress; s is the final copy
		// the Runnable captures.
		APP.CONTEXT.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				mTimeLeft.setText(BasicUtil
						.getTimeString(s));	
			}
		});
		
	}
	@Override
	public void cancel() {
		super.cancel();
		// Dropping the reference makes getNode return null after the popup closes.
		mAcademic=null;
		PopupManager.release();
	}

	public Academic getNode() {
		return mAcademic;
	}
}
