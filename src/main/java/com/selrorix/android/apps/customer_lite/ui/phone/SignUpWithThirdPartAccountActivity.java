/*
 * Reads the ThirdPartyType passed under SIGN_WITH, hands it to ThirdPartySignUpHandler.signUp with
 * this activity, and finishes at once without showing any screen of its own.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;

public class SignUpWithThirdPartAccountActivity extends BaseFragmentActivity {

    private ThirdPartyType thirdPartyType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdPartyType = (ThirdPartyType) getIntent().getSerializableExtra("SIGN_WITH");
        new ThirdPartySignUpHandler().signUp(this, thirdPartyType);
        finish();
    }

}
