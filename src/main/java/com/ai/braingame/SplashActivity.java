/*
 * Shows a full-screen frame animation, then opens the level activity that matches the level name
 * stored through DataBase. onCreate gets the animation from the image view's background. onResume
 * starts it and schedules a 2500 ms launch task. onStop cancels that task, so a splash that leaves
 * the screen early never opens a level.
 */
package com.ai.braingame;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity {

    public AnimationDrawable animationDrawable;
    public boolean fla;
    public Context context;
    public Intent intent;
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//hace la pantalla completa

        ImageView imageAnimation = (ImageView) findViewById(R.id.animationImageView);
        // The cast needs the view's background to be an animation-list drawable.
        animationDrawable = (AnimationDrawable) imageAnimation.getBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation is started here rather than in onCreate, once the view is attached to a
        // visible window.
        animationDrawable.start();
        context = this;
        // Runs 2500 ms after a resume on the main thread unless the splash stops first. It creates a
        // fresh SoundEffect, launches the saved level and closes the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored name must equal "Level1", "Level2" or "Level3" exactly to choose the
                // matching activity.
                switch (DataBase.GetCurrentLevel(context)){
                    case "Level1":
                        intent = new Intent(context, Level1Activity.class);
                        break;
                    case "Level2":
                        intent = new Intent(context, Level2Activity.class);
                        break;
                    case "Level3":
                        intent = new Intent(context, Level3Activity.class);
                        break;
                }
                ShareData.soundEffect = new SoundEffect(context);
                startActivity(intent);
                finish();
            }
        }, 2500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending task. onResume posts a new one, so coming back to the
        // splash restarts the full 2500 ms wait.
        handler.removeCallbacksAndMessages(null);
    }
}
