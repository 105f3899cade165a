/*
 * Frameless DialogFragment whose content view is inflated once and cached in mContentView; later
 * calls to onCreateView hand back the same view. Title and message come only from the
 * three-argument constructor and are bound when the view is first built. onClick turns the two
 * button ids into the TYPE_CONFIRM or TYPE_CANCEL strings passed to the listener.
 */
package com.norrotix.fingertipapp.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotix.fingertipapp.R;

/**
 * Confirmation dialog with a title, a message and confirm/cancel buttons; the chosen button is
 * reported to the DialogSelectorListener as "confirm" or "cancel".
 */
@SuppressLint("ValidFragment")
public class TipsSelectorDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = TipsSelectorDialog.class.getSimpleName();

    public static final String TYPE_CONFIRM = "confirm";
    public static final String TYPE_CANCEL = "cancel";
    private View mContentView;
    private DialogSelectorListener mDialogListener;
    private String mTitle;
    private String mContent;

    /**
     * The framework recreates fragments through a no-argument constructor; a recreated dialog has
     * no listener.
     */
    public TipsSelectorDialog() {
        // STYLE_NO_FRAME with theme 0 removes the framework's dialog frame, so the inflated layout
        // supplies everything that is drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    /**
     * Title and content are held in fields rather than fragment arguments, so a dialog rebuilt by
     * the framework also lacks its text; the ValidFragment lint suppression on the class is what
     * allows this constructor.
     */
    public TipsSelectorDialog(DialogSelectorListener listener, String title, String content) {
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        mDialogListener = listener;
        mTitle = title;
        mContent = content;
    }

    public interface DialogSelectorListener {
        void onSelectorListener(String type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's return value is ignored; this method always returns mContentView.
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept between shows; detach it from its old parent before reuse.
        if (null != mContentView) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            // The reused view keeps the text and click listeners bound when it was first created.
            return mContentView;
        }
        // attachToRoot is false because the dialog attaches the returned view itself.
        mContentView = inflater.inflate(R.layout.dialog_yes_or_cancel, container, false);
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        title.setText(mTitle);
        // The title and the lineImage divider are set visible here, whatever visibility the layout
        // gives them.
        title.setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.lineImage).setVisibility(View.VISIBLE);
        ((TextView) mContentView.findViewById(R.id.message)).setText(mContent);
        mContentView.findViewById(R.id.confirm_btn).setOnClickListener(this);
        mContentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // A dialog recreated through the no-argument constructor has no listener, so clicks do
        // nothing; onClick never dismisses the dialog, so closing it is left to the listener.
        if (null == mDialogListener) {
            return;
        }
        // Clicks from any id other than the two buttons match no case and produce no callback.
        switch (v.getId()) {
            case R.id.confirm_btn:
                mDialogListener.onSelectorListener(TYPE_CONFIRM);
                break;
            case R.id.cancel_btn:
                mDialogListener.onSelectorListener(TYPE_CANCEL);
                break;
        }
    }
}
