/*
 * Presents one quiz question with a banner ad, carrying the running score from the "nota" extra in
 * a Classificador. A click on bAvancar checks that a choice is made, adds one point when it is
 * altCorreta, marks the choices red and green, plays the matching sound and, 1600 ms later, starts
 * Questao17 with the score and finishes. Coming back after the screen was stopped opens
 * MainActivity.
 */
package com.bravavia.examepsicotecnico;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class Questao16 extends Activity {

    /**
     * Delay in milliseconds before Questao17 opens; 1600 ms leaves the feedback on screen for 1.6
     * seconds.
     */
    private static int TIME_QUEST			= 1600; /* 1 segundos = 1000 milliseconds*/

    /**
     * Set only in onStop and read in onRestart. The local i in the Runnable hides this field.
     */
    Intent i;

    /** The answer's sound and both sources, set in onCreate and freed in onDestroy. */
    private MediaPlayer mpResultado;
    private AssetFileDescriptor afdCorreto, afdIncorreto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questao16);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        afdCorreto = getResources().openRawResourceFd(R.raw.correto);
        afdIncorreto = getResources().openRawResourceFd(R.raw.incorreto);
        mpResultado = new MediaPlayer();

        final Classificador nota = new Classificador();

        // getInt gives 0 when "nota" is absent, but the intent must carry some extras or
        // getExtras() returns null and onCreate throws.
        nota.setPontuacao(getIntent().getExtras().getInt("nota"));

        ImageButton bAvancar = findViewById(R.id.bAvancar);
        bAvancar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RadioGroup rgAlternativa = findViewById(R.id.rgAlternativa);
                RadioButton altCorreta = findViewById(R.id.altCorreta);

                RadioButton altSelecionada = findViewById(rgAlternativa.getCheckedRadioButtonId());

                int idRadioMarcado = 0;
                // No checked button means an id of -1, a null view and a thrown getId; the toast
                // asks for a choice and the click ends with nothing scored.
                try {
                    idRadioMarcado = altSelecionada.getId();
                }catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.sEscolha), Toast.LENGTH_LONG).show();
                    return;
                }

                // Answered: a second tap during the delay would score and play again.
                v.setEnabled(false);
                //verifica se a alternativa correta
                if (idRadioMarcado == altCorreta.getId()) {
                    // Adds exactly one point; because the button is disabled first, a screen can
                    // raise the score by at most one.
                    nota.incrementar();
                    //carrega o audio
                    try {
                        // The fresh player takes one data source per screen; MediaPlayer would
                        // reject a second one without a reset.
                        mpResultado.setDataSource(afdCorreto.getFileDescriptor(),afdCorreto.getStartOffset(),afdCorreto.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    };
                }else{
                    try {
                        mpResultado.setDataSource(afdIncorreto.getFileDescriptor(),afdIncorreto.getStartOffset(),afdIncorreto.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    };
                }

                // Runs before the green line so that a correct choice ends green; a wrong choice
                // stays red beside the green correct one.
                altSelecionada.setTextColor(getResources().getColor(R.color.vermelho));//textoFalso
                altCorreta.setTextColor(getResources().getColor(R.color.verde));//textoCorreto

                // Prepares without blocking; playback begins in the listener once preparation
                // ends.
                mpResultado.prepareAsync();
                mpResultado.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                //delay to start next activity
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(Questao16.this, Questao17.class);
                        i.putExtra("nota", nota.getPontuacao()); // em nota esta o resultado dos acertos do usuario
                        startActivity(i);
                        // Closes this screen so Back does not return to an answered question;
                        // onDestroy then releases the audio.
                        finish();
                    }
                }, TIME_QUEST);
            }
        });

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Prepared for onRestart, which runs only when the stopped screen is shown again.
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
        mpResultado.release();
        try {
            afdCorreto.close();
            afdIncorreto.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
