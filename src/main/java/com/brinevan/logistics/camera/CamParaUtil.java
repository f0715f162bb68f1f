/*
 * Opens the default camera and picks a 16:9 size from a list; both helpers return null instead of
 * throwing when the camera cannot be opened or no size fits.
 */
package com.brinevan.logistics.camera;

import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public class CamParaUtil {

    public static Camera openCamera(){
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            c = null;
        }
        return c;
    }

    public static Camera.Size getBestSize(List<Camera.Size> sizeList)
    {
        Camera.Size size=null;

        // widest size with a 16:9 aspect ratio
        for(Camera.Size curSize: sizeList)
        {
            // Float equality must be exact: 1920x1080 gives 1.7777778, equal to 16f/9, while
            // 854x480 gives 1.7791667 and is skipped.
            if(((float)curSize.width/curSize.height)==(16f/9)&&(size==null||(curSize.width>size.width)))
                size=curSize;
        }

        return size;
    }
}
