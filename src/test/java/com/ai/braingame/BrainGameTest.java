/*
 * Robolectric tests that play the memory game as a player would, from the launcher intent through
 * the splash into the three level activities, using Start's helpers to open activities, run the
 * main looper clock and read cells and timer text by reflection. Each test saves a level as
 * current through DataBase, launches, and records the board during the 5 s preview, before idling
 * hides the cells. It then taps cells and advances time. Sounds are checked on the shadow of
 * SoundEffect's static SoundPool, which keeps its record across the activities of one test.
 */
package com.ai.braingame;

import static com.ai.braingame.Start.cells;
import static com.ai.braingame.Start.idle;
import static com.ai.braingame.Start.open;
import static com.ai.braingame.Start.shown;
import static com.ai.braingame.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.ImageView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game played as a player would: from the launcher, with taps through the layouts. */
@RunWith(RobolectricTestRunner.class)
public class BrainGameTest {
    /**
     * Level names saved as the current level; index n maps to DataBase time key "level" + (n + 1),
     * and (n + 1) % 3 wraps Level3 back to Level1.
     */
    private static final String[] LEVELS = {"Level1", "Level2", "Level3"};
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensTheSplashWhichOpensTheSavedLevel() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Nothing is saved yet in a fresh test, and the splash then opens Level1.
        assertTrue(Start.launch().get() instanceof Level1Activity);
        assertNotNull(ShareData.soundEffect);
        assertTrue(launch("Level2").get() instanceof Level2Activity);

        // The splash closes once it has opened the level, so back from the level leaves the game;
        // left before its 2.5 s are up, it opens nothing.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The splash's 2.5 s delay; getNextStartedActivity below also removes the intent it
        // returns, so the later null check sees only what the second splash starts.
        idle(2500);
        assertTrue(splash.get().isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Paused and stopped before its delay runs out, this splash starts no activity.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup().pause().stop();
        idle(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachLevelDealsPairsShowsThemForFiveSecondsThenHidesThemAndCountsDown() throws Exception {
        for (int n = 0; n < LEVELS.length; n++) {
            ActivityController<? extends Activity> level = launch(LEVELS[n]);
            ImageView[] cells = cells(level.get());
            // Expected cell counts for Level1, Level2 and Level3.
            assertEquals(new int[] {12, 16, 24}[n], cells.length);
            Map<Integer, Integer> counts = new HashMap<>();
            for (ImageView cell : cells) {
                assertTrue(Functions.arrayContainsValue(ShareData.images, shown(cell)));
                counts.merge(shown(cell), 1, Integer::sum);
            }
            // With no image shown once and cells / 2 distinct images, every image appears exactly
            // twice: for 12 cells, 6 images each shown at least twice already add up to 12.
            assertEquals(cells.length / 2, counts.size());
            assertFalse(counts.containsValue(1));
            assertEquals("focus to the images", text(level.get()));
            cells[0].performClick();
            // A tap during the preview plays no click.
            assertFalse(sounds().wasResourcePlayed(R.raw.click));

            idle(5000);
            for (ImageView cell : cells) {
                assertEquals(R.drawable.hideimage, shown(cell));
            }
            assertEquals("Timer : 30", text(level.get()));
            cells[0].performClick();
            assertTrue(sounds().wasResourcePlayed(R.raw.click));
            // Pausing finishes the level, so none of its queued callbacks act during the next
            // level's run.
            level.pause();
        }
    }

    @Test
    public void tapsTurnCellsKeepPairsIgnoreTurnedCellsAndHideMismatchesASecondLater() throws Exception {
        for (String name : LEVELS) {
            ActivityController<? extends Activity> level = launch(name);
            ImageView[] cells = cells(level.get());
            // Taken before the preview ends, while every image is still visible.
            int[] board = board(cells);
            int pair = partner(board, 0);
            // A third cell that is neither 0 nor its partner: pair 1 gives first 2, any other pair
            // gives first 1.
            int first = pair == 1 ? 2 : 1;
            // Comes after first, is not pair, and shows a different image, so tapping first then
            // second is a mismatch that touches neither kept cell.
            int second = mismatch(board, first, pair);
            idle(5000);

            cells[0].performClick();
            assertTrue(sounds().wasResourcePlayed(R.raw.click));
            assertEquals(board[0], shown(cells[0]));
            // Cleared so that the silent second tap on an already turned cell can be checked.
            sounds().clearPlayed();
            cells[0].performClick();
            assertFalse(sounds().wasResourcePlayed(R.raw.click));
            cells[pair].performClick();
            assertTrue(sounds().wasResourcePlayed(R.raw.acierto));

            cells[first].performClick();
            cells[second].performClick();
            assertTrue(sounds().wasResourcePlayed(R.raw.error));
            assertEquals(board[second], shown(cells[second]));
            // One second after the mismatch both cells are hidden again, while the matched pair
            // stays turned.
            idle(1000);
            assertEquals(R.drawable.hideimage, shown(cells[first]));
            assertEquals(R.drawable.hideimage, shown(cells[second]));
            assertEquals(board[0], shown(cells[0]));
            assertEquals(board[pair], shown(cells[pair]));
            level.pause();
        }
    }

    @Test
    public void winsSaveTheTimeSpentAndGoRoundTheLevelsAndTheSplashReopensTheSavedOne() throws Exception {
        ActivityController<? extends Activity> controller = Start.launch();
        for (int n = 0; n < LEVELS.length; n++) {
            Activity level = controller.get();
            win(level, 4000);
            // Each win is made 4000 ms into the countdown, and that time is saved under the
            // lowercase key.
            assertEquals(4000L, (long) DataBase.GetLevelTime(context, "level" + (n + 1)));
            // After Level3 the saved level wraps back to Level1.
            String next = LEVELS[(n + 1) % LEVELS.length];
            assertEquals(next, DataBase.GetCurrentLevel(context));
            assertEquals("Your memory is excellent", ShadowToast.getTextOfLatestToast());
            // The count grows by one on each win, because the played sounds are not cleared
            // between levels.
            assertEquals(n + 1, sounds().getResourcePlaybacks(R.raw.ovacion_16).size());
            String timer = text(level);
            // The next level starts exactly 3000 ms after the win, not at 2999.
            idle(2999);
            assertNull(shadowOf(level).peekNextStartedActivity());
            idle(1);
            // The timer text stays as it was after the win, so the countdown has stopped.
            assertEquals(timer, text(level));
            assertTrue(level.isFinishing());
            Intent started = shadowOf(level).getNextStartedActivity();
            assertEquals("com.ai.braingame." + next + "Activity", started.getComponent().getClassName());
            controller = open(started);
        }
        controller.pause();

        // A new start opens the saved level, which counts down from its saved time. Winning it after
        // one second saves one second.
        Activity level = Start.launch().get();
        assertTrue(level instanceof Level1Activity);
        win(level, 1000);
        assertEquals("Timer : 3", text(level));
        assertEquals(1000L, (long) DataBase.GetLevelTime(context, "level1"));
    }

    @Test
    public void theEndOfTheCountdownLosesAndDealsANewBoardWhoseCountdownTicksToo() throws Exception {
        for (String name : LEVELS) {
            ActivityController<? extends Activity> level = launch(name);
            // 24 s into the 30 s countdown, tic_tac has not played yet; by its end 6 s later, it
            // has.
            idle(5000 + 24000);
            assertFalse(sounds().wasResourcePlayed(R.raw.tic_tac));
            idle(6000);
            assertTrue(sounds().wasResourcePlayed(R.raw.tic_tac));
            assertEquals("Timer : 00", text(level.get()));
            assertEquals("You need To Improve Your Memory", ShadowToast.getTextOfLatestToast());
            assertTrue(sounds().wasResourcePlayed(R.raw.perder));
            sounds().clearPlayed();
            // Taps after a loss are ignored.
            cells(level.get())[0].performClick();
            assertFalse(sounds().wasResourcePlayed(R.raw.click));

            // Two seconds after the loss a new board is dealt and shown in its preview.
            idle(2000);
            assertEquals("focus to the images", text(level.get()));
            assertNotEquals(R.drawable.hideimage, shown(cells(level.get())[0]));
            idle(5000 + 30000);
            assertTrue(sounds().wasResourcePlayed(R.raw.tic_tac));
            level.pause();
        }
    }

    @Test
    public void pausingFinishesTheLevelAndNothingQueuedForItActsAfterwards() throws Exception {
        for (String name : LEVELS) {
            // Paused in the preview: the cells are never hidden and no countdown starts.
            ActivityController<? extends Activity> level = launch(name);
            int[] board = board(cells(level.get()));
            level.pause();
            assertTrue(level.get().isFinishing());
            idle(5000 + 30000);
            assertEquals(board[0], shown(cells(level.get())[0]));
            assertEquals("focus to the images", text(level.get()));

            // Paused while a mismatch is on show: it stays, and the countdown stops.
            level = Start.launch();
            ImageView[] cells = cells(level.get());
            board = board(cells);
            // Skip 0 has no effect here, since the search starts at cell 1.
            int second = mismatch(board, 0, 0);
            // One second into the countdown, which is why the timer later reads 29.
            idle(5000 + 1000);
            cells[0].performClick();
            cells[second].performClick();
            level.pause();
            // The hide delay and the rest of the countdown both pass, and nothing changes.
            idle(30000 + 2000);
            assertEquals(board[second], shown(cells[second]));
            assertEquals("Timer : 29", text(level.get()));

            // Paused just after a loss: no new board is dealt.
            level = Start.launch();
            idle(5000 + 30000);
            level.pause();
            // Covers the 2 s before a new deal and a 5 s preview; the timer still shows 00, so
            // nothing was dealt.
            idle(2000 + 5000);
            assertEquals("Timer : 00", text(level.get()));
        }
    }

    /** Saves the level as the current one and starts the game, which opens it. */
    private ActivityController<? extends Activity> launch(String level) throws Exception {
        DataBase.SaveCurrentLevel(context, level);
        return Start.launch();
    }

    /** Plays a level: looks at the preview, waits spentMillis after it, then turns every pair. */
    private static void win(Activity level, long spentMillis) {
        ImageView[] cells = cells(level);
        int[] board = board(cells);
        // For each cell still hidden, it taps that cell and its partner; cells already turned as a
        // partner are skipped by the check.
        idle(5000 + spentMillis);
        for (int i = 0; i < cells.length; i++) {
            if (shown(cells[i]) == R.drawable.hideimage) {
                cells[i].performClick();
                cells[partner(board, i)].performClick();
            }
        }
    }

    /** What each cell shows during the preview. */
    private static int[] board(ImageView[] cells) {
        int[] board = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            board[i] = shown(cells[i]);
        }
        return board;
    }

    private static int partner(int[] board, int cell) {
        // Assumes the image has a partner; without one, the search runs past the array's end and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; ; i++) {
            if (i != cell && board[i] == board[cell]) {
                return i;
            }
        }
    }

    /** A cell after the given one, other than skip, that shows another image. */
    private static int mismatch(int[] board, int cell, int skip) {
        // Also assumes such a cell exists before the end of the array.
        for (int i = cell + 1; ; i++) {
            if (i != skip && board[i] != board[cell]) {
                return i;
            }
        }
    }

    private static ShadowSoundPool sounds() {
        // Reads SoundEffect's private static soundPool by reflection, so sounds played by any
        // level in the test are seen here.
        return shadowOf(ReflectionHelpers.<SoundPool>getStaticField(SoundEffect.class, "soundPool"));
    }
}
