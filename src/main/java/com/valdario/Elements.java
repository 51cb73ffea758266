package com.valdario;

import android.graphics.Bitmap;

/**
 * One drop of the lock screen. The setters give its movement, fading, scaling and turning; the
 * activity's update moves it once per 20 ms frame, and drawAll draws it.
 */
public class Elements {
    /**
     * The frame time of the draw loop, in milliseconds; every step below is per frame.
     */
    static final int FRAME_MILLIS = 20;

    public Bitmap b;
    public float x, y, startX, startY;
    public float scale = 1, startScale = 1;
    public float rotacija, startRotacija;
    public int alfa = 255, startAlfa = 255;
    public boolean bioNaEkranu, startBioNaEkranu;

    public boolean kretanje;
    public int ugao;
    public int brzina;
    public boolean randomNastavak;

    public boolean rotacijaF;
    public boolean smerRotacijePozitivan;
    public float brzinaRotacije;

    public boolean scaleF;
    public boolean scaleTag;
    public int scaleType;
    public float brzinaScale;

    public boolean alfaF;
    public boolean alfaTag;
    public int alfaType;
    public int brzinaAlfa;

    /**
     * A timed element stands still and jumps to a random place every brzinaVremenskePromene ms.
     */
    public boolean vremenskaPromena;
    public int vremenskiPeriod;
    public int brzinaVremenskePromene;

    public Elements(Bitmap b) {
        this.b = b;
    }

    /**
     * Whether the element reappears at a random place rather than at its start.
     */
    public void randomNastavak(boolean random) {
        randomNastavak = random;
    }

    /**
     * Moves speed px per frame at angleDeg (0 is right, 90 is down) from (startX, startY).
     */
    public void kretanje(boolean moves, int angleDeg, int speed, int startX, int startY, boolean startOnScreen) {
        kretanje = moves;
        ugao = angleDeg;
        brzina = speed;
        this.startX = x = startX;
        this.startY = y = startY;
        startBioNaEkranu = bioNaEkranu = startOnScreen;
    }

    /**
     * Fades from startAlfa to 0 over periodMs; type 1 only fades out, type 2 only in, others both.
     */
    public void alfa(boolean fades, int periodMs, int startAlfa, int type) {
        alfaF = fades;
        this.startAlfa = alfa = startAlfa;
        alfaType = type;
        brzinaAlfa = Math.max(1, startAlfa * FRAME_MILLIS / periodMs);
    }

    /**
     * Scales between 1 and 0 over periodMs; type 1 only shrinks, type 2 only grows, others both.
     */
    public void scale(boolean scales, int periodMs, float startScale, int type) {
        scaleF = scales;
        this.startScale = scale = startScale;
        scaleType = type;
        brzinaScale = (float) FRAME_MILLIS / periodMs;
    }

    /**
     * Turns a full circle every periodMs, clockwise when positive.
     */
    public void rotacija(boolean turns, int periodMs, float startRotation, boolean positive) {
        rotacijaF = turns;
        startRotacija = rotacija = startRotation;
        smerRotacijePozitivan = positive;
        brzinaRotacije = 360f * FRAME_MILLIS / periodMs;
    }
}
