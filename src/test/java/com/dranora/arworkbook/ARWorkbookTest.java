/*
 * Starts ARWorkbook through the package's launcher intent and checks what it does: the back key
 * goes to the native side, the QR scanner is started with a reader pointer, QR images decode back
 * to their text, and notifications are cleared. Native calls are observed through
 * ShadowNativeLibrary.calls, a static list shared by every test.
 */
package com.dranora.arworkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ARWorkbookTest
{
    /**
     * Resolves the launcher intent and asserts it targets ARWorkbook before running the activity
     * through create, start and resume; QRCodeActivityTest reuses this helper.
     */
    static ARWorkbook launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ARWorkbook.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ARWorkbook.class, intent).setup().get();
    }

    /**
     * The recorded-call list is static, so it is emptied before each test to keep one test's calls
     * out of the next.
     */
    @Before
    public void clearNativeCalls()
    {
        ShadowNativeLibrary.calls.clear();
    }

    @Test
    public void launcherIntentStartsARWorkbook()
    {
        ARWorkbook activity = launch();
        assertFalse(activity.isFinishing());
        assertEquals("com.dranora.arworkbook", activity.getPackageName());
    }

    @Test
    public void backKeyGoesToNativeSideOtherKeysToSuperClass()
    {
        ARWorkbook activity = launch();
        // Back is consumed (true) and reaches the native side exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("backRequested()"), ShadowNativeLibrary.calls);
        // Any other key returns false and adds nothing to the list.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of("backRequested()"), ShadowNativeLibrary.calls);
    }

    @Test
    public void startQRCodeActivityHandsOnTheReaderPointer() throws Exception
    {
        ARWorkbook activity = launch();
        // The value is larger than an int can hold, so the check shows the pointer travels as a
        // long extra without truncation.
        activity.startQRCodeActivity(0x1234567890L);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0x1234567890L, started.getLongExtra("pQRCodeReader", 0));
        // Throws NameNotFoundException if QRCodeActivity is not declared in the manifest, which
        // fails the test.
        activity.getPackageManager().getActivityInfo(started.getComponent(), 0);
    }

    @Test
    public void qrCodeImageDecodesBackToTheTextAndEmptyTextGivesNull() throws Exception
    {
        ARWorkbook activity = launch();
        // Umlauts and CJK characters check that the text encoding survives the encode and decode
        // round trip.
        String text = "Grüße, 日本 ARWorkbook";
        int[] pixels = activity.getQrCodeImage(text, 200);
        assertEquals(200 * 200, pixels.length);
        // Every pixel must be opaque black or opaque white.
        assertTrue(Arrays.stream(pixels).allMatch(p -> p == 0xFF000000 || p == 0xFFFFFFFF));
        RGBLuminanceSource source = new RGBLuminanceSource(200, 200, pixels);
        assertEquals(text, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        assertNull(activity.getQrCodeImage("", 200));
    }

    @Test
    public void clearNotificationsCancelsThemAll()
    {
        ARWorkbook activity = launch();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // One untagged and one tagged notification, so both forms must be cancelled.
        manager.notify(1, new Notification());
        manager.notify("tag", 2, new Notification());
        activity.clearNotifications();
        assertEquals(0, shadowOf(manager).size());
    }
}
