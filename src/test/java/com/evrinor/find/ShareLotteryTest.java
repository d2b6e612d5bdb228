/*
 * Drives the share screen, the scratch-card lottery and the invitation-code binder under
 * Robolectric against the test backend read through find(), checking each screen against the
 * server's record of chances, draws and bindings. Each test logs in a new user, starts the
 * activities, taps their views and polls with waitFor, because the screens answer asynchronously.
 * The scratch helper sweeps a finger over the card, and the card helper finds the card the lottery
 * screen adds to its area. Assertions compare the UI with the server's own draw result, not with a
 * fixed prize.
 */
package com.evrinor.find;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.BindInvitationCodeActivity;
import com.evrinor.activity.LeftMenuShareActivity;
import com.evrinor.activity.LotteryActivity;
import com.evrinor.server.FindMethods;
import com.evrinor.widget.GuaView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Invite codes, the share record and the scratch card. */
public class ShareLotteryTest extends FindTest {

    /**
     * Sends a down, move and up gesture from (10,10) to (300,80) over 100 ms of uptime, each event
     * carrying the same down time t; the tests lay the card out at 600×300 first so these points
     * fall inside it.
     */
    private static void scratch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 80, 0));
    }

    /**
     * Takes the last child of the lottery area as the card, so a card added after an older one is
     * the one returned; it returns null while the area is still empty, which the tests poll on.
     */
    private static GuaView card(LotteryActivity lottery) {
        RelativeLayout area = (RelativeLayout) lottery.findViewById(R.id.rl_lottery_area);
        return area.getChildCount() == 0 ? null : (GuaView) area.getChildAt(area.getChildCount() - 1);
    }

    @Test
    public void theShareScreenShowsTheInviteCodeRecordsTheShareAndTheScratchCardShowsTheServersResult() throws Exception {
        String me = user("13800001001", "nick", "我", "sex", "man");
        loginAs(me);
        LeftMenuShareActivity share = start(LeftMenuShareActivity.class);
        // The code text is filled in asynchronously, so the test polls until it matches the
        // server's invite code for this user.
        waitFor(() -> find().inviteCode(me).equals(text(share, R.id.tv_code)));
        // onResume recorded the share: one card drawn for today's chance, not yet scratched
        assertEquals(0, find().chancesLeft(me));
        assertEquals(1, find().draws(me).size());
        FindMethods.Draw draw = find().draws(me).get(0);
        assertFalse(draw.scratched);

        click(share.findViewById(R.id.bn_lottery));
        // The intent the share screen fired is reused to start the lottery, so it launches exactly
        // as the app launched it.
        Intent intent = started(share);
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        LotteryActivity lottery = start(LotteryActivity.class, intent);
        waitFor(() -> card(lottery) != null);
        GuaView card = card(lottery);
        // An empty prize string means no win, and the card shows a fallback label instead of blank
        // text.
        assertEquals(draw.prize.isEmpty() ? "谢谢参与" : draw.prize, card.getText());   // the card the share screen drew
        // Still one draw: opening the lottery showed the pending card instead of asking the server
        // for another.
        assertEquals(1, find().draws(me).size());

        // The card has no size in this unattached hierarchy, so it is laid out by hand before the
        // touches are sent.
        card.layout(0, 0, 600, 300);
        scratch(card);
        // isOpened turns true from the gesture alone; the result popup follows later, hence the
        // wait.
        assertTrue(card.isOpened());
        waitFor(() -> popup() != null
                && popup().isShowing());
        PopupWindow popup = popup();
        String shown = ((TextView) popup.getContentView().findViewById(R.id.popup_normal_content)).getText().toString();
        // The popup splits on the empty prize the same way the card does: a no-win message, or a
        // congratulation followed by the prize.
        assertEquals(draw.prize.isEmpty() ? "很遗憾，这次没有中奖" : "恭喜您获得" + draw.prize, shown);
        // Reading scratched on the Draw fetched before the scratch checks that the scratch reached
        // the server's record.
        assertTrue(draw.scratched);
        // no chance left today: "scratch again" is hidden
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.popup_normal_right).getVisibility());
    }

    @Test
    public void aUsedCardIsNotDrawnAgainUntilAShareEarnsAChance() throws Exception {
        // A new user gets a card the first time the lottery opens; after it is scratched, a second
        // lottery screen shows a used-up toast and adds no card.
        String me = user("13800001002");
        loginAs(me);
        LotteryActivity first = start(LotteryActivity.class);
        waitFor(() -> card(first) != null);
        card(first).layout(0, 0, 600, 300);
        scratch(card(first));
        // Waiting for the popup makes sure the scratch was handled before the second screen asks
        // for a card.
        waitFor(() -> popup() != null);

        LotteryActivity second = start(LotteryActivity.class);
        waitFor(() -> lastToast() != null && lastToast().contains("今天的刮奖机会已用完"));
        assertNull(card(second));
    }

    @Test
    public void scratchAgainDrawsANewCardWhileAChanceIsLeft() throws Exception {
        String inviter = user("13800001006");
        String me = user("13800001007");
        loginAs(me);
        // Binding another user's code earns this user an extra chance, so after one scratch a
        // chance remains and scratch-again stays usable.
        BindInvitationCodeActivity bind = start(BindInvitationCodeActivity.class);
        ((EditText) bind.findViewById(R.id.et_invitation_code)).setText(find().inviteCode(inviter));
        click(bind.findViewById(R.id.top_right_txt));
        waitFor(bind::isFinishing);   // a second chance today

        LotteryActivity lottery = start(LotteryActivity.class);
        waitFor(() -> card(lottery) != null);
        card(lottery).layout(0, 0, 600, 300);
        scratch(card(lottery));
        waitFor(() -> popup() != null && popup().isShowing());
        click(popup().getContentView().findViewById(R.id.popup_normal_right));   // 再刮一次
        // Scratch-again asks the server for a second draw, and the lottery then puts in a fresh,
        // unopened card.
        waitFor(() -> find().draws(me).size() == 2);
        FindMethods.Draw second = find().draws(me).get(1);
        waitFor(() -> card(lottery) != null && !card(lottery).isOpened());
        assertEquals(second.prize.isEmpty() ? "谢谢参与" : second.prize, card(lottery).getText());
        // A single child shows the old card was removed rather than stacked under the new one, so
        // card() cannot return a stale view.
        assertEquals(1, ((RelativeLayout) lottery.findViewById(R.id.rl_lottery_area)).getChildCount());
        card(lottery).layout(0, 0, 600, 300);
        scratch(card(lottery));
        // Scratching the replacement marks the second draw.
        waitFor(() -> second.scratched);
    }

    @Test
    public void anInvitationCodeIsBoundOnceAndAWrongOrOwnCodeIsRefused() throws Exception {
        // One screen tries an unknown code, then the user's own code, then a padded lowercase form
        // of the inviter's code, and it stays open until the bind succeeds.
        String inviter = user("13800001003");
        String code = find().inviteCode(inviter);
        String me = user("13800001004");
        loginAs(me);

        BindInvitationCodeActivity wrong = start(BindInvitationCodeActivity.class);
        ((EditText) wrong.findViewById(R.id.et_invitation_code)).setText("ZZZZZ9");
        click(wrong.findViewById(R.id.top_right_txt));
        waitFor(() -> "邀请码不存在".equals(lastToast()));
        assertFalse(wrong.isFinishing());

        ((EditText) wrong.findViewById(R.id.et_invitation_code)).setText(find().inviteCode(me));
        click(wrong.findViewById(R.id.top_right_txt));
        waitFor(() -> "不能绑定自己的邀请码".equals(lastToast()));

        ((EditText) wrong.findViewById(R.id.et_invitation_code)).setText(" " + code.toLowerCase() + " ");
        click(wrong.findViewById(R.id.top_right_txt));
        waitFor(wrong::isFinishing);
        assertEquals("邀请码绑定成功", lastToast());
        // both earned a scratch card
        assertEquals(2, find().chancesLeft(me));
        assertEquals(2, find().chancesLeft(inviter));

        BindInvitationCodeActivity again = start(BindInvitationCodeActivity.class);
        ((EditText) again.findViewById(R.id.et_invitation_code)).setText(code);
        click(again.findViewById(R.id.top_right_txt));
        // Binding the same valid code again is refused because this user has already bound one.
        waitFor(() -> "您已绑定过邀请码".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anEmptyCodeIsNotSent() {
        // A whitespace-only code is stopped on the device: one idle of the main looper, without
        // polling, is enough for the toast, and the screen stays open.
        loginAs(user("13800001005"));
        BindInvitationCodeActivity bind = start(BindInvitationCodeActivity.class);
        ((EditText) bind.findViewById(R.id.et_invitation_code)).setText("   ");
        click(bind.findViewById(R.id.top_right_txt));
        ShadowLooper.idleMainLooper();
        assertEquals("未输入邀请码", lastToast());
        assertFalse(bind.isFinishing());
        assertNotNull(bind.findViewById(R.id.et_invitation_code));
    }
}
