/*
 * Drives the exam's activities under Robolectric and checks how the score is carried, which sound
 * plays, how answers are coloured, the delay before moving on and the order of screens. setUp lets
 * every MediaPlayer work with no media decoder and records each one in players, so tests can see
 * which sound an activity played. A question is opened with a "nota" extra, answered by checking a
 * RadioButton and advanced through bAvancar. The main looper is then idled past TIME_QUEST so that
 * the delayed start of the next screen runs. The whole-run test chains the started intents from
 * MainActivity through Questao1 to Questao18 and on to Resultado.
 */
package com.bravavia.examepsicotecnico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** What the exam does, screen by screen, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ExameTest {

    /**
     * This is how many milliseconds the clock is moved on after an answer. It must be at least the
     * delay a question waits before it starts the next screen, or getNextStartedActivity gives
     * null.
     */
    private static final int TIME_QUEST = 1600;

    /**
     * Every MediaPlayer the app creates during a test, kept in the order of creation.
     * nothingPickedAsksForAnAnswerOnEveryQuestion reads index n-1, so each question is expected to
     * create exactly one player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The device's media decoder is the host's part: every sound is taken as 300 ms long,
        // and a sound is known by its offset in the resource apk.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(300, 0));
        // The descriptor maps to a string built from its offset alone, so assertSound can rebuild
        // an equal DataSource from the raw resource and compare it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // This gives the tests a handle on players that the activities keep to themselves.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void startControlOpensQuestao1WithScoreZero() {
        Intent next = advance(launch(), R.id.bIniciar);

        assertEquals(Questao1.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getExtras());
        // The default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, next.getExtras().getInt("nota", -1));
    }

    @Test
    public void rightAnswerAddsOnePlaysCorretoAndOpensTheNextQuestion() {
        // The question starts from 3, so an expected 4 proves that exactly one point was added and
        // that the score was not reset.
        Activity q = open(Questao1.class, 3);
        ((RadioButton) q.findViewById(R.id.altCorreta)).setChecked(true);
        q.findViewById(R.id.bAvancar).performClick();
        // idle runs only the tasks due now: the sound and the colours come at once, while the next
        // screen waits.
        shadowOf(Looper.getMainLooper()).idle();

        assertSound(R.raw.correto, players.get(0));
        assertColour(R.color.green, q.findViewById(R.id.altCorreta));
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(q).getNextStartedActivity());

        // Moving the clock on by TIME_QUEST runs the delayed start of the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME_QUEST));
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(Questao2.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("nota", -1));
        // The question finishes itself, so it leaves the back stack.
        assertTrue(q.isFinishing());
    }

    @Test
    public void wrongAnswerKeepsTheScorePlaysIncorretoAndShowsTheRightOne() {
        Activity q = open(Questao5.class, 3);
        // Child 0 is taken as a wrong answer, which holds only while altCorreta is not the first
        // child in Questao5's layout.
        RadioButton wrong = (RadioButton) ((RadioGroup) q.findViewById(R.id.rgAlternativa)).getChildAt(0);
        wrong.setChecked(true);
        q.findViewById(R.id.bAvancar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertSound(R.raw.incorreto, players.get(0));
        assertColour(R.color.red, wrong);
        // The right alternative also turns green, so the user sees which one it was.
        assertColour(R.color.green, q.findViewById(R.id.altCorreta));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME_QUEST));
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(Questao6.class.getName(), next.getComponent().getClassName());
        // The score goes in as 3 and comes out as 3: a wrong answer adds nothing.
        assertEquals(3, next.getIntExtra("nota", -1));
    }

    @Test
    public void aSecondTapDuringTheDelayCountsNothingOnEveryQuestion() throws Exception {
        for (int n = 1; n <= 18; n++) {
            Activity q = open(question(n), 3);
            ((RadioButton) q.findViewById(R.id.altCorreta)).setChecked(true);
            // Real touch events are sent rather than performClick, and the second tap lands while
            // the first answer's delay is still pending.
            tap(q.findViewById(R.id.bAvancar));
            tap(q.findViewById(R.id.bAvancar));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME_QUEST));

            // The expected score is 4, not 5, because the second tap added nothing.
            assertEquals("Questao" + n, 4, shadowOf(q).getNextStartedActivity().getIntExtra("nota", -1));
            // getNextStartedActivity removes the intent it returns, so a second null means that
            // only one screen was started for the two taps.
            assertNull("Questao" + n, shadowOf(q).getNextStartedActivity());
        }
    }

    @Test
    public void nothingPickedAsksForAnAnswerOnEveryQuestion() throws Exception {
        // The expected toast text comes from the resources, so the test follows whichever
        // translation is in use.
        String escolha = RuntimeEnvironment.getApplication().getString(R.string.sEscolha);
        for (int n = 1; n <= 18; n++) {
            // The toasts are cleared each round so that getTextOfLatestToast cannot return the
            // previous question's toast.
            ShadowToast.reset();
            Activity q = open(question(n), 3);
            q.findViewById(R.id.bAvancar).performClick();
            // The full delay is waited out to show that nothing starts later either.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME_QUEST));

            assertEquals("Questao" + n, escolha, ShadowToast.getTextOfLatestToast());
            assertNull("Questao" + n, shadowOf(q).getNextStartedActivity());
            assertFalse("Questao" + n, q.isFinishing());
            // players builds up over the loop. Index n-1 is the player Questao n created, and it
            // must still be IDLE, never started.
            assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(n - 1)).getState());
        }
    }

    @Test
    public void aQuestionStoppedAndRestartedOpensMainActivity() throws Exception {
        for (int n = 1; n <= 18; n++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(question(n), score(3)).setup();
            // pause, stop and restart act out leaving the app and coming back, and each question
            // is expected to answer with the start screen.
            controller.pause().stop().restart();

            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("Questao" + n, MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void resultadoShowsTheScoreOnceTheInterstitialFails() {
        // The failure comes after setAdListener, which follows loadAd: a listener called at once
        // would be missed and leave the text empty.
        Activity r = open(Resultado.class, 12);
        // The stub reports the failure through the main looper, so the text is only set once idle
        // delivers it.
        shadowOf(Looper.getMainLooper()).idle();

        // The 12 in the text is the nota passed in.
        assertEquals("Você acertou 12 de 18 questões",
                ((TextView) r.findViewById(R.id.tvResultado)).getText().toString());
    }

    @Test
    public void aTouchOnEitherTextTakesTheTestAgain() {
        for (int id : new int[] {R.id.tvResultado, R.id.tvpq}) {
            Activity r = open(Resultado.class, 12);
            long now = SystemClock.uptimeMillis();
            // Only ACTION_DOWN is sent, so the screen is expected to react to the press alone,
            // with no click.
            r.findViewById(id).dispatchTouchEvent(
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

            Intent next = shadowOf(r).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Resultado finishes, so the new run does not sit on top of the old result.
            assertTrue(r.isFinishing());
        }
    }

    @Test
    public void aWholeRunEndsOnResultadoWithTheRightAnswersCounted() throws Exception {
        Intent next = advance(launch(), R.id.bIniciar);
        for (int n = 1; n <= 18; n++) {
            // Each step must name the next question, so the order comes from the screens
            // themselves and not from the test.
            assertEquals(question(n).getName(), next.getComponent().getClassName());
            // The intent the previous screen started is reused, so the score is carried just as
            // the app carries it.
            Activity q = Robolectric.buildActivity(question(n), next).setup().get();
            // Every third answer is wrong: 12 right of 18.
            RadioGroup alternatives = q.findViewById(R.id.rgAlternativa);
            ((RadioButton) (n % 3 == 0 ? alternatives.getChildAt(2) : q.findViewById(R.id.altCorreta)))
                    .setChecked(true);
            next = advance(q, R.id.bAvancar);
        }
        assertEquals(Resultado.class.getName(), next.getComponent().getClassName());
        Activity r = Robolectric.buildActivity(Resultado.class, next).setup().get();
        // This delivers the stub interstitial's posted failure, after which Resultado writes the
        // score.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Você acertou 12 de 18 questões",
                ((TextView) r.findViewById(R.id.tvResultado)).getText().toString());
    }

    /** Opens the manifest's launcher activity, as a user starts the app. */
    private static Activity launch() {
        // The intent is resolved from the manifest, so the test fails if the launcher activity
        // changes.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bravavia.examepsicotecnico");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Taps the control, waits out the question's delay and returns what it started. */
    private static Intent advance(Activity activity, int control) {
        activity.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIME_QUEST));
        // This is null when nothing started within TIME_QUEST, and callers then fail on
        // getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger's tap on the view: down and up, delivered as the touch system delivers them. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // View runs performClick through a runnable it posts on ACTION_UP, so the looper must be
        // idled for the click to happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent score(int nota) {
        // An intent that carries only the score, used to open a screen directly as if an earlier
        // screen had started it.
        return new Intent().putExtra("nota", nota);
    }

    private static Activity open(Class<? extends Activity> screen, int nota) {
        return Robolectric.buildActivity(screen, score(nota)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> question(int n) throws ClassNotFoundException {
        // The questions must be named Questao1 to Questao18 in this package; a missing number
        // throws ClassNotFoundException and fails the test.
        return (Class<? extends Activity>) Class.forName("com.bravavia.examepsicotecnico.Questao" + n);
    }

    private static void assertSound(int raw, MediaPlayer player) {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw);
        // The DataSource is rebuilt from the raw resource's descriptor, and with setUp's transform
        // two sounds differ only by their offsets.
        assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                shadowOf(player).getDataSource());
        // STARTED means the sound was actually played, not just prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    private static void assertColour(int colour, View text) {
        // The resolved colour int is compared with the colour the view shows in its current state.
        assertEquals(RuntimeEnvironment.getApplication().getColor(colour),
                ((TextView) text).getCurrentTextColor());
    }
}
