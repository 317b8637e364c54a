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

/**
 * One exam question screen. It reads the running score from the "nota" extra and passes it on to
 * Questao8, plus one if this answer is right.
 */
public class Questao7 extends Activity {

    /**
     * Delay in milliseconds before moving on. At 1600 the colored answer stays visible for 1.6
     * seconds.
     */
    private static int TIME_QUEST = 1600;
    /**
     * Set in onStop and read in onRestart. The local i inside the Runnable is a different variable
     * holding the next question's intent.
     */
    Intent i;

    /** The answer's sound and both sources, set in onCreate and freed in onDestroy. */
    private MediaPlayer mpResultado;
    private AssetFileDescriptor afdCorreto, afdIncorreto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questao7);

        //AdMobb
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Sons para: Correto e Incorreto
        afdCorreto = getResources().openRawResourceFd(R.raw.correto);
        afdIncorreto = getResources().openRawResourceFd(R.raw.incorreto);
        mpResultado = new MediaPlayer();
        final Classificador nota = new Classificador();

        //Resgate da Pontuação da Int anterior
        // The launching intent must carry extras. A missing "nota" key reads as 0.
        nota.setPontuacao(getIntent().getExtras().getInt("nota"));

        ImageButton proximo = findViewById(R.id.bAvancar);
        proximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Declaração dos RadioButtons
                RadioGroup rgOpcao = findViewById(R.id.rgAlternativa);
                RadioButton rbAltCorreta = findViewById(R.id.altCorreta);
                // With no option checked the id is -1, so this lookup gives null and getId below
                // throws.
                RadioButton rbAltResposta = findViewById(rgOpcao.getCheckedRadioButtonId());

                //Ação da Tela;
                int respostaUsuario;

                //Verificador e Motivador ;D
                try{
                    respostaUsuario = rbAltResposta.getId();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.sEscolha), Toast.LENGTH_LONG).show();
                    return;
                }
                // Answered: a second tap during the delay would score and play again.
                v.setEnabled(false);
                if(respostaUsuario == rbAltCorreta.getId()){
                    nota.incrementar();
                    //Controle de mídia - Acerto;
                    try {
                        mpResultado.setDataSource(afdCorreto.getFileDescriptor(), afdCorreto.getStartOffset(), afdCorreto.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        //Controle de mídia - Erro;
                        mpResultado.setDataSource(afdIncorreto.getFileDescriptor(), afdIncorreto.getStartOffset(), afdIncorreto.getLength());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //Colorir a Resposta
                rbAltResposta.setTextColor(getResources().getColor(R.color.red));
                // Order matters: when the chosen option is the correct one, green is set last and
                // replaces the red.
                rbAltCorreta.setTextColor(getResources().getColor(R.color.green));
                //Ativa o som depois do preparo
                mpResultado.prepareAsync();
                mpResultado.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Questao7.this, Questao8.class);
                        i.putExtra("nota", nota.getPontuacao());
                        startActivity(i);
                        // finish drops this question from the back stack, so Back cannot reopen it
                        // once answered.
                        finish();
                    }
                }, TIME_QUEST); //tempo para esperar o usuário ver a resposta.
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
        // onStop always stores a MainActivity intent in i, so coming back after this screen
        // stopped opens MainActivity.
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
