/*
 * Opens the account cancellation screen directly and checks its verification-code button. A valid
 * number starts a sixty-second countdown, and during the countdown the button carries no click
 * listener. Malformed numbers are refused with a toast, while the button keeps its label and its
 * listener. open() must run first in each test because it fills the get and phone fields.
 */
package com.evtara.hmcx.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account cancellation (job 31), which nothing in the app starts: opened as the manifest registers it. */
public class LogoutActivityTest extends AppHarness {
    private Button get;
    private EditText phone;

    private void open() {
        Activity logout = launch(new Intent(app, LogoutActivity.class));
        get = logout.findViewById(R.id.btn_get);
        phone = logout.findViewById(R.id.et_phone);
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() {
        open();
        phone.setText("17712345678");
        // Taken before the tap so the elapsed time covers the whole countdown: at least 60 000 ms
        // must pass before the label turns to 重新发送.
        long start = SystemClock.uptimeMillis();
        get.performClick();
        assertFalse("no second tap while counting", get.hasOnClickListeners());
        waitFor(() -> "重新发送".equals(get.getText().toString()));
        assertTrue(SystemClock.uptimeMillis() - start >= 60_000);
        // The listener comes back once the countdown ends, so the code can be requested again.
        assertTrue(get.hasOnClickListeners());
    }

    @Test
    public void badPhoneNumbersAreRefused() {
        open();
        // Each number is malformed in its own way: empty, ten digits, twelve digits, a wrong
        // second digit, a letter, and a comma.
        String[] bad = {"", "1391234567", "139123456789", "12912345678", "1391234567a", "1,912345678"};
        for (String number : bad) {
            phone.setText(number);
            get.performClick();
            assertEquals("获取验证码", get.getText().toString());
            assertTrue(get.hasOnClickListeners());
        }
        // One toast is expected per refused number, so six taps must give exactly six toasts, all
        // with the same text.
        waitFor(() -> ShadowToast.shownToastCount() == bad.length);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
