/*
 * Displays the final score carried in the "nota" extra and lets the user restart the test. The
 * interstitial shows itself as soon as it loads, and the score text is filled in only when that ad
 * closes or fails to load. Touching either of the two text views opens MainActivity.
 */
package com.bravavia.examepsicotecnico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Resultado extends Activity {

    /**
     * Reassigned on every touch by repetirTeste.
     */
    Intent i;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado);

        //AdMobb
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.idinteresticial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
            @Override
            public void onAdClosed() {
                final Classificador classificador = new Classificador();
                // getExtras() must not be null here; an absent "nota" key gives 0.
                classificador.setPontuacao(getIntent().getExtras().getInt("nota"));
                TextView resultado = findViewById(R.id.tvResultado);
                // With nota 7 this reads as the sResultado text, then " 7 ", then the sQuantQuest
                // text.
                resultado.setText(getResources().getText(R.string.sResultado)+" "+String.valueOf(classificador.getPontuacao())+" "+getResources().getText(R.string.sQuantQuest));
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Same as onAdClosed, so the score still appears when no ad can be shown.
                final Classificador classificador = new Classificador();
                classificador.setPontuacao(getIntent().getExtras().getInt("nota"));
                TextView resultado = findViewById(R.id.tvResultado);
                resultado.setText(getResources().getText(R.string.sResultado)+" "+String.valueOf(classificador.getPontuacao())+" "+getResources().getText(R.string.sQuantQuest));
            }
        });

        findViewById(R.id.tvpq).setOnTouchListener(repetirTeste);
        findViewById(R.id.tvResultado).setOnTouchListener(repetirTeste);
    }



    /**
     * Shared by both text views. finish() removes this screen, so pressing Back from MainActivity
     * does not return to the score.
     */
    View.OnTouchListener repetirTeste = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            i = new Intent(Resultado.this, MainActivity.class);
            startActivity(i);
            finish();

            // Returning false leaves the touch event unconsumed.
            return false;
        }
    };
}
