/*
 * Runs the second memory round: 16 cells holding 8 pairs of images from Functions.getImages(2).
 * Each onResume calls newTurn, which shows every image for 5 seconds, then hides them and starts a
 * countdown whose length DataBase holds under "level2". Taps reach userAction, which turns cells
 * two at a time; a full board saves the elapsed time and "Level3" as the current level, then opens
 * Level3Activity after 3 seconds, while an expired countdown starts a new turn after 2 seconds.
 * The runCode flag makes pending delayed callbacks do nothing after a win or once the activity is
 * paused or stopped.
 */
package com.ai.braingame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Level2Activity extends AppCompatActivity {
    /**
     * userAction reaches a cell as tag - 1, so a view's tag must be its index plus one, e.g. tag 1
     * for index 0.
     */
    public ImageView[] imageViews; // number of images is eight = 16
    /**
     * Started after a win; opens the third level.
     */
    public Intent intent;
    /**
     * Set when the countdown runs out; a mismatch callback still pending then keeps taps blocked.
     */
    public boolean needNewGame;
    public TextView textView;
    public Context context;
    /**
     * True after the first cell of a pair is turned and before the second one is tapped.
     */
    public boolean firstTouch;
    /**
     * 1-based tag of the first cell of the current pair, or -1 at the start of a turn.
     */
    public int firstTag;
    public boolean runCode; // this is value to allow run all codes inside handler
    public CountDownTimer countDownTimer ;
    public long elapsedTime; // this value to time spend for Level
    public boolean acceptTouchFromUser; // to allow user to click 2 images . this also to reject any touch from user when the code change images to hide images

    /**
     * Drawable resource ids per cell, index-aligned with imageViews; two cells match when their
     * ids are equal.
     */
    public int[] images;
    public int[] touchs; // -1 for a hidden image, 0 for a turned image; isPlayerWin looks for -1 to know the user not win

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level2);

        getSupportActionBar().hide(); // hide main titel
        /*full screen and keep the screen on for all time*/

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageViews = new ImageView[16];
        intent = new Intent(this, Level3Activity.class);
        imageViews[0] = (ImageView) findViewById(R.id.i1);
        imageViews[1] = (ImageView) findViewById(R.id.i2);
        imageViews[2] = (ImageView) findViewById(R.id.i3);
        imageViews[3] = (ImageView) findViewById(R.id.i4);
        imageViews[4] = (ImageView) findViewById(R.id.i5);
        imageViews[5] = (ImageView) findViewById(R.id.i6);
        imageViews[6] = (ImageView) findViewById(R.id.i7);
        imageViews[7] = (ImageView) findViewById(R.id.i8);
        imageViews[8] = (ImageView) findViewById(R.id.i9);
        imageViews[9] = (ImageView) findViewById(R.id.i10);
        imageViews[10] = (ImageView) findViewById(R.id.i11);
        imageViews[11] = (ImageView) findViewById(R.id.i12);
        imageViews[12] = (ImageView) findViewById(R.id.i13);
        imageViews[13] = (ImageView) findViewById(R.id.i14);
        imageViews[14] = (ImageView) findViewById(R.id.i15);
        imageViews[15] = (ImageView) findViewById(R.id.i16);

        needNewGame = true;
        touchs = new int[16];
        context = this;
        textView = (TextView) findViewById(R.id.textView2);
    }

    @Override
    public void onResume() {
        super.onResume();
        newTurn();
    }

    /**
     * Resets the board for a round. Clearing countDownTimer first means a pause during the
     * 5-second preview finds it null and skips the cancel.
     */
    public void newTurn(){
        runCode = true;
        countDownTimer = null;
        images = Functions.getImages(2);
        firstTouch = false;
        needNewGame = false;
        firstTag = -1;
        acceptTouchFromUser = false;
        // Every cell shows its face and is marked hidden (-1) in touchs, even though the player
        // sees it during the preview.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(images[i]);
            touchs[i] = -1;
        }
        textView.setText("focus to the images");
        // Preview phase: taps stay blocked for 5 seconds, then the faces are hidden and timing
        // starts, unless runCode was cleared meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(runCode) {
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setImageResource(R.drawable.hideimage);
                    }
                    acceptTouchFromUser = true;
                    // Countdown length in ms: 30000 until a win has been saved, afterwards the
                    // time of the last win.
                    final long levelTime = DataBase.GetLevelTime(context,"level2");
                    countDownTimer = new CountDownTimer(levelTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Time spent: the countdown length less what is left. A win saves it
                            // as the next countdown length.
                            elapsedTime = levelTime - millisUntilFinished;
                            // Whole seconds left, truncated: 29999 ms shows as 29.
                            textView.setText("Timer : " + millisUntilFinished / 1000);
                            // Plays a tick sound on each tick from 5 seconds left onward.
                            if (millisUntilFinished <= 5000) {
                                ShareData.soundEffect.PlayTicTicEffect();
                            }
                        }

                        public void onFinish() {
                            if(runCode) {
                                textView.setText("Timer : 00");
                                Toast.makeText(context, "You need To Improve Your Memory", Toast.LENGTH_SHORT).show();
                                acceptTouchFromUser = false;
                                needNewGame = true;
                                ShareData.soundEffect.PlayLossEffect();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skipped once the activity is paused.
                                        if (runCode) {
                                            newTurn();
                                        }
                                    }
                                }, 2000);
                            }

                        }

                    };
                    countDownTimer.start();
                }
            }
        }, 5000);
    }

    /**
     * Reports a win once no cell is hidden; cancelling the countdown here stops onTick from
     * changing elapsedTime before the caller saves it.
     */
    public boolean isPlayerWin() {
        for (int i = 0; i < touchs.length; i++) {
            if (touchs[i] == -1)
                return false;
        }
        countDownTimer.cancel(); // cancel the time to prevent user to play with the time
        return true;
    }

    public void userAction(final View v) {
        // The tag is parsed as a 1-based cell number; a tag that is not an integer throws
        // NumberFormatException.
        final int tag = Integer.valueOf(v.getTag().toString());
        if (acceptTouchFromUser) {
            // Taps on a cell already turned, or while input is blocked, are ignored.
            if (touchs[tag - 1] == -1) {
                ShareData.soundEffect.PlayClickEffect();
                acceptTouchFromUser = false;
                touchs[tag - 1] = 0;
                imageViews[tag - 1].setImageResource(images[tag - 1]);
                if (firstTouch) {
                    firstTouch = false;
                    // Cells match when they hold the same resource id; a matched pair stays at 0
                    // in touchs for the rest of the round.
                    if (images[tag - 1] == images[firstTag - 1]) {
                        if (isPlayerWin()) {
                            // Example: with 30000 stored and a win at the tick showing 18000 left,
                            // elapsedTime is 30000 - 18000 = 12000, so the next play of this level
                            // gets 12 seconds.
                            DataBase.SaveLevelTime(context,"level2",elapsedTime);
                            DataBase.SaveCurrentLevel(context,"Level3");
                            Toast.makeText(this, "Your memory is excellent", Toast.LENGTH_SHORT).show();
                            countDownTimer.cancel(); // this code not necessary because we cancel also in the first to prevent user to play with time
                            runCode = false; // stop any processing in handler
                            ShareData.soundEffect.PlayWinEffect();
                            // Leaves 3 seconds for the win sound and toast before Level3Activity
                            // replaces this screen; this callback does not read runCode.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    context.startActivity(intent);
                                    finish();
                                }
                            }, 3000);


                        } else {
                            ShareData.soundEffect.PlayMatchEffect();
                        }
                        // After a win every cell is 0 in touchs, so these reopened taps are still
                        // ignored by the check above.
                        acceptTouchFromUser = true;
                    } else {
                        ShareData.soundEffect.PlayErrorEffect();
                        // The mismatched cells are shown for 1 second, then hidden and made
                        // tappable again, unless the countdown has ended.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (runCode) {
                                    // If the countdown ended during the 1-second wait, needNewGame
                                    // is true and taps stay blocked until newTurn.
                                    acceptTouchFromUser = !needNewGame;
                                    imageViews[tag - 1].setImageResource(R.drawable.hideimage);
                                    imageViews[firstTag - 1].setImageResource(R.drawable.hideimage);
                                    touchs[tag - 1] = -1;
                                    touchs[firstTag - 1] = -1;

                                }
                            }
                        }, 1000);
                    }
                } else {
                    // First cell of a pair: remembered in firstTag, and taps are reopened for the
                    // second cell.
                    acceptTouchFromUser = true;
                    firstTouch = true;
                    firstTag = tag;
                }

            }
        }


    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared before anything else so any pending preview, mismatch or new-turn callback does
        // nothing.
        runCode =false;
        // The activity is finished whenever it leaves the foreground, so an interrupted round is
        // not resumed.
        finish();
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same cleanup as onPause; the null check turns the second cancel into a no-op.
        finish();
        runCode = false;
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }
}
