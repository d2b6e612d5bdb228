/*
 * Starts ReportActivity with squareId and targetId extras and checks both the local refusal
 * without a reason and what the server stores. find().reports() is read at the index equal to its
 * size before the test, so reports from other tests don't interfere.
 */
package com.evrinor.find;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evrinor.R;
import com.evrinor.activity.ReportActivity;
import com.evrinor.server.FindMethods;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Reporting a post or a user (ReportActivity, which the profile and the post screens start). */
public class ReportTest extends FindTest {

    @Test
    public void aPostIsReportedWithItsReasonAndWords() throws Exception {
        String author = companion("13800007001", "发帖人", "woman", 22.6, 113.08);
        FindMethods.Post post = find().addPost(author, "内容", Arrays.asList("u1"));
        String me = user("13800007002");
        loginAs(me);
        // before is the report count at the start, and the new report is read at that index.
        int before = find().reports().size();

        ReportActivity report = start(ReportActivity.class, new Intent(app(), ReportActivity.class)
                .putExtra("squareId", post.squareId).putExtra("targetId", author));
        // With no reason chosen, the send is refused with a toast.
        click(report.findViewById(R.id.top_right_txt));
        ShadowLooper.idleMainLooper();
        assertEquals("请选择举报原因", lastToast());

        ((RadioGroup) report.findViewById(R.id.report_reasons)).check(R.id.report_reason_fraud);
        ((EditText) report.findViewById(R.id.report_content)).setText(" 要求先转账 ");
        // The fraud choice is stored as 欺诈骗钱, and the words typed with spaces around them arrive
        // trimmed.
        click(report.findViewById(R.id.top_right_txt));
        waitFor(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", lastToast());
        Map<String, String> sent = find().reports().get(before);
        assertEquals(me, sent.get("loginId"));
        assertEquals(author, sent.get("targetId"));
        assertEquals(post.squareId, sent.get("squareId"));
        assertEquals("欺诈骗钱", sent.get("reason"));
        assertEquals("要求先转账", sent.get("content"));
    }

    @Test
    public void aReportOnADeletedPostIsRefused() throws Exception {
        String author = companion("13800007003", "发帖人", "woman", 22.6, 113.08);
        loginAs(user("13800007004"));
        // squareId 999999 names no post, so the refusal comes back as a toast and the screen stays
        // open.
        ReportActivity report = start(ReportActivity.class, new Intent(app(), ReportActivity.class)
                .putExtra("squareId", "999999").putExtra("targetId", author));
        ((RadioGroup) report.findViewById(R.id.report_reasons)).check(R.id.report_reason_other);
        click(report.findViewById(R.id.top_right_txt));
        waitFor(() -> "内容不存在或已删除".equals(lastToast()));
        assertFalse(report.isFinishing());
    }
}
