/*
 * Robolectric tests for the wallet's money flows, checked against the test server's account
 * records through `AcctMethods`. Amounts on the server are in hundredths (5000 shows as 50.00, a
 * 10 yuan tip moves 1000), so each test funds or seeds a balance, drives a screen, waits for the
 * asynchronous answer and its toast, and then compares the balance, unpaid orders, flowers,
 * withdrawals or orders. `weChatApi` runs before each test so screens that use the shared WeChat
 * api find it set. `keep` seeds the local store, `companion` creates a payee directly on the
 * server, and `cardNumber` builds a bank card number that passes the Luhn check.
 */
package com.evrinor.acct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.AddCardActivity;
import com.evrinor.activity.CertificateActivity;
import com.evrinor.activity.LocationActivity;
import com.evrinor.activity.MoneyActivity;
import com.evrinor.activity.NewRewardActivity;
import com.evrinor.activity.RawardActivity;
import com.evrinor.activity.ReChargeActivity;
import com.evrinor.activity.SubActivity;
import com.evrinor.activity.WithdrawActivity;
import com.evrinor.base.AppController;
import com.evrinor.server.AcctMethods;
import com.evrinor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: recharge, tips and flowers, withdrawal to a bank card, booking a companion. */
public class WalletTest extends AcctTest {

    /**
     * Server-side view of accounts (balance, unpaid orders, payment notices, approvals), set
     * before each test.
     */
    private AcctMethods acct;

    /** What WelcomeActivity leaves behind: the registered WeChat api. */
    @Before
    public void weChatApi() {
        acct = AcctMethods.of(server);
        // Uses the test server's app id, so WeChat requests go to the id that the server knows.
        AppController.getInstance().api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), server.appid());
    }

    /**
     * Takes alternating key and value arguments; because the loop needs `i + 1 < kv.length`, a
     * trailing key without a value is dropped. For example, `keep("amount", "100")` stores one
     * entry.
     */
    private static void keep(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        local().setData(m).commit();
    }

    /**
     * Registers a second account without logging it in and marks it as a normal companion; a
     * `worth` of 8800 is read by the screens as 88 an hour.
     */
    private String companion(String worth) {
        String id = server.register(newPhone(), "x");
        Map<String, String> p = new HashMap<>();
        p.put("isuu", "Y");
        p.put("status", "normal");
        p.put("worth", worth);
        p.put("nick", "小雅");
        server.store.update(server.store.find(id), p);
        return id;
    }

    @Test
    public void aRechargeThatAlipayAnswersUnpaidLeavesTheBalance() throws Exception {
        String me = loggedIn(newPhone());
        MoneyActivity money = start(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("isuu", "N"));
        type(money, R.id.money_money_ed, "50");
        click(money, R.id.money_recharge);
        // The button stays disabled while the payment runs and is enabled again after the failure
        // toast.
        assertFalse(money.findViewById(R.id.money_recharge).isEnabled());
        toast("支付失败");                      // the served Alipay SDK answers 4000 / 5000 here
        assertTrue(money.findViewById(R.id.money_recharge).isEnabled());
        // A failed payment leaves the balance at 0, but the order stays on the server as unpaid.
        assertEquals(0, acct.balance(me));
        assertEquals(1, acct.unpaid(me).size());
        assertFalse(money.isFinishing());
    }

    @Test
    public void aRechargeWithCentsAsksForEveryCent() throws Exception {
        String me = loggedIn(newPhone());
        MoneyActivity money = start(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("isuu", "N"));
        // 0.53 becomes a 53-unit order, and the provider's notice credits exactly 53, so no cent
        // is lost to rounding.
        type(money, R.id.money_money_ed, "0.53");
        click(money, R.id.money_recharge);
        toast("支付失败");
        assertTrue(acct.payNotice(acct.unpaid(me).get(0)));
        assertEquals(53, acct.balance(me));
    }

    @Test
    public void theWalletShowsTheBalanceTheBackendHolds() throws Exception {
        String me = loggedIn(newPhone());
        // The local cache says 100 while the server holds 500, and the screen must show the
        // server's 5.00.
        keep("amount", "100");                                              // the balance when last seen
        fund(me, 500);
        MoneyActivity money = start(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("isuu", "N"));
        waitFor(() -> "5.00".equals(text(money, R.id.money_money)));
    }

    @Test
    public void onlyCompanionsSeeTheWithdrawButton() throws Exception {
        loggedIn(newPhone());
        MoneyActivity member = start(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("isuu", "N"));
        // The withdraw button follows the `isuu` extra: it is gone for N and visible for Y, and
        // for Y it opens WithdrawActivity.
        assertEquals(View.GONE, member.findViewById(R.id.money_drawing).getVisibility());
        keep("isuu", "Y");
        MoneyActivity companion = start(new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class).putExtra("isuu", "Y"));
        assertEquals(View.VISIBLE, companion.findViewById(R.id.money_drawing).getVisibility());
        click(companion, R.id.money_drawing);
        next(companion, WithdrawActivity.class);
    }

    @Test
    public void aPaymentTheProviderConfirmsRaisesTheBalance() throws Exception {
        String me = loggedIn(newPhone());
        // Built through a controller so the test can pause and resume the same instance later.
        ActivityController<ReChargeActivity> controller = Robolectric.buildActivity(ReChargeActivity.class).setup();
        ReChargeActivity recharge = controller.get();
        ListView prices = (ListView) recharge.findViewById(R.id.lv_charge);
        // The price list's adapter is set once the prices arrive, so it may still be null right
        // after setup.
        waitFor(() -> prices.getAdapter() != null);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.tv_coupon).getVisibility());
        View row = prices.getAdapter().getView(2, null, prices);             // ￥10 for 100 U-coins
        click(row.findViewById(R.id.tv_price));
        assertEquals("10", text(recharge, R.id.et_money));
        click(recharge, R.id.tv_pay);                                        // WeChat Pay is the default
        // Paying creates one unpaid order on the server; the balance changes only when a notice
        // arrives.
        waitFor(() -> acct.unpaid(me).size() == 1);

        // WeChat answers the app (WXPayEntryActivity); only errCode 0 reads as paid
        WXPayEntryActivity result = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        // -2 is not 0, so the result screen reports failure and the balance stays 0.
        resp.errCode = -2;
        result.onResp(resp);
        assertEquals("支付失败", text(result, R.id.pay_status));
        assertEquals(0, acct.balance(me));

        // The notice credits 1000 (10 yuan). After a resume the screen shows 100 and the local
        // `amount` becomes "1000".
        assertTrue(acct.payNotice(acct.unpaid(me).get(0)));                  // the provider's notice
        assertEquals(1000, acct.balance(me));
        controller.pause().resume();                                          // back on the screen
        waitFor(() -> "100".equals(text(recharge, R.id.tv_balance)));
        assertEquals("1000", local().getData("amount"));
    }

    @Test
    public void tipAUserFromTheBalance() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion("8800");
        fund(me, 5000);
        RawardActivity raward = start(new Intent(RuntimeEnvironment.getApplication(), RawardActivity.class).putExtra("targetId", her));
        // A funded 5000 shows as 50.00.
        waitFor(() -> "50.00".equals(text(raward, R.id.raward_amount)));
        click(raward, R.id.raward_txt3);                                     // 10元, by balance (the default)
        click(raward, R.id.raward_btn);
        toast("打赏成功");
        assertEquals(4000, acct.balance(me));
        // The 10 yuan tip moves 1000 from her balance to the companion's flowers.
        assertEquals(1000, acct.flowers(her));
        // The first broadcast with action `check.reward` carries the tip as the string "1000.0".
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "check.reward".equals(i.getAction())).findFirst().get();
        assertEquals("1000.0", notice.getStringExtra("money"));

        // 100 yuan is 10000, more than the 4000 left, so the tip is refused, the balance is
        // unchanged and the button is usable again.
        click(raward, R.id.raward_txt8);                                     // 100元: more than is left
        click(raward, R.id.raward_btn);
        toast("余额不足，请先充值");
        assertEquals(4000, acct.balance(me));
        assertTrue(raward.findViewById(R.id.raward_btn).isEnabled());
    }

    @Test
    public void flowersAboveTheBalanceCannotBeSent() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion("8800");
        fund(me, 250);
        keep("amount", "250");                                               // as the 我 tab cached it
        NewRewardActivity reward = start(new Intent(RuntimeEnvironment.getApplication(), NewRewardActivity.class).putExtra("targetId", her));
        // A cached amount of 250 shows as 25.
        assertEquals("25", text(reward, R.id.tv_flower_count));
        View pay = reward.findViewById(R.id.tv_flower_pay);
        assertFalse(pay.isEnabled());                                        // 3 flowers, 2.50 yuan
        click(reward, R.id.tv_flower1);
        assertTrue(pay.isEnabled());
        // Five flowers are too many for the balance and two are allowed; sending two moves 200,
        // 100 per flower.
        type(reward, R.id.et_custom_num, "5");
        assertFalse(pay.isEnabled());
        type(reward, R.id.et_custom_num, "2");
        assertTrue(pay.isEnabled());
        click(pay);
        toast("送花成功");
        assertEquals(50, acct.balance(me));
        assertEquals(200, acct.flowers(her));
        // Moves the clock two seconds so the reload runs; with 50 left the count reads 5 and
        // paying is off again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);                   // the balance is reloaded
        waitFor(() -> "5".equals(text(reward, R.id.tv_flower_count)));
        assertFalse(pay.isEnabled());
    }

    @Test
    public void flowersGoAsChosenAfterTheOwnNumberIsClearedOrReplaced() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion("8800");
        fund(me, 500);
        keep("amount", "500");
        NewRewardActivity reward = start(new Intent(RuntimeEnvironment.getApplication(), NewRewardActivity.class).putExtra("targetId", her));
        View pay = reward.findViewById(R.id.tv_flower_pay);
        type(reward, R.id.et_custom_num, "2");
        assertTrue(pay.isEnabled());
        // An empty field leaves no number to pay for, so the button turns off until a choice is
        // made.
        type(reward, R.id.et_custom_num, "");
        assertFalse(pay.isEnabled());                                        // no number left to pay for
        type(reward, R.id.et_custom_num, "4");
        click(reward, R.id.tv_flower1);                                      // clears the field, 1 flower
        assertTrue(pay.isEnabled());
        click(pay);
        toast("送花成功");
        assertEquals(100, acct.flowers(her));
        // One flower costs 100, so 500 becomes 400.
        assertEquals(400, acct.balance(me));
    }

    /**
     * Appends a Luhn check digit to a fixed 18-digit base, giving a number that passes the
     * bank-card check.
     */
    private static String cardNumber() {
        String base = "622202020011223344";
        int sum = 0;
        for (int i = 0; i < base.length(); i++) {
            // Digits are read from the right; positions 0, 2, 4 … (next to the check digit) are
            // doubled, with 9 taken off results above 9, so 6 becomes 12 and then 3.
            int d = base.charAt(base.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        // For this base the sum is 54, so the check digit is (10 − 4) % 10 = 6 and the card is
        // 6222020200112233446.
        return base + (10 - sum % 10) % 10;
    }

    @Test
    public void withdrawToABankCardNeedsTheRealNameCheck() throws Exception {
        String me = loggedIn(newPhone());
        fund(me, 5000);
        WithdrawActivity withdraw = start(WithdrawActivity.class);
        waitFor(() -> withdraw.findViewById(R.id.withdraw_bankcard_add).getVisibility() == View.VISIBLE);
        click(withdraw, R.id.withdraw_bankcard_add);
        ShadowActivity.IntentForResult forCard = shadowOf(withdraw).getNextStartedActivityForResult();
        AddCardActivity add = start(forCard.intent);
        type(add, R.id.addcard_name, "张三");
        // Ends in 0 instead of the check digit 6, so the card is rejected.
        type(add, R.id.addcard_id, "6222020200112233440");
        click(add, R.id.addcard_btn);
        toast("银行卡号不正确");                   // the bank-card check
        String card = cardNumber();
        type(add, R.id.addcard_id, card);
        click(add, R.id.addcard_btn);
        waitFor(add::isFinishing);
        // The card screen's result is handed back to the withdraw screen by hand, as a real return
        // would do.
        shadowOf(withdraw).receiveResult(forCard.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The card shows as 尾号 plus its last four digits, here 3446.
        waitFor(() -> ("尾号" + card.substring(card.length() - 4)).equals(text(withdraw, R.id.withdraw_bank_id)));

        // 99999999999 is above 2147483647, so the amount is refused before any request is made.
        type(withdraw, R.id.withdraw_money, "99999999999");                 // more than an int holds
        click(withdraw, R.id.withdraw_btn);
        toast("请输入正确的金额");
        type(withdraw, R.id.withdraw_money, "10");
        click(withdraw, R.id.withdraw_btn);
        // Without an approved real-name check the withdrawal is refused, the check screen opens
        // and the balance stays 5000.
        toast("请先完成实名认证");
        CertificateActivity cert = start(next(withdraw, CertificateActivity.class));
        assertEquals(5000, acct.balance(me));

        // she takes the real-name check on the screen it opened, the operators approve it
        type(cert, R.id.certificate_card_name, "张三");
        type(cert, R.id.certificate_card_id, "440301199001011234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(cert, R.id.certificate_card_img);
        choose(0);
        Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png(cert, "id.png", "2255DD"))));
        click(cert, R.id.btn_commit);
        waitFor(cert::isFinishing);
        // With the check approved, the same 10 yuan request is accepted: 1000 leaves the balance
        // and is recorded as a withdrawal.
        acct.approveCertificate(me);
        click(withdraw, R.id.withdraw_btn);
        toast("提现请求成功，请等待后台审核！");
        assertTrue(withdraw.isFinishing());
        assertEquals(4000, acct.balance(me));
        List<Map<String, String>> done = acct.withdrawals(me);
        assertEquals("1000", done.get(0).get("amount"));
    }

    @Test
    public void bookACompanionAndPayFromTheBalance() throws Exception {
        String me = loggedIn(newPhone());
        String her = companion("8800");
        // Two fundings of 9000 give 18000.
        fund(me, 9000);
        fund(me, 9000);
        SubActivity sub = start(new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .putExtra("targetId", her).putExtra("loc", ""));
        // The pay button turns on once her data is loaded, and the hint shows her rate of 8800 as
        // 88/h.
        waitFor(() -> sub.findViewById(R.id.sub_payment).isEnabled());
        assertEquals("约TA", text(sub, R.id.sub_payment));
        assertEquals("优侣时薪:88/h", ((TextView) sub.findViewById(R.id.sub_money)).getHint().toString());

        // An end time cannot be set before a start, so this click only gives a toast.
        click(sub, R.id.sub_end_txt);
        toast("请先选择起始时间");
        click(sub, R.id.sub_start);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Calendar's month is zero-based like DatePicker's, so it is passed unchanged, unlike in
        // `pickDate`.
        find(picker.getWindow().getDecorView(), DatePicker.class, null)
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(find(picker.getWindow().getDecorView(), Button.class, "确定"));
        String begin = text(sub, R.id.sub_start_txt);
        // `%tF` gives yyyy-MM-dd, and the start text must begin with tomorrow's date.
        assertTrue(begin.startsWith(String.format("%tF", tomorrow)));
        assertTrue(sub.findViewById(R.id.sub_end_txt).isFocusable());
        // Two hours at 88 an hour gives 176.
        type(sub, R.id.sub_end_txt, "2");
        assertEquals("176", text(sub, R.id.sub_money));

        click(sub, R.id.sub_add);
        // The address is chosen on LocationActivity, started for a result, and the answer is
        // forwarded by hand.
        ShadowActivity.IntentForResult forPlace = shadowOf(sub).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), forPlace.intent.getComponent().getClassName());
        LocationActivity place = start(forPlace.intent);
        type(place, R.id.location_addr, "深圳市南山区海岸城");
        click(place, R.id.location_ok);
        shadowOf(sub).receiveResult(forPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("深圳市南山区海岸城", text(sub, R.id.sub_add));

        click(sub, R.id.sub_payment);                                        // by balance, the default
        toast("预约成功，请等待优侣回复");
        assertTrue(sub.isFinishing());
        Map<String, String> order = acct.order(acct.bookedBy(me).get(0));
        assertEquals("confirm", order.get("status"));                        // paid, waiting for her to accept
        // 176 yuan is 17600, leaving 18000 − 17600 = 400, and the order keeps the exact start text
        // that was shown.
        assertEquals("17600", order.get("amount"));
        assertEquals("2", order.get("times"));
        assertEquals(her, order.get("targetId"));
        assertEquals(begin, order.get("beginDate"));
        assertEquals("深圳市南山区海岸城", order.get("addr"));
        assertEquals(400, acct.balance(me));
    }

    /**
     * The same depth-first search as in the profile tests; a non-null `text` again requires a
     * TextView kind.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
