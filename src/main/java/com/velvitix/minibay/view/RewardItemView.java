/*
 * Builds one cell of a cost or reward list from the costitem layout. The cell holds an icon, a
 * value label and, for items only, a background frame. The cell's position in the list sets its
 * margins.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.StrUtil;

public class RewardItemView {

    private View mView;
    private ImageView mImageView;
    private ResourceTextView mValue;
    private ImageView mImageViewBg;

    /**
     * resid is the icon drawable. value is an item id when isItem is true and an amount of money
     * otherwise.
     */
    public RewardItemView(int position, int resid, long value, boolean isItem) {
        mView = GAME.LAYOUT_INFLATER.inflate(R.layout.costitem, null);
        mImageView = (ImageView) mView.findViewById(R.id.cost_img);
        mValue = (ResourceTextView) mView.findViewById(R.id.cost_value);
        mImageViewBg = (ImageView) mView.findViewById(R.id.cost_img_bg);
        mImageView.setBackgroundResource(resid);        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        if(isItem) {
            mImageViewBg.setVisibility(View.VISIBLE);
            // Items stack one per row and start one row down. For example, position 3 gives
            // (3/2+1)*23 = 46 before scaling.
            params.topMargin = (int) BasicUtil.scalePixel((position/2+1)*23);
            params.leftMargin = (int) BasicUtil.scalePixel(2);
            mValue.setResourceText(DATA.getItem((int)value).name + "");
        } else {
            mImageViewBg.setVisibility(View.GONE);
            // Other rewards fill two columns, with even positions at left 6 and odd ones at 65.
            // Integer division puts positions 2 and 3 on the same row, with top margin 23.
            if (position % 2 == 0) {
                params.leftMargin = (int) BasicUtil.scalePixel(6);
                params.topMargin = (int) BasicUtil.scalePixel(position/2*23);
            } else {
                params.leftMargin = (int) BasicUtil.scalePixel(65);
                params.topMargin = (int) BasicUtil.scalePixel(position/2*23);
            }
            mValue.setResourceText(StrUtil.getMoneyString(value));
        }
        mView.setLayoutParams(params);
    }

    public View getView() {
        return mView;
    }
}
