// Plain stand-in for the KY center plugin's exit activity (outside code, loaded through VirtualAPK
// in the real product): reports the exit through KYInnerApi.onExitGame and closes.
package com.valmelor.sdk.plugin.exit;

import android.app.Activity;
import android.os.Bundle;

import com.valmelor.sdk.KYInnerApi;

public class ExitHandleAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KYInnerApi.getInstance().onExitGame();
        finish();
    }
}
