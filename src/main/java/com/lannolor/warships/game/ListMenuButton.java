/*
 * Pairs a list menu button's text label with its bitmap image.
 */
package com.lannolor.warships.game;

import android.graphics.Bitmap;

public class ListMenuButton {
    public String label;
    public Bitmap image;
    
    public ListMenuButton(String mLabel, Bitmap mImage){
        label = mLabel;
        image = mImage;
    }
}
