/*
 * Drives the village-affairs publishing screen from the business manage list. One test creates an
 * entry with a camera picture, an album picture and a file attachment, reads it back through the
 * detail, picture viewer and attachment screens, and then deletes it. The other test edits an
 * existing entry, removes its picture and attachment, and retries a save after a rejected token.
 * Pictures and files are fed in by answering the app's for-result intents through Robolectric
 * shadows. Downloads compare the bytes the server returns with what was handed over. openManage,
 * search and confirm come from BusinessManageTest.
 */
package com.evtara.hmcx.release;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtara.hmcx.AppHarness;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.manage.BusinessManageActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import static com.evtara.hmcx.manage.BusinessManageTest.confirm;
import static com.evtara.hmcx.manage.BusinessManageTest.openManage;
import static com.evtara.hmcx.manage.BusinessManageTest.search;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 33: the leader publishes a new village-affairs entry and edits one, from the manage list. */
public class ReleaseActivityTest extends AppHarness {

    @Test
    public void newEntryWithPicturesAndAnAttachmentIsKeptListedAndDownloadable() throws Exception {
        BusinessManageActivity manage = openManage(this);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        // finish_ll on the manage screen starts the release screen, which startNext() picks up.
        manage.findViewById(R.id.finish_ll).performClick();
        ReleaseActivity release = (ReleaseActivity) startNext();
        ((EditText) release.findViewById(R.id.et_title)).setText("新建村务公开测试");
        ((EditText) release.findViewById(R.id.et_content)).setText("新建的内容");

        // Two different colours make the two pictures' bytes differ, so each download can be
        // matched to its source.
        byte[] photo = png(0xFF3366), picked = png(0x33AA33), sheet = "序号\t金额\n1\t100.00\n".getBytes(StandardCharsets.UTF_8);
        ShadowActivity.IntentForResult camera = pickPicture(release, R.id.tv_camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);//file_paths.xml: cache = external cache dir
        // The camera result carries no data: the picture must be written under the EXTRA_OUTPUT
        // name before the result is delivered.
        Files.write(new File(app.getExternalCacheDir(), output.getLastPathSegment()).toPath(), photo);
        Shadows.shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult album = pickPicture(release, R.id.tv_photo);
        // The album answers with a content Uri; the shadow resolver serves the registered stream
        // when that Uri is opened.
        Shadows.shadowOf(release).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(contentUri(picked)));
        RecyclerView annex = release.findViewById(R.id.rv_annex);
        annex.getChildAt(0).performClick();//添加附件
        Intent files = Shadows.shadowOf(release).getNextStartedActivityForResult().intent;
        // The file picker answers with a file Uri pointing at bytes written just before.
        Shadows.shadowOf(release).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("名单.xls", sheet))));
        waitFor(() -> texts(annex).contains("名单.xls"));
        assertEquals("1", text(release, R.id.tv_annex_count));
        // Three cells: the two pictures plus the add cell that pickPicture taps as the last child.
        assertEquals(3, ((RecyclerView) release.findViewById(R.id.rv_picture)).getAdapter().getItemCount());

        release.findViewById(R.id.finish_ll).performClick();//保存
        // The manage list is checked only after the release screen has finished.
        waitFor(release::isFinishing);
        waitFor(() -> texts(list.getChildAt(0)).contains("新建村务公开测试"));//"com.evtara.hmcx.release" refreshed the list
        // The new entry comes first, with its village and its edit, delete and publish actions.
        assertTrue(texts(list.getChildAt(0)).containsAll(asList("厚美村", "编辑", "删除", "发布")));

        list.getChildAt(0).performClick();
        Activity detail = startNext();
        waitFor(() -> text(detail, R.id.tv_title).equals("新建村务公开测试"));
        assertEquals("新建的内容", text(detail, R.id.tv_content));
        RecyclerView strip = detail.findViewById(R.id.rv_image);
        // Two images in the detail strip, one for each uploaded picture.
        waitFor(() -> strip.getChildCount() == 2);
        strip.getChildAt(0).performClick();
        // The viewer receives the picture URLs in selector_results in the order they were added:
        // camera first, then album.
        List<String> urls = Shadows.shadowOf(app).getNextStartedActivity().getStringArrayListExtra("selector_results");
        assertArrayEquals(photo, download(urls.get(0)));
        assertArrayEquals(picked, download(urls.get(1)));
        detail.findViewById(R.id.ll_attachment).performClick();
        Activity attachments = startNext();
        RecyclerView rows = attachments.findViewById(R.id.rv_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(asList("名单.xls"), texts(rows));
        // Tapping the attachment asks for confirmation; its positive button starts an activity
        // whose data is the file URL, and the bytes at that URL must equal the sheet.
        rows.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(sheet, download(Shadows.shadowOf(app).getNextStartedActivity().getDataString()));

        // The entry is deleted at the end and must then be gone from the list.
        assertEquals("已经删除", confirm(manage, list.getChildAt(0).findViewById(R.id.tv_delete)));
        assertFalse(texts(list).contains("新建村务公开测试"));
    }

    @Test
    public void editStartsFromTheEntryKeepsItsIdAndDropsDeletedServerFiles() throws Exception {
        BusinessManageActivity manage = openManage(this);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        search(manage, "村集体资产清查");//CW0110: 1 picture, 1 attachment
        list.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        ReleaseActivity release = (ReleaseActivity) startNext();
        // Edit opens the release screen and fills it from the server, so the title is awaited
        // before the content is checked.
        waitFor(() -> text(release, R.id.et_title).equals("村集体资产清查结果公示"));
        assertTrue(text(release, R.id.et_content).contains("厚美村村务监督委员会"));
        RecyclerView grid = release.findViewById(R.id.rv_picture), annex = release.findViewById(R.id.rv_annex);
        // Each list has two cells: one picture plus the add cell, and the add-attachment row plus
        // the single attachment at index 1.
        waitFor(() -> grid.getChildCount() == 2 && annex.getChildCount() == 2);
        assertEquals("公示名单.xls", ((TextView) annex.getChildAt(1).findViewById(R.id.tv_fileName)).getText().toString());

        grid.getChildAt(0).performClick();//大图中删除
        ShadowActivity.IntentForResult viewer = Shadows.shadowOf(release).getNextStartedActivityForResult();
        // The viewer is launched by hand from the requested intent. Its recorded result code and
        // intent are then delivered back to the release screen.
        PictureActivity picture = (PictureActivity) launch(viewer.intent);
        picture.findViewById(R.id.btn_delect).performClick();
        Shadows.shadowOf(release).receiveResult(viewer.intent, Shadows.shadowOf(picture).getResultCode(), Shadows.shadowOf(picture).getResultIntent());
        // The attachment's delete icon drops it; the count goes to 0 and the grid keeps only the
        // add cell.
        annex.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> grid.getChildCount() == 1 && "0".equals(text(release, R.id.tv_annex_count)));
        ((EditText) release.findViewById(R.id.et_title)).setText("村集体资产清查结果公示（更正）");

        String token = Constant.sLoginModel.token;
        // A token the server never issued makes the save fail with a toast, and the screen stays
        // open with its edits. The real token is restored before the retry.
        Constant.sLoginModel.token = "NOT-GIVEN-BY-THE-SERVER";
        release.findViewById(R.id.finish_ll).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
        Constant.sLoginModel.token = token;
        release.findViewById(R.id.finish_ll).performClick();
        waitFor(release::isFinishing);
        waitFor(() -> texts(list.getChildAt(0)).contains("村集体资产清查结果公示（更正）"));
        // One item after saving: the edited entry replaced the searched one rather than adding a
        // second.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2018-12-19 09:00:00", text(manage, R.id.tv_message));//the same entry, not a new one

        list.getChildAt(0).performClick();
        Activity detail = startNext();
        waitFor(() -> text(detail, R.id.tv_title).equals("村集体资产清查结果公示（更正）"));
        // With its only picture removed, the detail hides the image strip, and the attachment tap
        // only toasts 没有附件.
        assertEquals(View.GONE, detail.findViewById(R.id.rv_image).getVisibility());
        detail.findViewById(R.id.ll_attachment).performClick();
        waitFor(() -> "没有附件".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the grid's add cell, then the popup's camera or album button; returns what the app started. */
    private static ShadowActivity.IntentForResult pickPicture(ReleaseActivity release, int button) {
        RecyclerView grid = release.findViewById(R.id.rv_picture);
        // Waits until every cell is laid out, so the last child really is the add cell.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The choice popup is reached through the application shadow's latest popup window.
        Shadows.shadowOf(release.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return Shadows.shadowOf(release).getNextStartedActivityForResult();
    }

    /** What the album hands over: a content Uri whose stream is the picture. */
    private Uri contentUri(byte[] bytes) {
        // Only the last segment varies, and it comes from the byte count, so arrays of equal
        // length would map to the same Uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + bytes.length);
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /** What the file picker hands over: a file of the user's. */
    private File file(String name, byte[] bytes) throws IOException {
        // Written under the files dir with the given name, which is the name the attachment list
        // then shows.
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Encodes a 4×4 RGB PNG whose top-left pixel is rgb and whose other pixels stay black, so
     * different colours give different bytes.
     */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Reads the whole body at url into memory; try-with-resources closes the stream, and any
     * failure surfaces as an IOException.
     */
    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
