package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;

/**
 * A yes/no dialog. The OK delegate runs after the dialog is cancelled; the cancel delegate runs
 * before.
 */
public class ConfirmPopup extends Dialog {

    private Button mCancel, mOk;
    private TextView mTextView;
    private ConfirmDelegate mDelegate,mCancelDelegate;
    public ConfirmPopup() {
        super(APP.CONTEXT, R.style.dialog);
        setContentView(R.layout.pop_confirm);

        initView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public interface ConfirmDelegate {
        public void ok();
    }
    public void initView(){
        mTextView = (TextView) findViewById(R.id.detail);

        mCancel = (Button) findViewById(R.id.cancel);

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared after use so the cancel delegate fires at most once.
                if(mCancelDelegate != null) mCancelDelegate.ok();
                mCancelDelegate = null;
                cancel();
            }
        });
        
        mOk = (Button) findViewById(R.id.confirm);

        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelled before the delegate runs, so the delegate may open another popup.
                cancel();
                if(mDelegate != null) mDelegate.ok();
            }

        });

    }
    /**
     * Leaves any cancel delegate from an earlier three-argument call in place.
     */
    public void setData(ConfirmDelegate delegate, String res){
        mDelegate = delegate;
        mTextView.setText(res);
    }
    public void setData(ConfirmDelegate delegate,ConfirmDelegate canceldelegate,String res){
        mDelegate = delegate;
        mCancelDelegate = canceldelegate;
        mTextView.setText(res);
    }

}
