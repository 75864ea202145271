/*
 * Checks that BaseOkHttp and BaseOkHttp2 download attachments from the stub server in the same
 * way. withEachClient runs one download per client and waits up to 15 seconds for the
 * DownloadCallback answer. It then hands the client's name and the result to an assertion, so a
 * failure names the client.
 */
package com.evtara.frame.okhttp;

import com.evtara.hmcx.AppHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two clients' file downloads, against stubs/server's attachment download. */
public class DownloadTest extends AppHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The URL points at the stub on its port, and the id picks which stubbed attachment is served.
     */
    private String url(String id) {
        return "http://127.0.0.1:" + server.port() + "/yscms/commons/fileserver/downloadFile.do?attachmentID=" + id;
    }

    /** Runs the download with each client and gives whether it reported success. */
    private static void withEachClient(BiConsumer<String, Boolean> check, String url, File target) throws Exception {
        for (String name : new String[]{"BaseOkHttp", "BaseOkHttp2"}) {
            // A new future for each client, so the second client never reads the first one's
            // result.
            CompletableFuture<Boolean> done = new CompletableFuture<>();
            DownloadCallback callback = new DownloadCallback() {
                public void onSuccess() { done.complete(true); }
                public void onFailure() { done.complete(false); }
            };
            if (name.equals("BaseOkHttp")) new BaseOkHttp().download(url, target, callback);
            else new BaseOkHttp2().download(url, target, callback);
            // get throws TimeoutException when neither callback fires within 15 seconds, and that
            // fails the test.
            check.accept(name, done.get(15, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aDirectoryTargetTakesTheServersFileName() throws Exception {
        File dir = folder.newFolder();
        withEachClient((client, ok) -> assertTrue(client, ok), url("ATT-CW0101-1"), dir);
        // The target is a directory, so the file name comes from the server's answer; the test
        // expects exactly this encoded form, and exactly one file.
        File saved = new File(dir, "%E5%85%AC%E7%A4%BA%E5%90%8D%E5%8D%95.xls");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("序号\t姓名\t金额"));
        assertEquals(1, dir.list().length);
    }

    @Test
    public void anErrorStatusOrAnUnwritableTargetIsAFailure() throws Exception {
        File missing = new File(folder.getRoot(), "missing.xls");
        withEachClient((client, ok) -> assertFalse(client, ok), url("NO-SUCH-FILE"), missing);
        // A failed download must leave no file behind.
        assertFalse(missing.exists());
        // The parent directories do not exist, so the write fails even though the server has the
        // file.
        withEachClient((client, ok) -> assertFalse(client, ok), url("ATT-CW0101-1"), new File(folder.getRoot(), "no/dir/a.xls"));
    }
}
