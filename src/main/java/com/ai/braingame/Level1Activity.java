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

/**
 * Level 1 board of 12 cells. All images are shown for 5 seconds, then hidden, and a countdown
 * starts. Turning every pair saves the elapsed time, stores Level2 as the current level and opens
 * Level2Activity.
 */
public class Level1Activity extends AppCompatActivity {
    public ImageView[] imageViews; // number of images is six = 12
    public Intent intent;
    public boolean needNewGame;
    public TextView textView;
    public Context context;
    public boolean firstTouch;
    public int firstTag;
    public boolean runCode; // this is value to allow run all codes inside handler
    public CountDownTimer countDownTimer ;
    public long elapsedTime; // this value to time spend for Level
    public boolean acceptTouchFromUser; // to allow user to click 2 images . this also to reject any touch from user when the code change images to hide images

    public int[] images;
    public int[] touchs; // -1 for a hidden image, 0 for a turned image; isPlayerWin looks for -1 to know the user not win

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level1);

        getSupportActionBar().hide(); // hide main titel
        /*full screen and keep the screen on for all time*/

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageViews = new ImageView[12];
        // This is the activity started 3 seconds after a win.
        intent = new Intent(this, Level2Activity.class);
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

        needNewGame = true;
        // touchs uses the same index as imageViews and images, which is tag - 1.
        touchs = new int[12];  // this array to save the state of each image after user clicks
        context = this;
        textView = (TextView) findViewById(R.id.textView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new board is dealt on every resume. onPause always calls finish, so an old board is
        // never shown again.
        newTurn();
    }

    /*
    * this function to set all value to make new game for Level
    * it is very important to note that the function not cancel the timer : countDownTimer.
    * we cancel the timer when the user wine
    * it is very important to make timer =null in the first to make if statement (in function on Pause)
    *    if(countDownTimer != null) work
    *
    * */
    public void newTurn(){
        // While true, the reveal handler, the timer callbacks and the mismatch handler of this
        // turn may act. onPause, onStop and a win set it false.
        runCode = true;
        countDownTimer = null;
        images = Functions.getImages(1);
        firstTouch = false;
        needNewGame = false;
        firstTag = -1;
        // Taps are refused during the 5-second preview.
        acceptTouchFromUser = false;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(images[i]);
            touchs[i] = -1;
        }
        textView.setText("focus to the images");
        // Runs after 5000 ms. It hides every cell, opens taps and only then creates the timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(runCode) {
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setImageResource(R.drawable.hideimage);
                    }
                    acceptTouchFromUser = true;
                    // The countdown length is the saved time for "level1", or 30000 ms if none is
                    // saved, and it ticks every 1000 ms.
                    final long levelTime = DataBase.GetLevelTime(context,"level1");
                    countDownTimer = new CountDownTimer(levelTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Time spent: the countdown length less what is left. A win saves it
                            // as the next countdown length.
                            elapsedTime = levelTime - millisUntilFinished;
                            textView.setText("Timer : " + millisUntilFinished / 1000);
                            // The tick sound plays during the last 5 seconds.
                            if (millisUntilFinished <= 5000) {
                                ShareData.soundEffect.PlayTicTicEffect();
                            }
                        }

                        public void onFinish() {
                            // Does nothing if the player already won or the activity was paused.
                            if(runCode) {
                                textView.setText("Timer : 00");
                                Toast.makeText(context, "You need To Improve Your Memory", Toast.LENGTH_SHORT).show();
                                acceptTouchFromUser = false;
                                needNewGame = true;
                                ShareData.soundEffect.PlayLossEffect();
                                // A fresh board is dealt 2 seconds after the loss message.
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

    // to know if the user wine or not
    public boolean isPlayerWin() {
        // Any -1 means a cell is still hidden.
        for (int i = 0; i < touchs.length; i++) {
            if (touchs[i] == -1)
                return false;
        }
        countDownTimer.cancel(); // cancel the time to prevent user to play with the time
        return true;
    }

    /*
    * this is the heart the function. the user clicks two images to get score
    * a click on a hidden image (touchs value -1) turns it and sets its touchs value to 0
    * if (firstTouch) to check if this is the second click of the pair
    * if(images[i] == images[firstTag -1]) to compare if the second value equal
    * if equal we see if the user wine or not, otherwise both images are hidden again
    *
    * */
    public void userAction(final View v) {
        // Tags are 1-based cell numbers from the layout, so tag - 1 indexes imageViews, images and
        // touchs.
        final int tag = Integer.valueOf(v.getTag().toString());
        if (acceptTouchFromUser) {
            // Taps on a cell that is already turned are ignored.
            if (touchs[tag - 1] == -1) {
                ShareData.soundEffect.PlayClickEffect();
                // Taps are blocked while this one is handled. Every branch below reopens them, the
                // mismatch branch only after 1 second and while the countdown runs.
                acceptTouchFromUser = false;
                touchs[tag - 1] = 0;
                imageViews[tag - 1].setImageResource(images[tag - 1]);
                if (firstTouch) {
                    firstTouch = false;
                    // images holds resource ids, so equal ids mean the two cells form a pair.
                    if (images[tag - 1] == images[firstTag - 1]) {
                        if (isPlayerWin()) {
                            DataBase.SaveLevelTime(context,"level1",elapsedTime);
                            DataBase.SaveCurrentLevel(context,"Level2");
                            Toast.makeText(this, "Your memory is excellent", Toast.LENGTH_SHORT).show();
                            countDownTimer.cancel(); // this code not necessary because we cancel also in the first to prevent user to play with time
                            runCode = false; // stop any processing in handler
                            ShareData.soundEffect.PlayWinEffect();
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
                        // This also runs after a win. Every cell is turned by then, so further
                        // taps have no effect.
                        acceptTouchFromUser = true;
                    } else {
                        ShareData.soundEffect.PlayErrorEffect();
                        // The wrong pair stays visible for 1 second before both cells are hidden
                        // and made tappable again, unless the countdown has ended.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (runCode) {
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
        // Clearing runCode first keeps a still-queued handler from hiding images or starting a
        // timer after leaving.
        runCode =false;
        finish();
        // The timer is null during the 5-second preview and after an earlier cancel here.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeats the onPause cleanup. onPause already nulled the timer, so the check skips a
        // second cancel.
        finish();
        runCode = false;
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer =null;
        }
    }
}
