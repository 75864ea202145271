/*
 * Checks that CerSslUtil.cerWebSsl cancels when the pinned certificate stream cannot be parsed.
 * The handler records whether proceed or cancel was called.
 */
package com.evtara.frame.util;

import android.webkit.SslErrorHandler;

import com.evtara.hmcx.AppHarness;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class CerSslUtilTest extends AppHarness {

    /** A page whose pinned certificate cannot be read is not let through on the system's trust. */
    @Test
    public void anUnreadablePinCancelsThePage() throws Exception {
        // Completed by whichever handler method runs first. The 15-second wait lets the answer
        // come from another thread.
        CompletableFuture<String> answer = new CompletableFuture<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() { answer.complete("proceed"); }

            @Override
            public void cancel() { answer.complete("cancel"); }
        };
        // The page URL is the stub server's systemparams address over plain http.
        CerSslUtil.cerWebSsl(handler, "http://127.0.0.1:" + server.port() + "/moserver/search/systemparams",
                new ByteArrayInputStream("not a certificate".getBytes(StandardCharsets.UTF_8)));
        assertEquals("cancel", answer.get(15, TimeUnit.SECONDS));
    }
}
