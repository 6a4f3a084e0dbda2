// Replacement for the superhelperx library (not served): crop settings for AppV4PictureActivity.
package com.yh.superhelperx.entity;

/** Whether to crop, the aspect ratio of the crop and the output size in pixels (0 = keep). */
public class AppCrop {
    private boolean crop;
    private int aspectX, aspectY, outputX, outputY;

    public AppCrop setCrop(boolean crop) { this.crop = crop; return this; }

    public AppCrop setAspectX(int aspectX) { this.aspectX = aspectX; return this; }

    public AppCrop setAspectY(int aspectY) { this.aspectY = aspectY; return this; }

    public AppCrop setOutputX(int outputX) { this.outputX = outputX; return this; }

    public AppCrop setOutputY(int outputY) { this.outputY = outputY; return this; }

    public boolean isCrop() { return crop; }

    public int getAspectX() { return aspectX; }

    public int getAspectY() { return aspectY; }

    public int getOutputX() { return outputX; }

    public int getOutputY() { return outputY; }
}
