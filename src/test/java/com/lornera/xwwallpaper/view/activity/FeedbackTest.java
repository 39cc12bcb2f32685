/*
 * Tests the feedback tab opened from the settings screen. choose picks an entry from the drop-down
 * that a view opens, and submit fills the add-question dialog and saves it. The tests check how
 * the list shows a question and its answer, that a saved question joins the list, and the order in
 * which the dialog checks its input.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackTest extends AppTest {

    /** the feedback tab of InfoFeedbackActivity, opened from the settings, with its list loaded */
    static InfoFeedbackActivity open() throws Exception {
        // The settings screen is started directly, not reached from the home screen.
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        settings.findViewById(R.id.system_setting_lay_feedback).performClick();
        return next(settings, InfoFeedbackActivity.class);
    }

    /** picks the row named in the drop-down the view opens */
    static void choose(TextView opener, String name) {
        opener.performClick();
        // The drop-down is the app's latest popup window, whose content is a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // A fresh row view is built from the adapter only to read its text. If no row matches,
            // nothing is clicked, and the assertion after the loop fails.
            TextView row = (TextView) menu.getAdapter().getView(i, null, menu);
            if (name.equals(row.getText().toString())) {
                menu.performItemClick(row, i, i);
            }
        }
        assertEquals(name, opener.getText().toString());
    }

    private static void submit(AppCompatDialog dialog, String type, String question) {
        // A null type skips the drop-down, so the dialog is saved with no type chosen.
        if (type != null) {
            choose(dialog.findViewById(R.id.dialog_add_feedback_tv_questionType), type);
        }
        ((TextView) dialog.findViewById(R.id.dialog_feedback_et_content)).setText(question);
        dialog.findViewById(R.id.dialog_feedback_tv_save).performClick();
    }

    @Test
    public void theListShowsTypeDateQuestionAndAnswerAndASubmittedQuestionJoinsIt() throws Exception {
        loginMaster();
        InfoFeedbackActivity feedback = open();
        RecyclerView rows = recycler(feedback.findViewById(R.id.viewpager));
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("付款", text(rows, 0, R.id.item_zonghe_feedback_tv_questionType));
        assertEquals("产品", text(rows, 1, R.id.item_zonghe_feedback_tv_questionType));
        long asked = backend.find("feedback", "id", 1).get("createDate").getAsLong();
        // The expected date is formatted from the record's own createDate with the same utility
        // and pattern, so it does not depend on the test's clock.
        assertEquals(Utility.transferLongToDate("yyyy-MM-dd", asked), text(rows, 1, R.id.tv_time));
        assertEquals("清风系列有样册吗？", text(rows, 1, R.id.item_zonghe_feedback_tv_questionContent).trim());
        assertEquals("有，业务员下周送到。", text(rows, 1, R.id.item_zonghe_feedback_tv_questionfeedback).trim());
        // The unanswered question in row 0 shows an empty answer.
        assertEquals("", text(rows, 0, R.id.item_zonghe_feedback_tv_questionfeedback));

        feedback.findViewById(R.id.tv_add_feedback).performClick();
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        submit(dialog, "售后", "墙纸起边怎么处理？");
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("提交成功！", toast());
        assertTrue(!dialog.isShowing());
        // The new question is listed first, at row 0.
        assertEquals("售后", text(rows, 0, R.id.item_zonghe_feedback_tv_questionType));
        assertEquals("墙纸起边怎么处理？", text(rows, 0, R.id.item_zonghe_feedback_tv_questionContent).trim());
        JsonObject sent = backend.list("feedback").get(2).getAsJsonObject();
        // The chosen label "售后" is sent as "aftersales", in the third feedback record (index 2).
        assertEquals("aftersales", sent.get("feedbackType").getAsString());
        assertEquals("1", sent.get("accountId").getAsString());
    }

    @Test
    public void aQuestionNeedsItsTypeThenItsText() throws Exception {
        loginMaster();
        InfoFeedbackActivity feedback = open();
        idle();
        feedback.findViewById(R.id.tv_add_feedback).performClick();
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        submit(dialog, null, "墙纸起边怎么处理？");
        // The type is checked before the text, so a missing type is reported even when the text is
        // filled.
        assertEquals("请选择问题类型", toast());
        submit(dialog, "其他", "  ");
        // A text of only spaces counts as empty.
        assertEquals("请输入问题描述", toast());
        idle();
        assertTrue(dialog.isShowing());
        // 再开的对话框不沿用上次选的类型
        dialog.dismiss();
        feedback.findViewById(R.id.tv_add_feedback).performClick();
        submit((AppCompatDialog) ShadowDialog.getLatestDialog(), null, "墙纸起边怎么处理？");
        assertEquals("请选择问题类型", toast());
        // No refused submit added a record, so the count stays at the 2 seeded ones.
        assertEquals(2, backend.list("feedback").size());
    }
}
