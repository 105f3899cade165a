/*
 * Shows a frameless dialog of share buttons. Each share button reports a type code to the
 * registered listener and then closes the dialog. The cancel button closes the dialog without
 * reporting anything. A press on the dialog's root container also closes it. The listener can be
 * set through the constructor or through the setter, and every callback checks it for null first.
 */
package com.norrotix.fingertipapp.ui.offer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norrotix.fingertipapp.R;

@SuppressLint("ValidFragment")
public class ShareSelectorDialog extends DialogFragment implements View.OnClickListener
{
    public static final String TAG = "ShareSelectorDialog";
    /**
     * These type codes are the values that onMediaSelected receives.
     */
    final public static int TYPE_SNS = 1;
    final public static int TYPE_WEIXIN = 2;
    final public static int TYPE_QQ = 3;
    final public static int TYPE_WEIBO = 4;
    final public static int TYPE_WEIXIN_FRIEND = 5;

    private View mContentView;
    private Button mSNSButton;
    private Button mWXButton;
    private Button mWeiboButton;
    private Button mWXFriendBtn;
    private DialogButtonListener mDialogButtonListener;
    private Button mCancelButton;

    public void setDialogButtonListener(DialogButtonListener dialogButtonListener)
    {
        mDialogButtonListener = dialogButtonListener;
    }

    public interface DialogButtonListener
    {
        void onMediaSelected(int btnType);
    }

    /**
     * This no-argument form sets the same frameless style but leaves the listener empty, so
     * setDialogButtonListener is the only way to attach one.
     */
    public ShareSelectorDialog()
    {
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public ShareSelectorDialog(DialogButtonListener dialogButtonListener)
    {
        this.mDialogButtonListener = dialogButtonListener;
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onClick(View v)
    {

        // The friend case has no break, so after reporting TYPE_WEIXIN_FRIEND it continues into
        // the cancel case, whose dismiss closes the dialog. The weibo case dismisses and then
        // falls through to the default break.
        switch (v.getId())
        {
        case R.id.wechat_button:
            if (mDialogButtonListener != null)
            {
                mDialogButtonListener.onMediaSelected(TYPE_WEIXIN);
            }
            dismiss();
            break;

        case R.id.weixin_friend__button:
            if (mDialogButtonListener != null)
            {
                mDialogButtonListener.onMediaSelected(TYPE_WEIXIN_FRIEND);
            }
        case R.id.cancel:
            dismiss();
            break;

        case R.id.weibo_button:
            if (mDialogButtonListener != null)
            {
                mDialogButtonListener.onMediaSelected(TYPE_WEIBO);
            }
            dismiss();
        default:
            break;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // A reused root is detached from its previous parent before it is returned again. This
        // path assumes a parent is present.
        if (mContentView != null)
        {
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
            return mContentView;
        }
        else
        {
            // The first inflation wires up all four buttons through ensureUi. Later calls skip
            // this step.
            mContentView = inflater.inflate(R.layout.dialog_share_to_sns, container, false);
            ensureUi();
            return mContentView;
        }
    }

    private void ensureUi()
    {
        mWXButton = (Button)mContentView.findViewById(R.id.wechat_button);
        mWXButton.setOnClickListener(this);

        mWeiboButton = (Button)mContentView.findViewById(R.id.weibo_button);
        mWeiboButton.setOnClickListener(this);

        mWXFriendBtn = (Button)mContentView.findViewById(R.id.weixin_friend__button);
        mWXFriendBtn.setOnClickListener(this);

        mCancelButton = (Button)mContentView.findViewById(R.id.cancel);
        mCancelButton.setOnClickListener(this);

        LinearLayout ll = (LinearLayout)mContentView.findViewById(R.id.dialog);
        ll.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only ACTION_DOWN closes the dialog. Returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    dismiss();
                }
                return false;
            }
        });
    }

}
