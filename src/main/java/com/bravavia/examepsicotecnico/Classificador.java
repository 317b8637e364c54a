/*
 * Holds an exam score as a plain int counter, starting at 0, which callers read, overwrite or
 * raise by one for each right answer.
 */
package com.bravavia.examepsicotecnico;

/**
 * The running score of the exam: one point for each right answer.
 */
public class Classificador {

    private int pontuacao;

    public int getPontuacao() {
        return pontuacao;
    }

    public void setPontuacao(int pontuacao) {
        this.pontuacao = pontuacao;
    }

    /**
     * Adds one point, for a right answer.
     */
    public void incrementar() {
        pontuacao++;
    }
}
