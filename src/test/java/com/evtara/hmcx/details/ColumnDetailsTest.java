/*
 * Opens entries from the village-affairs column and checks the detail screen in its three forms: a
 * text entry with a picture strip and attachments, a web entry shown in a WebView, and a failed
 * load recovered by reload. villageAffairs() follows the same path a user takes (tab 1, menu row
 * 0), and openVillageEntry() taps a row of that list, so row positions depend on the stub server's
 * data order. Expected URLs are built from the inherited server's port because every request goes
 * to that loopback address.
 */
package com.evtara.hmcx.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.main.TabHarness;
import com.evtara.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ColumnDetailsTest extends TabHarness {
    /**
     * Title of the entry at list row 1; it is checked both as the detail title and inside the body
     * text.
     */
    private static final String CW0101 = "2018年第四季度村级财务收支公开";

    /** 栏 目 tab, then 村务公开: its entries, newest first (城南村 before 厚美村 on each day). */
    private RecyclerView villageAffairs() {
        loaded(tab(home(), 1), 4).getChildAt(0).performClick();
        Activity sub = startNext();
        return loaded(sub.findViewById(android.R.id.content), 11);
    }

    /**
     * Row 1 is a text entry with pictures and an attachment; row 5 is a web entry without
     * attachments.
     */
    private Activity openVillageEntry(int position) {
        row(villageAffairs(), position).performClick();
        return startNext();
    }

    /**
     * The title stays empty until the detail request answers, so a non-empty title marks the load
     * as finished.
     */
    private static void waitForTitle(Activity detail) {
        waitFor(() -> !text(detail, R.id.tv_title).isEmpty());
    }

    @Test
    public void textEntryShowsPicturesInTheViewer() {
        Activity detail = openVillageEntry(1);
        waitForTitle(detail);
        // The first five texts of the window in layout order: back label, heading, entry title,
        // author line and publish time.
        assertEquals(Arrays.asList("返回", "详情", CW0101, "厚美村  陈建华", "2018-12-28 09:00:00"),
                texts(detail.getWindow().getDecorView()).subList(0, 5));
        assertTrue(text(detail, R.id.tv_content).startsWith("根据《福建省村务公开办法》，现将“" + CW0101 + "”"));
        // A text entry keeps the WebView hidden; the web entry below shows the reverse.
        assertEquals(View.GONE, detail.findViewById(R.id.web_view).getVisibility());

        RecyclerView strip = detail.findViewById(R.id.rv_image);
        assertEquals(2, strip.getChildCount());
        // Tapping the second picture opens the viewer at it, so the counter reads 2/2.
        strip.getChildAt(1).performClick();
        Activity viewer = startNext();
        assertEquals("2/2", text(viewer, R.id.tv_position));
        // The delete button stays hidden because the viewer is opened to view, not to edit.
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_delect).getVisibility());
        ViewPager pager = viewer.findViewById(R.id.vp_picture);
        StringBuilder requests = new StringBuilder();
        // Each page's controller text contains its image request URL, so joining them lets both
        // pictures be found in one string.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ZoomableDrawView picture = pager.getChildAt(i).findViewById(R.id.sdv_picture);
            requests.append(picture.getController()); // Fresco's controller names its image request
        }
        String image = "/yscms/cms/pagemanage/imageFileServer/downloadImage.do?attachmentID=IMG-CW0101-";
        // The comma after the number keeps attachment ID 1 from matching a longer ID that starts
        // with it; the URL path sits after the host, hence greater than 0.
        assertTrue(requests.toString(), requests.indexOf(image + "1,") > 0 && requests.indexOf(image + "2,") > 0);
        // Moving the pager back updates the counter to 1/2.
        pager.setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.tv_position));
    }

    @Test
    public void attachmentOpensAfterConfirming() {
        Activity detail = openVillageEntry(1);
        waitForTitle(detail);
        detail.findViewById(R.id.ll_attachment).performClick();
        Activity annex = startNext();
        assertEquals(Arrays.asList("返回", "查看附件", "公示名单.xls"), texts(annex.getWindow().getDecorView()));
        ((RecyclerView) annex.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // Tapping the file first asks for confirmation in an AlertDialog before anything is
        // downloaded.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否下载附件？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper; idling it lets the app start
        // the viewing intent.
        ShadowLooper.idleMainLooper();
        // The file is not fetched in-app: it is handed to the system as an ACTION_VIEW intent
        // carrying the download URL.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:" + server.port() + "/yscms/commons/fileserver/downloadFile.do?attachmentID=ATT-CW0101-1",
                open.getDataString());
    }

    @Test
    public void webEntryWithoutAttachments() {
        Activity detail = openVillageEntry(5);
        waitForTitle(detail);
        assertEquals("精准扶贫对象动态调整公示", text(detail, R.id.tv_title));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rv_image).getVisibility());
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The web entry loads a detail page whose query names the entry's page, module and info
        // IDs.
        assertEquals("http://127.0.0.1:" + server.port() + "/yscms/cms/fjhomepage/apptoDetail.do"
                + "?PAGEID=PAGE-CWGK&MODULEID=5982C2C574405779E0533906A8C039BB&INFOID=CW0103", shadowOf(web).getLastLoadedUrl());

        // With no attachments, a tap only shows a toast and starts no screen.
        detail.findViewById(R.id.ll_attachment).performClick();
        // BaseActivity.showMyToast shows it from a timer thread
        waitFor(() -> "没有附件".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The server cannot be reached when the entry opens; it is back at that address when the user taps reload. */
    @Test
    public void reloadAfterFailedLoad() throws IOException {
        int down;
        // Binding port 0 gets a free loopback port; closing it at once leaves that port with
        // nothing listening, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            down = socket.getLocalPort();
        }
        // The list is loaded before switching servers, so only the detail request meets the dead
        // port.
        RecyclerView list = villageAffairs();
        useServer(app, down);
        row(list, 1).performClick();
        Activity detail = startNext();
        View failed = detail.findViewById(R.id.layout_reload);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // The failed load leaves the title empty while the reload layout shows.
        assertEquals("", text(detail, R.id.tv_title));

        // A stub server is started on the same port, so the app's unchanged address now answers.
        StubServer back = StubServer.start(down);
        try {
            detail.findViewById(R.id.reload).performClick();
            waitForTitle(detail);
        } finally {
            // Stopped in finally so the port is freed even when the wait for the title fails.
            back.stop();
        }
        assertEquals(CW0101, text(detail, R.id.tv_title));
        assertEquals(View.GONE, failed.getVisibility());
    }
}
