/*
 * Checks that home's help icons open explanation dialogs, and that a tap made before the shared
 * data is loaded waits behind CoverActivity until home has fetched it. shown() reads one text view
 * of the newest dialog and fails unless that dialog is on screen.
 */
package com.evtara.hmcx.framain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.area.FromHome;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home's explanation dialogs and the waiting cover (job 5). */
public class HomeExplainTest extends FromHome {

    private static String shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.<android.widget.TextView>findViewById(id).getText().toString();
    }

    @Test
    public void helpIconsExplainPersonSearchAndFunds() {
        Activity home = home();
        home.findViewById(R.id.iv_person).performClick();
        assertEquals("个人查询说明", shown(R.id.tv_title));
        assertEquals("输入姓名（至少2个汉字）或18位身份证号码，查询本人享受的各项扶贫资金的发放情况。", shown(R.id.tv_message));
        // Closes the first dialog as a user would before tapping the second icon.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.iv_project).performClick();
        assertEquals("专项资金说明", shown(R.id.tv_title));
    }

    /** The splash could not load the data (Constant.bean unset): a tap waits under the cover while home loads it. */
    @Test
    public void tapBeforeTheDataWaitsUnderTheCoverThenActs() {
        // MainActivity is launched directly, without the splash, so Constant.bean is never set
        // before home starts.
        Activity home = launch(new Intent(app, MainActivity.class).putExtra("isInit", true));
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The grid gets its adapter once home has set up, before the data arrives.
        waitFor(() -> grid.getAdapter() != null);
        assertNull(Constant.bean);

        home.findViewById(R.id.iv_person).performClick();
        // The tap starts the cover screen instead of the dialog; the cover finishes once the data
        // is in, then the dialog shows.
        Activity cover = startNext();
        assertTrue(cover instanceof CoverActivity);
        waitFor(cover::isFinishing);
        assertEquals("个人查询说明", shown(R.id.tv_title));
        // The loaded data fills the grid with 8 items.
        assertEquals(8, grid.getAdapter().getItemCount());
    }
}
