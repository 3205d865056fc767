/*
 * Lets the user edit a signature: the text passed in the arguments under "text" fills the field,
 * and the save button hands the edited text back to the host activity.
 */
package com.evsanor.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evsanor.me.R;
import com.evsanor.widgetkit.view.YtButton;

public class UserEditSignFragment extends MeBaseFragment {

    private EditText mSignEditText;

    @Override
    public int getLayoutResId() {
        return R.layout.yt_me_user_edit_sign_layout;
    }

    @Override
    public void onFindViewById() {
        super.onFindViewById();
        setToolbarTitle("\u7f16\u8f91\u7b7e\u540d");
        this.mSignEditText = (EditText) findViewById(R.id.et_signature);
        YtButton saveSignatureBtn = (YtButton) findViewById(R.id.bt_saveSignature);
        saveSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
    }

    @Override
    public void onEventProcessor() {
        super.onEventProcessor();
        Bundle bundle = getArguments();
        // A missing "text" key yields null, which leaves the field empty.
        String signature = bundle.getString("text");
        mSignEditText.setText(signature);
    }

    /**
     * Puts the text under "signature" with result code 2 on the host activity and finishes it, so
     * the caller reads it in onActivityResult.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("signature",mSignEditText.getText().toString());
        getActivity().setResult(2,intent);
        getActivity().finish();
    }
}
