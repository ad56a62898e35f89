/*
 * Keeps game progress in the private SharedPreferences file "BrainGameDB": one countdown length in
 * milliseconds per level key such as "level1", and the level to play next under "currentLevel".
 * Each method reopens the file into the static ShareData.sharedPreferences field and then reads or
 * writes one key, so callers only pass a Context.
 */
package com.ai.braingame;

import android.content.Context;
import android.content.SharedPreferences;

public class DataBase {


    /**
     * The level activities pass the elapsed time of a win here, and GetLevelTime returns it as
     * that level's next countdown length.
     */
    public static void SaveLevelTime(Context context, String Level, Long Time) {
        ShareData.sharedPreferences=null;
        ShareData.sharedPreferences = context.getSharedPreferences("BrainGameDB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ShareData.sharedPreferences.edit();
        editor.putLong(Level, Time);
        editor.apply();
        editor.commit();
    }




    public static Long GetLevelTime(Context context,String Level) {
        ShareData.sharedPreferences=null;
        ShareData.sharedPreferences = context.getSharedPreferences("BrainGameDB", Context.MODE_PRIVATE);
        /*Note That the default value is 30 second 30000*/
        return ShareData.sharedPreferences.getLong(Level,30000);
    }



    public static String GetCurrentLevel(Context context) {
        ShareData.sharedPreferences=null;
        ShareData.sharedPreferences = context.getSharedPreferences("BrainGameDB", Context.MODE_PRIVATE);
        /*Note That the default value is Level1*/
        return ShareData.sharedPreferences.getString("currentLevel","Level1");
    }




    /**
     * Stores the level name to resume with; GetCurrentLevel falls back to "Level1" when nothing is
     * stored.
     */
    public static void SaveCurrentLevel(Context context, String Level) {
        ShareData.sharedPreferences=null;
        ShareData.sharedPreferences = context.getSharedPreferences("BrainGameDB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ShareData.sharedPreferences.edit();
        editor.putString("currentLevel", Level);
        editor.apply();
        editor.commit();
    }




}
