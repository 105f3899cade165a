/*
 * Shows a frameless dialog with three buttons: take a picture, open the album, or cancel. The
 * choice is reported as one of the int codes below to the DialogButtonListener given to the
 * constructor, and the dialog then closes. A touch-down on the layout with id dialog also closes
 * it, without reporting anything.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norrotix.fingertipapp.R;

public class UserProfileDialog extends  DialogFragment  implements View.OnClickListener{
    public static final String TAG = UserProfileDialog.class.getSimpleName();
    private DialogButtonListener mDialogListener;
    private Button mTakePicture;
    private Button mOpenAlbum;
    private Button mCancel;
    private View mContentView;

    /**
     * Codes passed to onUserProfileSelector.
     */
    public static final int TAKE_PICTURE = 0;
    public static final int OPEN_ALBUM = 1;
    public static final int CANCEL = 2;

    /**
     * With this constructor the listener stays null, so button presses do nothing and the dialog
     * stays open. Only a touch on the dialog layout closes it.
     */
    public UserProfileDialog(){
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public UserProfileDialog(DialogButtonListener listener){
        /**
         * NO_TITLE 没有标题栏
         * FULLSCREEN 全屏
         * NO_FRAME 没有边框
         * NO_INPUT_METHOD 外面焦点不可以输入
         * e.t.c
         * 具体的在 android.R.style 查看
         */
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        this.mDialogListener=listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A kept view is detached from its old parent before being returned again, since a view
        // can have only one parent.
        if (mContentView != null) {
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
        } else {
            mContentView = inflater.inflate(R.layout.dialog_save_picture, container, false);
            ensureUI();
        }
        return mContentView;
    }

    private void ensureUI(){
        mTakePicture = (Button) mContentView.findViewById(R.id.take_picture);
        mOpenAlbum = (Button) mContentView.findViewById(R.id.open_ablum);
        mCancel = (Button) mContentView.findViewById(R.id.cancel);

        mTakePicture.setOnClickListener(this);
        mOpenAlbum.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        LinearLayout dialog = (LinearLayout) mContentView.findViewById(R.id.dialog);
        dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN closes the dialog. Returning false leaves the event unconsumed.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                selectedItem(CANCEL);
                break;
            case R.id.take_picture:
                selectedItem(TAKE_PICTURE);
                break;
            case R.id.open_ablum:
                selectedItem(OPEN_ALBUM);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is called before dismiss. Without a listener, neither the call nor the dismiss
     * happens.
     */
    private void selectedItem(int type){
        if(mDialogListener != null){
            mDialogListener.onUserProfileSelector(type);
            dismiss();
        }
    }

    public interface DialogButtonListener{
        public void onUserProfileSelector(int type);
    }
}
