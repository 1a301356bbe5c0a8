/*
 * Maps buffer numbers to colors, and turns sound measurements into colors. A static table keeps
 * one color per buffer number: put(Integer) picks a random color no other entry uses, and put(int,
 * Color) stores a given color only if the number has none yet. The getColor methods map a feature
 * value or a note's pitch onto hue and saturation at a fixed brightness of 0.5, and derive
 * transparency from amplitude.
 */
package com.misatec.lolc.gui.client.visualization.util;

import com.misatec.lolc.notation.util.NoteInfo;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class VariableColor {

    private static final float MIN_SPEC_CENT_VAL = 000.f;
    private static final float MAX_SPEC_CENT_VAL = 4000.f;
    private static final float MAX_NOTE_VAL = 11.f;
    private static final float MIN_NOTE_VAL = 0.f;
    private static final float MAX_NOTE_NUM = 127.f;
    private static final float MIN_NOTE_NUM = 0.f;
    private static final float MIN_COLOR_VAL = 0.f;
    private static final float MAX_COLOR_VAL = 1.f;
    /**
     * Shared by all callers and returned as-is by getColorTable, so changes made through that
     * reference affect later lookups.
     */
    private static Hashtable<Integer, Color> colorCode = new Hashtable<Integer, Color>(2000, .75f);
    private static Random rand = new Random();
    
    public static Color put(Integer bufnum)
    {
        // Each channel is drawn from 0 to 254, since nextInt's bound is exclusive.
        Color color = new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
        boolean checkOverlap = false;
        for (Enumeration<Color> e = colorCode.elements(); e.hasMoreElements();) 
        {
            if (e.nextElement().getRGB() == color.getRGB())
            {
                checkOverlap = true;
                break;
            }
        }
        
        if (checkOverlap)
        {
            // On a clash the method calls itself with a fresh random color until it finds an
            // unused one; that inner call stores the entry.
            color = put(bufnum);
        } 
        else {
            colorCode.put(bufnum, color);
        }
        
        return color;
    }
    
    public static Color get(Integer bufnum)
    {
       return colorCode.get(bufnum);
    }
    
    public static boolean contains(Integer bufnum)
    {
        if (colorCode.containsKey(bufnum))
        {
            return true;
        }
        return false;
    }
    
    public static Color getColor(float amplitude, float var)
    {
    	Color c = Color.getHSBColor(getH(var), getS(var), 0.5f);
    	int alphaValue = getAlphaValue(amplitude);
    	Color newColorWithAlpha = new Color(
    			c.getRed(), c.getGreen(), c.getBlue(), alphaValue);
    	
        return newColorWithAlpha;
    }
    
	/**
	 * Uses amplitude directly as saturation and returns an opaque color, unlike getColor.
	 */
	public static Color getColorForServer(float amplitude, float var)
	{
        Color c = Color.getHSBColor(getH(var), amplitude, 0.5f);
        return c;
	}
    
    /**
     * Alpha is 214 at amplitude 0.6, rising 100 per unit above that and falling 350 per unit
     * below, truncated to int: 1.0 gives 254 and 0.3 gives 109. Only amplitudes from about 0 to
     * 1.01 keep it within Color's 0 to 255 range.
     */
    private static int getAlphaValue(double amplitude)
    {
		int alphaValue = 214;
		if (amplitude > .6){
		    alphaValue += (amplitude - .6) * 100;
		} else {
		    alphaValue -= (.6 - amplitude) * 350;
		}
		return alphaValue;
    }
    
    public static Color getColor(NoteInfo info)
    {

        // calculate note first: the pitch class, so 59 and 71 both give 11
        float noteVal = Math.floorMod((int) info.getPitch() - 60, 12);
        // Example: pitch 64 gives pitch class 4, so hue 4/11 ≈ 0.36, and saturation 64/127 ≈ 0.50.
        float mappedNoteVal = mapValueToColor(noteVal, MIN_NOTE_VAL, MAX_NOTE_VAL);

        // calculate pitch
        float pitchVal = mapValueToColor((float) info.getPitch(), MIN_NOTE_NUM, MAX_NOTE_NUM);

        Color c = Color.getHSBColor(mappedNoteVal, pitchVal, .5f);
        int alphaValue = getAlphaValue(info.getAmplitude());
        Color newColorWithAlpha = new Color(c.getRed(), c.getGreen(), c.getBlue(), alphaValue);
        return newColorWithAlpha;
    }

    /**
     * Linear map of 0 to 4000 onto 0 to 1, capped at 1 but not floored: 2000 gives 0.5 and 6000
     * gives 1.
     */
    private static float getH(float val) 
    {
        float specCentroid = mapValueToColor(val, MIN_SPEC_CENT_VAL, MAX_SPEC_CENT_VAL);
        float hVal = specCentroid > MAX_COLOR_VAL ? MAX_COLOR_VAL : specCentroid;
        return hVal;
    }
    
    private static float getS(float val) 
    {
        float strongestFreq = mapValueToColor(val, MIN_SPEC_CENT_VAL, MAX_SPEC_CENT_VAL);
        float sVal = strongestFreq > MAX_COLOR_VAL ? MAX_COLOR_VAL : strongestFreq;
        return sVal;
    }
    
    private static float mapValueToColor(float origValue, float minVal, float maxVal) 
    {
        float mappedValue = ((origValue - minVal) * (MAX_COLOR_VAL - MIN_COLOR_VAL) / (maxVal - minVal) + MIN_COLOR_VAL);
        return mappedValue;
    }
    
    public static Hashtable<Integer, Color> getColorTable()
    {
        return colorCode;
    }

    public static void put(int i, Color streamColor) {
        if (!colorCode.containsKey(i))
        {
            colorCode.put(i, streamColor);
        }
    }
}
