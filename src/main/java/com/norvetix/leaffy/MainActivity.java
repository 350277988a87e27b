package com.norvetix.leaffy;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It shows the Stage view, hands it the interstitial ad and passes the Activity's
 * pause and resume on to it.
 */
public class MainActivity extends Activity {
    private Stage stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        stage = (Stage) findViewById(R.id.stage);
        stage.interstitialAd = new InterstitialAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stage.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stage.onResume();
    }
}
