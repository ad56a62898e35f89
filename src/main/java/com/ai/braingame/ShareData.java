/*
 * Static state shared between activities: a preferences handle, the current sound player and a
 * fixed list of drawable resource ids.
 */
package com.ai.braingame;

import android.content.SharedPreferences;

public class ShareData {
    /**
     * Stays null until some caller assigns it, because ShareData never initializes it.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * The splash screen's delayed task replaces this with a new SoundEffect each time it runs;
     * since SoundEffect keeps its pool in static fields, building the new one releases the old
     * pool.
     */
    public static SoundEffect soundEffect;

    /**
     * There are 42 entries, listed in alphabetical order of resource name, so valid indices are 0
     * to 41; the array is public and can be changed by any caller.
     */
    public static int[] images = {
            R.drawable.aguacate,
            R.drawable.ajo,
            R.drawable.ardilla,
            R.drawable.barco,
            R.drawable.bellota,
            R.drawable.bombon,
            R.drawable.calabaza,
            R.drawable.camel,
            R.drawable.campana,
            R.drawable.caracol,
            R.drawable.cerezas,
            R.drawable.chocolate_cake,
            R.drawable.ciruela,
            R.drawable.coche,
            R.drawable.coco,
            R.drawable.cono,
            R.drawable.copa,
            R.drawable.cubo,
            R.drawable.delfin,
            R.drawable.galleta,
            R.drawable.hamburguesa,
            R.drawable.hoja_otono,
            R.drawable.iman,
            R.drawable.lion,
            R.drawable.margarita,
            R.drawable.naranja,
            R.drawable.paraguas,
            R.drawable.pelota_baloncesto,
            R.drawable.perfume,
            R.drawable.pimiento,
            R.drawable.pinguino,
            R.drawable.platano,
            R.drawable.queso,
            R.drawable.rosa,
            R.drawable.silla,
            R.drawable.telefono,
            R.drawable.trebol,
            R.drawable.uvas,
            R.drawable.vaca,
            R.drawable.ventilador,
            R.drawable.zanahoria,
            R.drawable.zapatos};
}
