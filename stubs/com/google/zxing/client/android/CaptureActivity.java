/*
 * Stand-in for ZXing Barcode Scanner's CaptureActivity, which no package registry serves
 * (com.google.zxing:core is only the coder). While resumed it holds the camera, decodes each
 * preview frame with zxing core and hands a QR code it finds to handleDecode.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity
{
    private Camera camera;

    @Override
    protected void onResume()
    {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this::decode);
        camera.startPreview();
    }

    @Override
    protected void onPause()
    {
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        super.onPause();
    }

    private void decode(byte[] frame, Camera camera)
    {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            handleDecode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))), null, 1f);
        } catch (ReaderException e) {
            // no QR code in this frame: wait for the next one
        }
    }

    /**
     * This empty body ignores the result, unlike ZXing's, which displays the decoded result.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor)
    {
    }
}
