/*
 * Walks a booking's order through its states on the OrdersActivity list against the in-process
 * backend, switching the device between booker and companion with as(). After each tap it checks
 * both the row's texts and buttons and the order status and balances that AcctMethods reads from
 * the server. Steps outside the screen under test (funding, booking, accepting, a first refund
 * request) go straight to the backend through call, so each test starts the screen only where the
 * behaviour it checks lives. Amounts are in fen: funding 9000 and booking 8800 leaves a balance of
 * 200.
 */
package com.evrinor.acct;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.MyFlowersActivity;
import com.evrinor.activity.OrdersActivity;
import com.evrinor.server.AcctMethods;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A booking's order on "我的订单" (OrdersActivity): the booker pays, the companion accepts, the
 * booker confirms or asks a refund, the companion answers it; and the tips that list shows.
 */
public class OrdersTest extends AcctTest {

    /**
     * Rebuilt before each test from the shared server.
     */
    private AcctMethods acct;

    @Before
    public void wallet() {
        acct = AcctMethods.of(server);
    }

    private String companion() {
        // A companion written straight into the store; her worth of 8800 matches the amount that
        // book() sends.
        String id = server.register(newPhone(), "x");
        Map<String, String> p = new HashMap<>();
        p.put("isuu", "Y");
        p.put("status", "normal");
        p.put("worth", "8800");
        p.put("nick", "小雅");
        server.store.update(server.store.find(id), p);
        return id;
    }

    /** The user on this device is now loginId (as after logging in). */
    private static void as(String loginId) {
        // Only KeepDataLocal is written, unlike loggedIn, which also writes KeepData; screens
        // started afterwards act as this user.
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        local().setData(login).commit();
    }

    /** A one-hour booking of her, made on the booking screen's backend call; returns the order id. */
    private String book(String me, String her, String channel) throws Exception {
        JSONObject r = call("method", "tty.datebook.add", "loginId", me, "token", server.token(me), "targetId", her,
                "chlType", channel, "amount", "8800", "beginDate", "2030-01-01 20:00", "times", "1", "addr", "海岸城", "remark", "");
        assertEquals(r.toString(), "9000", r.getString("code"));
        // The new order is taken as the last id in bookedBy(me), so the test relies on that list
        // being in booking order.
        return acct.bookedBy(me).get(acct.bookedBy(me).size() - 1);
    }

    private static void answer(String who, String method, String orderId, String... more) throws Exception {
        // Eight slots hold the four fixed pairs (method, loginId, token, orderId); any extra pairs
        // follow them.
        String[] kv = new String[8 + more.length];
        String[] base = {"method", method, "loginId", who, "token", server.token(who), "orderId", orderId};
        System.arraycopy(base, 0, kv, 0, 8);
        System.arraycopy(more, 0, kv, 8, more.length);
        assertEquals("9000", call(kv).getString("code"));
    }

    /** The order list's row at position, once the list holds count orders. */
    private static View row(OrdersActivity orders, int count, int position) throws Exception {
        ListView list = (ListView) orders.findViewById(R.id.orders_list);
        // The adapter count is count + 1 for the footer; the wait also needs a laid-out child at
        // position, because getChildAt returns the live row and clicks on it act on the screen.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1 && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The first row drawn again onto its view, as the list does on a scroll. */
    private static View redrawn(OrdersActivity orders, View row) {
        ListView list = (ListView) orders.findViewById(R.id.orders_list);
        // Passing the old row as the view to reuse shows whether the adapter resets buttons and
        // texts or keeps stale ones.
        return list.getAdapter().getView(0, row, list);
    }

    @Test
    public void aBookingThroughToAConfirmedOrder() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        fund(me, 9000);
        // Booked on the alipay channel, but paid below from the balance through the row's balance
        // button.
        String id = book(me, her, "alipay");                                 // Alipay answered unpaid: waiting for payment

        OrdersActivity mine = start(OrdersActivity.class);
        View row = row(mine, 1, 0);
        assertEquals("小雅", text(row, R.id.item_orders_date_name));
        assertEquals("88元", text(row, R.id.item_orders_date_money));
        assertEquals("No." + id, text(row, R.id.item_orders_date_number));
        assertEquals("海岸城", text(row, R.id.item_orders_date_addr));
        assertEquals("余额支付", text(row, R.id.item_orders_date_inarch));
        click(row.findViewById(R.id.item_orders_date_inarch));
        toast("支付成功,请等待对方答复");
        assertEquals("待对方应约", text(row, R.id.item_orders_date_txt));
        assertFalse(shows(row, R.id.item_orders_date_btn));
        assertEquals("confirm", acct.order(id).get("status"));
        // The balance payment takes 8800 of the 9000 funded, leaving 200.
        assertEquals(200, acct.balance(me));

        as(her);                                                             // she accepts on her order list
        OrdersActivity hers = start(OrdersActivity.class);
        row = row(hers, 1, 0);
        assertEquals("应邀", text(row, R.id.item_orders_date_inarch));
        assertEquals("爽约", text(row, R.id.item_orders_date_refuse));
        click(row.findViewById(R.id.item_orders_date_inarch));
        toast("接单成功，赶紧联系TA吧！");
        // Accepting opens a chat with the booker as userId and a preset message.
        Intent chat = next(hers, ChatActivity.class);
        assertEquals(me, chat.getStringExtra("userId"));
        assertEquals("我们约会吧！", chat.getStringExtra("message"));
        assertEquals("已应约", text(row, R.id.item_orders_date_txt));
        assertEquals("accept", acct.order(id).get("status"));

        as(me);                                                              // the date took place
        mine = start(OrdersActivity.class);
        row = row(mine, 1, 0);
        assertEquals("确定完成", text(row, R.id.item_orders_date_inarch));
        click(row.findViewById(R.id.item_orders_date_inarch));
        toast("约会结束");
        assertEquals("约会结束", text(row, R.id.item_orders_date_txt));
        assertEquals("succeed", acct.order(id).get("status"));
        // Confirming completion moves the 8800 to her balance.
        assertEquals(8800, acct.balance(her));
        // Adapter count minus the footer: still a single order.
        assertEquals(1, ((ListView) mine.findViewById(R.id.orders_list)).getAdapter().getCount() - 1);
    }

    @Test
    public void anAlipayPaymentCountsOnlyOnceAlipayConfirmsIt() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        String id = book(me, her, "alipay");
        OrdersActivity mine = start(OrdersActivity.class);
        View row = row(mine, 1, 0);
        assertEquals("支付宝支付", text(row, R.id.item_orders_date_refuse));
        // The row's alipay button is tried; on failure the order must stay wait_pay, the buttons
        // stay shown and the screen stays open.
        click(row.findViewById(R.id.item_orders_date_refuse));
        toast("支付失败");                                                   // the served SDK answers 4000 / 5000 here
        assertEquals("wait_pay", acct.order(id).get("status"));
        assertTrue(shows(row, R.id.item_orders_date_btn));
        assertFalse(mine.isFinishing());

        // payNotice returns true for the reported payment, after which the order moves to confirm.
        assertTrue(acct.payNotice(acct.unpaid(me).get(1)));                  // Alipay's notice for the payment made here
        assertEquals("confirm", acct.order(id).get("status"));
        row = row(start(OrdersActivity.class), 1, 0);
        // A newly started list shows the waiting text with the revoke hint, since the order is
        // paid but not yet accepted.
        assertEquals("待对方应约（点击可以撤销预约）", text(row, R.id.item_orders_date_txt));
        assertFalse(shows(row, R.id.item_orders_date_btn));
    }

    @Test
    public void revokingABookingNotYetAcceptedReturnsTheMoney() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        fund(me, 9000);
        // The yep channel pays from the balance at booking time, so 200 is left at once.
        String id = book(me, her, "yep");
        assertEquals(200, acct.balance(me));
        OrdersActivity mine = start(OrdersActivity.class);
        View row = row(mine, 1, 0);
        assertEquals("待对方应约（点击可以撤销预约）", text(row, R.id.item_orders_date_txt));
        assertTrue(row.findViewById(R.id.item_orders_date_txt).isEnabled());
        // Tapping the waiting text revokes the booking; the full 9000 is back on the balance.
        click(row.findViewById(R.id.item_orders_date_txt));
        toast("已成功撤销，金额已返回账户余额!");
        assertEquals("约会取消", text(row, R.id.item_orders_date_txt));
        assertEquals("closed", acct.order(id).get("status"));
        assertEquals(9000, acct.balance(me));

        View closed = row(start(OrdersActivity.class), 1, 0);                // a cancelled order's text revokes nothing
        assertEquals("约会取消", text(closed, R.id.item_orders_date_txt));
        // Once cancelled, the status text is disabled, so tapping it again does nothing.
        assertFalse(closed.findViewById(R.id.item_orders_date_txt).isEnabled());
    }

    @Test
    public void declinedBookingIsRefunded() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        fund(me, 9000);
        String id = book(me, her, "yep");
        as(her);
        OrdersActivity hers = start(OrdersActivity.class);
        View row = row(hers, 1, 0);
        click(row.findViewById(R.id.item_orders_date_refuse));              // 爽约
        toast("已婉拒对方!");
        assertEquals("约会取消", text(row, R.id.item_orders_date_txt));
        assertEquals("closed", acct.order(id).get("status"));
        assertEquals(9000, acct.balance(me));
        // Declining moves no money to her: she stays at 0 and he is back at 9000.
        assertEquals(0, acct.balance(her));
    }

    @Test
    public void aRefundTheCompanionAgreesToReturnsTheMoney() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        fund(me, 9000);
        String id = book(me, her, "yep");
        // Acceptance is done through the backend so the test starts at the booker's refund
        // request.
        answer(her, "tty.youlord.accept", id, "isWithAccept", "Y");

        OrdersActivity mine = start(OrdersActivity.class);
        View row = row(mine, 1, 0);
        assertEquals("申请退款", text(row, R.id.item_orders_date_refuse));
        click(row.findViewById(R.id.item_orders_date_refuse));
        toast("已申请撤销，请等待对方回复");
        assertEquals("待对方同意退款", text(row, R.id.item_orders_date_txt));
        // Asking a refund alone moves no money; the balance stays at 200 until she agrees.
        assertEquals(200, acct.balance(me));

        as(her);
        OrdersActivity hers = start(OrdersActivity.class);
        View theirs = row(hers, 1, 0);
        assertEquals("同意退款", text(theirs, R.id.item_orders_date_inarch));
        assertEquals("拒绝退款", text(theirs, R.id.item_orders_date_refuse));
        click(theirs.findViewById(R.id.item_orders_date_inarch));
        waitFor(() -> "约会取消".equals(text(theirs, R.id.item_orders_date_txt)));
        View answered = redrawn(hers, theirs);                               // the answer cannot be given again
        assertEquals("约会取消", text(answered, R.id.item_orders_date_txt));
        assertFalse(shows(answered, R.id.item_orders_date_btn));
        assertEquals("closed", acct.order(id).get("status"));
        assertEquals(9000, acct.balance(me));
        // Her agreement returns the full 9000 to him and leaves her at 0.
        assertEquals(0, acct.balance(her));
    }

    @Test
    public void aRefundRefusedTwiceLocksTheOrder() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion();
        fund(me, 9000);
        String id = book(me, her, "yep");
        // The order is accepted and the first refund asked through the backend, so only her
        // answers go through the screen.
        answer(her, "tty.youlord.accept", id, "isWithAccept", "Y");
        answer(me, "tty.refund.req", id, "refundReason", "对方未完成约会");

        as(her);
        OrdersActivity hers = start(OrdersActivity.class);
        View row = row(hers, 1, 0);
        click(row.findViewById(R.id.item_orders_date_refuse));              // 拒绝退款
        // The first refusal closes only the refund: refundStatus becomes closed while the order
        // stays accepted.
        waitFor(() -> "退款关闭".equals(text(row, R.id.item_orders_date_txt)));
        assertFalse(shows(redrawn(hers, row), R.id.item_orders_date_btn));
        assertEquals("退款关闭", text(row, R.id.item_orders_date_txt));
        assertEquals("closed", acct.order(id).get("refundStatus"));
        assertEquals("accept", acct.order(id).get("status"));

        as(me);                                                              // he asks again
        View again = row(start(OrdersActivity.class), 1, 0);
        // After one refusal the booker can still ask a refund again.
        assertEquals("申请退款", text(again, R.id.item_orders_date_refuse));
        click(again.findViewById(R.id.item_orders_date_refuse));
        toast("已申请撤销，请等待对方回复");

        as(her);
        OrdersActivity locked = start(OrdersActivity.class);
        View second = row(locked, 1, 0);
        click(second.findViewById(R.id.item_orders_date_refuse));
        // The second refusal's toast is awaited before the locked state is read.
        toast("99999");
        assertEquals("订单冻结，请联系客服", text(second, R.id.item_orders_date_txt));
        assertFalse(shows(redrawn(locked, second), R.id.item_orders_date_btn));
        assertEquals("订单冻结，请联系客服", text(second, R.id.item_orders_date_txt));
        assertEquals("locked", acct.order(id).get("status"));
        // Locking the order moves no money in either direction: he keeps 200 and she keeps 0.
        assertEquals(200, acct.balance(me));
        assertEquals(0, acct.balance(her));
    }

    @Test
    public void theFlowerDetailsListTheTips() throws Exception {
        String me = loggedIn(newPhone());
        String fan = server.register(newPhone(), "x");
        // 2000 fen is funded and 1000 of it tipped to the device's user.
        fund(fan, 2000);
        assertEquals("9000", call("method", "tty.gratuity.send", "loginId", fan, "token", server.token(fan), "targetId", me,
                "chlType", "yep", "amount", "1000", "remark", "").getString("code"));
        Map<String, String> cached = new HashMap<>();                         // as the 我 tab cached the wallet
        cached.put("amount", "0");
        // amountTtp is filled from the server's flower count, the way the tab would have cached
        // it.
        cached.put("amountTtp", String.valueOf(acct.flowers(me)));
        local().setData(cached).commit();

        MyFlowersActivity flowers = start(MyFlowersActivity.class);
        assertEquals("0朵", text(flowers, R.id.tv_flower_num));
        // A 1000 fen tip shows as "10朵" here and as "+10¥" on the detail row.
        assertEquals("10朵", text(flowers, R.id.tv_get_flower_num));
        assertEquals("鲜花明细", text(flowers, R.id.top_right_txt));
        click(flowers, R.id.top_right_txt);
        OrdersActivity orders = start(next(flowers, OrdersActivity.class));
        View row = row(orders, 1, 0);
        // A tip row shows its gratuity part and hides the date part.
        assertTrue(shows(row, R.id.item_orders_gratuity));
        assertFalse(shows(row, R.id.item_orders_date));
        assertEquals("收到打赏", text(row, R.id.item_orders_gratuity_txt));
        assertEquals("+10¥", text(row, R.id.item_orders_gratuity_money));
        // The chat entry on a tip row opens a chat with the tipper as userId.
        click(row.findViewById(R.id.item_orders_gratuity_closely));
        assertEquals(fan, next(orders, ChatActivity.class).getStringExtra("userId"));
    }
}
