/*
 * Shows the start layout and, on a click of its start button, opens Questao1 with the score
 * carried as the int extra "nota".
 */
package com.bravavia.examepsicotecnico;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: its button opens Questao1 with a score of 0.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.bIniciar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Questao1.class);
                // The questions take this extra as the running score, so a new run must start it
                // at 0; the test reads it with -1 as default to be sure it is present.
                i.putExtra("nota", 0);
                startActivity(i);
            }
        });
    }
}
