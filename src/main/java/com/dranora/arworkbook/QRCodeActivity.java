/*
 * A ZXing camera scanner that shows fullscreen with no title bar. It reads a long value from the
 * intent that launched it. On a decode, it passes the text and that value to native code and
 * closes.
 */
package com.dranora.arworkbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;

public class QRCodeActivity extends CaptureActivity
{
    long pQRCodeReader;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features are requested before super.onCreate and setContentView, because Android
        // rejects requestWindowFeature once content is added.
        Intent intent = getIntent();
        pQRCodeReader=intent.getLongExtra("pQRCodeReader",0);

        // remove the title bar and go fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodeactivity);
    }

    /**
     * Only the decoded text is forwarded.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor)
    {
        // pass the decoded text to the native reader
        handleQRCode(pQRCodeReader, rawResult.getText());
        // then close the scanner
        finish();
    }

    /**
     * Implemented in native code; it gets the intent's value unchanged.
     */
    public native void handleQRCode(long pQRCodeReader,String text);
}
