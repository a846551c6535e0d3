/*
 * Follows one scan from start to finish. ARWorkbook starts the scanner with reader pointer 42. A
 * blank preview frame is then fed in and must change nothing. A frame carrying a QR code image
 * follows, and it must reach the native side with pointer 42 and the decoded text, and close the
 * scanner. The test also checks that the scanner window is fullscreen, has no title and holds one
 * content view.
 */
package com.dranora.arworkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest
{
    @Test
    public void scannedQRCodeReachesTheNativeReaderAndClosesTheScanner()
    {
        ShadowNativeLibrary.calls.clear();
        ARWorkbook workbook = ARWorkbookTest.launch();
        workbook.startQRCodeActivity(42);
        // Building the scanner from the intent ARWorkbook started makes pointer 42 reach it only
        // through the intent extras.
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class,
                shadowOf(workbook).getNextStartedActivity()).setup();
        QRCodeActivity scanner = controller.get();
        assertTrue((scanner.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(scanner.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(1, ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildCount());

        // The camera is the private field CaptureActivity opens in onResume, so it exists once
        // setup() has resumed the scanner.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV preview frame holds width*height luminance bytes followed by half as many chroma
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // An all-white frame holds no QR code, so decoding fails and nothing may be recorded.
        Arrays.fill(frame, (byte) 0xFF);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(scanner.isFinishing());
        assertEquals(List.of(), ShadowNativeLibrary.calls);

        // The smaller preview dimension gives the largest square code that fits inside the frame.
        int side = Math.min(size.width, size.height);
        int[] pixels = workbook.getQrCodeImage("ARWorkbook page 7", side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Keeps the low byte of each ARGB pixel: black 0xFF000000 becomes 0x00 and white
                // 0xFFFFFFFF becomes 0xFF. These bytes go into the luminance plane with a row
                // stride of size.width, and the rest of the frame stays white.
                frame[y * size.width + x] = (byte) pixels[y * side + x];
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(List.of("handleQRCode(42, ARWorkbook page 7)"), ShadowNativeLibrary.calls);
        assertTrue(scanner.isFinishing());
    }
}
