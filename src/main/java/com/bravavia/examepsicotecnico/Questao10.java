/*
 * Presents one multiple-choice question with a banner ad and a full-screen interstitial, checks
 * the chosen option against the button with id altCorreta, and passes the running score on to
 * Questao11. onCreate requests both ads, seeds a Classificador from the "nota" extra and opens
 * both answer sounds. The advance button's listener grades the answer, colours the options and
 * plays a sound, and TIME_QUEST ms later it starts the next screen and finishes this one.
 * onDestroy frees the shared player and descriptors.
 */
package com.bravavia.examepsicotecnico;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Questao10 extends Activity {

    private InterstitialAd mInterstitialAd;
    /**
     * Built in onStop and started in onRestart, so coming back to a stopped question opens
     * MainActivity instead of resuming it.
     */
    Intent i;

    /** The answer's sound and both sources, set in onCreate and freed in onDestroy. */
    private MediaPlayer mpResultado;
    private AssetFileDescriptor afdCorreto, afdIncorreto;

    /**
     * Milliseconds the graded colours and sound stay on screen before the next question starts.
     */
    private static int TIME_QUEST = 1600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questao10);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested when the screen opens and shown from onAdLoaded as soon as
        // it arrives; the isLoaded check only logs when it reports not ready.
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
        });

        afdCorreto = getResources().openRawResourceFd(R.raw.correto);
        afdIncorreto = getResources().openRawResourceFd(R.raw.incorreto);
        mpResultado = new MediaPlayer();
        final Classificador nota = new Classificador();

        // getExtras() must be non-null here or this throws; a missing "nota" key gives 0.
        nota.setPontuacao(getIntent().getExtras().getInt("nota"));

        ImageButton bAvancar = findViewById(R.id.bAvancar);
        bAvancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioGroup rgAlternativa = findViewById(R.id.rgAlternativa);
                RadioButton rbAlternativaCorreta = findViewById(R.id.altCorreta);
                RadioButton rbAlternativaEscolhida = findViewById(rgAlternativa.getCheckedRadioButtonId());

                int iIdEscolhida;

                avaliarResposta: {
                    // With nothing checked, getCheckedRadioButtonId is -1 and the lookup above
                    // yields null, so getId throws. The catch then shows the sEscolha toast and
                    // leaves the labelled block, with the button still enabled and no score
                    // change.
                    try {
                        iIdEscolhida = rbAlternativaEscolhida.getId();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.sEscolha), Toast.LENGTH_LONG).show();
                        break avaliarResposta;
                    }

                    // Answered: a second tap during the delay would score and play again.
                    v.setEnabled(false);
                    if (iIdEscolhida == rbAlternativaCorreta.getId()) {
                        nota.incrementar();
                        try {
                            // Offset and length are passed because a raw resource lies inside the
                            // packaged file rather than in a file of its own.
                            mpResultado.setDataSource(afdCorreto.getFileDescriptor(), afdCorreto.getStartOffset(), afdCorreto.getLength());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mpResultado.setDataSource(afdIncorreto.getFileDescriptor(), afdIncorreto.getStartOffset(), afdIncorreto.getLength());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // vermelho is set before verde, so a right answer (chosen and correct are the
                    // same button) ends verde, while a wrong one shows one option in each colour.
                    rbAlternativaEscolhida.setTextColor(getResources().getColor(R.color.vermelho));
                    rbAlternativaCorreta.setTextColor(getResources().getColor(R.color.verde));

                    // Preparation is asynchronous; the listener set just below starts playback
                    // once it completes.
                    mpResultado.prepareAsync();
                    mpResultado.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });

                    // After 1600 ms on this thread's looper, the score goes to Questao11 as
                    // "nota", and finish removes this question from the back stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent it = new Intent(Questao10.this, Questao11.class);
                            it.putExtra("nota", nota.getPontuacao());
                            startActivity(it);
                            finish();
                        }
                    }, TIME_QUEST);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        i = new Intent(this, MainActivity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both closes share one try, so an IOException from the first skips the second.
        mpResultado.release();
        try {
            afdCorreto.close();
            afdIncorreto.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
