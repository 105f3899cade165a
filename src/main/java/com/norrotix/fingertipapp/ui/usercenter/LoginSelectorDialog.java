/*
 * A frameless login dialog that inflates its form once and reuses that view when the dialog is
 * shown again. The login button and the QQ and Weibo entries each report to the listener passed at
 * construction, with a type string and the phone-number and password fields. The close button
 * dismisses the dialog. The listener reads the fields itself, so this class does no validation.
 */
package com.norrotix.fingertipapp.ui.usercenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norrotix.fingertipapp.R;

public class LoginSelectorDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = LoginSelectorDialog.class.getSimpleName();

    public static final String DIALOG_LOGIN = "login";
    public static final String DIALOG_QQ = "qq_login";
    public static final String DIALOG_WEIBO = "weibo_login";
    private View mContentView;
    private Button mLoginBtn;
    private ImageButton mCloseBtn;
    private LinearLayout mLoginQq;
    private LinearLayout mLoginWeibo;
    private EditText mTelNumberEdit;
    private EditText mPasswordEdit;
    private LoginSelectorDialog.DialogButtonListener mDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached view is still attached to its previous parent, and a view can have only one
        // parent, so it is detached before being returned. Its click listeners were set on first
        // inflation, so ensureUi is not run again.
        if (null != mContentView) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.login_dialog, container, false);
        ensureUi();
        return mContentView;
    }

    /**
     * Runs only after mContentView is inflated. The casts assume the layout's widget types, and
     * all four clickable views share this fragment's onClick.
     */
    private void ensureUi() {
        mLoginBtn = (Button) mContentView.findViewById(R.id.loginBtn);
        mCloseBtn = (ImageButton) mContentView.findViewById(R.id.closeBtn);
        mLoginQq = (LinearLayout) mContentView.findViewById(R.id.qqlogin);
        mLoginWeibo = (LinearLayout) mContentView.findViewById(R.id.weiboLogin);

        mTelNumberEdit = (EditText) mContentView.findViewById(R.id.telNumberEdit);
        mPasswordEdit = (EditText) mContentView.findViewById(R.id.passwordEdit);

        mLoginBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mLoginQq.setOnClickListener(this);
        mLoginWeibo.setOnClickListener(this);
    }

    /**
     * The framework recreates fragments through a no-argument constructor; a recreated dialog has
     * no listener.
     */
    public LoginSelectorDialog() {
        // STYLE_NO_FRAME with theme 0 keeps the default theme while dropping the dialog frame, so
        // the layout draws the whole window.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    /**
     * The listener is kept only in a field and never saved to the arguments bundle, so it does not
     * survive recreation.
     */
    public LoginSelectorDialog(DialogButtonListener listener) {
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        mDialogListener = listener;
    }

    public interface DialogButtonListener {
        /**
         * Receives the EditText views rather than their text, so the receiver can read or change
         * the fields, for example to clear the password after a failed login.
         */
        void onSelectorListener(String type, EditText userName, EditText userPassword);
    }

    @Override
    public void onClick(View v) {
        // Every login choice hands over the same two fields, whatever its type. With no listener a
        // login click does nothing, and a click from any other view id falls through without
        // action.
        switch (v.getId()) {
            case R.id.loginBtn:
                if (null != mDialogListener) {
                    mDialogListener.onSelectorListener(DIALOG_LOGIN, mTelNumberEdit, mPasswordEdit);
                }
                break;
            case R.id.weiboLogin:
                if (null != mDialogListener) {
                    mDialogListener.onSelectorListener(DIALOG_WEIBO, mTelNumberEdit, mPasswordEdit);
                }
                break;
            case R.id.qqlogin:
                if (null != mDialogListener) {
                    mDialogListener.onSelectorListener(DIALOG_QQ, mTelNumberEdit, mPasswordEdit);
                }
                break;
            case R.id.closeBtn:
                this.dismiss();
                break;
        }
    }


}
