/*
 * Hosts a Qt application in an Android activity, with Java helpers the native side can call. The
 * Back key and onBackPressed both go to the native backRequested instead of the default handling.
 * startQRCodeActivity opens the scanner and passes the native side's long value to it as an intent
 * extra. getQrCodeImage renders text as a QR code in a pixel array, and clearNotifications removes
 * the app's posted notifications.
 */
package com.dranora.arworkbook;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.qtproject.qt5.android.bindings.QtActivity;

public class ARWorkbook extends QtActivity
{
    /**
     * Implemented in native code, so the native side decides what Back does.
     */
    public native void backRequested();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Back is consumed here and the method returns true; every other key goes to QtActivity's
        // own handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
    @Override
    public void onBackPressed() {
        backRequested();
    }
    public void startQRCodeActivity(long pQRCodeReader)
    {
        Intent intent = new Intent(this, QRCodeActivity.class);
        Bundle b=new Bundle();
        // This key must match the one QRCodeActivity reads, which falls back to 0 if it is
        // missing.
        b.putLong("pQRCodeReader",pQRCodeReader);
        intent.putExtras(b);
        startActivity(intent);
    }
    /**
     * Returns row-major ARGB pixels, width times height, or null if encoding throws.
     */
    public int[] getQrCodeImage(String data, int imageSize) {
        int[] imagePixels;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Hashtable<EncodeHintType, Object> hint = new Hashtable<EncodeHintType, Object>(2);
            hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Create the BitMatrix for the qr-code that encodes the given String
            BitMatrix matrixQrCode = writer.encode(data, BarcodeFormat.QR_CODE, imageSize, imageSize, hint);
            // The size is read back from the matrix because ZXing can return a larger matrix than
            // requested when imageSize is below the code's minimum.
            int width = matrixQrCode.getWidth();
            int height = matrixQrCode.getHeight();
            imagePixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // For example, in a 100-wide matrix, point x=3, y=2 goes to index 203, and a
                    // set module becomes opaque black.
                    imagePixels[offset + x] = matrixQrCode.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return imagePixels;
        } catch (Exception e){
            System.out.println(e);
            return null;
        }
    }
    public void clearNotifications()
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
