/*
 * Shows a locked port in a dialog: its name, description, NPC portrait and the level that unlocks
 * it. setData fills every field from one Port, and closing through cancel also calls
 * PopupManager.release.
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
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

public class PortLockedPopup extends Dialog {
	private RelativeLayout mClose;
	private ImageView mPortImg;
	private ResourceTextView mPortName;
	private ResourceTextView mIntroduceText;
	private TextView mUnlockLevel;
	private Port mPort;

	public PortLockedPopup() {
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_portlocked);

		initView();
	}

	private void initView() {
		mPortImg = (ImageView) findViewById(R.id.port_img);
		mClose = (RelativeLayout) findViewById(R.id.pop_close);
		mUnlockLevel = (TextView) findViewById(R.id.unlocklevel);
		mPortName = (ResourceTextView) findViewById(R.id.port_name);
		mIntroduceText = (ResourceTextView) findViewById(R.id.tipinfo);

		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	public void setData(Port myPort) {
		mPort = myPort;
		// The NPC id picks the half-size drawable shown as the port image.
		int npcId = mPort.npcid;
		mPortName.setResourceText(mPort.name + "");
		mIntroduceText.setResourceText(mPort.details + "");
		mPortImg.setImageResource(RESOURCES.NPC_DRAWABLE.getType(npcId).drawable_half);

		// The unlock-level label is a string resource template, and the port's unlock level is
		// passed as text to be placed into it.
		mUnlockLevel.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlocklevel),
				mPort.unlocklevel + ""));
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
