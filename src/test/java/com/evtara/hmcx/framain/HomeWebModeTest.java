/*
 * Turns on the stub server's mobile status so home shows a WebView instead of its native grid,
 * then follows three steps: the page load, the fallback to a bundled offline page on a load error,
 * and that page's reload through the JavaScript bridge named webUrl. The @After turns the status
 * back off so later tests against the same server see the grid again.
 */
package com.evtara.hmcx.framain;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.area.FromHome;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home web mode (job 4): the server's mobileStatus sends home to the WebView; a load error shows the offline page. */
public class HomeWebModeTest extends FromHome {
    private static final String WEB_URL = "https://finance.example/fp/app/";

    @After
    public void gridAgain() {
        server.setMobileStatus(false);
    }

    @Test
    public void mobileStatusShowsThePageAndAnErrorFallsBackToTheOfflinePage() throws IOException {
        server.setMobileStatus(true);
        Activity home = openHome();
        WebView web = home.findViewById(R.id.load_webview);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        ShadowWebView page = Shadows.shadowOf(web);

        // In web mode both the native scroller and the title bar are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.nested_scroller_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_title).getVisibility());
        assertEquals(WEB_URL, page.getLastLoadedUrl());
        // The object registered under webUrl is checked here as CompleteWebLoad and cast below to
        // ReloadWeb, so one bridge object serves both roles.
        assertTrue(page.getJavascriptInterface("webUrl") instanceof MainFragment.CompleteWebLoad);

        // Calls the client's error callback directly, with the host-lookup error code, as a
        // WebView would after a failed name lookup.
        page.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", WEB_URL);
        assertEquals("file:///android_asset/www/dw.html", page.getLastLoadedUrl());
        // The \A delimiter makes Scanner return the whole asset as one token, proving the offline
        // page's button calls the bridge's reloadWeb.
        try (InputStream in = app.getAssets().open("www/dw.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("onclick=\"window.webUrl.reloadWeb("));
        }

        ((MainFragment.ReloadWeb) page.getJavascriptInterface("webUrl")).reloadWeb("reload");
        // The reload requests the page again with a phoneNum query appended.
        waitFor(() -> page.getLastLoadedUrl().startsWith(WEB_URL + "?phoneNum="));
    }
}
