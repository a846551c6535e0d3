/*
 * Stands in, under Robolectric, for the app's native Qt library (C++, not in this repository),
 * which implements ARWorkbook's and QRCodeActivity's native methods: it records each call that
 * reaches the native side, with its arguments.
 */
package com.dranora.arworkbook;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public class ShadowNativeLibrary
{
    /**
     * One static list collects calls from every shadowed instance, so tests must clear it before
     * use.
     */
    static final List<String> calls = new ArrayList<>();

    @Implements(ARWorkbook.class)
    public static class OfARWorkbook extends ShadowActivity
    {
        @Implementation
        protected void backRequested()
        {
            calls.add("backRequested()");
        }
    }

    @Implements(QRCodeActivity.class)
    public static class OfQRCodeActivity extends ShadowActivity
    {
        @Implementation
        protected void handleQRCode(long pQRCodeReader, String text)
        {
            // This text must match the tests' expected strings exactly, such as "handleQRCode(42,
            // ARWorkbook page 7)".
            calls.add("handleQRCode(" + pQRCodeReader + ", " + text + ")");
        }
    }
}
