package com.sj.blend.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valmelor.sdk.KYGameSdk;

/**
 * The game's part (the host that uses the SDK): a plain game activity, named by the meta-data
 * "SJGameActivity", that forwards its lifecycle to KYGameSdk.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KYGameSdk.onCreate(this, savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // KY game jobs

        // SJ SDK

        // fusion adapter

        ScrollView screen = new ScrollView(this);
        screen.addView(buttons);
        setContentView(screen);
    }

    private void button(LinearLayout parent, String label, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(action);
        parent.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KYGameSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KYGameSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KYGameSdk.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KYGameSdk.onReStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KYGameSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KYGameSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KYGameSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KYGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        KYGameSdk.onExit();
    }
}
