/*
 * Drives the withdraw and gift-exchange screens end to end against the backend replacement, with
 * WeChat played by a dynamic proxy installed in AppController before each test. The proxy keeps
 * every request sent to WeChat in sentToWeChat, and weChatAnswers checks the last one before
 * starting WXEntryActivity with a new auth code for a given unionid. Helpers set up the money side
 * first: flowersFromAFan funds a second user who sends flowers to me, and certified submits the
 * real-name screen before the backend approves it. Each test then checks the screens' texts and
 * toasts as well as the backend's flower balance and withdrawal records.
 */
package com.evrinor.acct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.evrinor.R;
import com.evrinor.activity.CertificateActivity;
import com.evrinor.activity.MyGiftActivity;
import com.evrinor.activity.NewWithdrawActivity;
import com.evrinor.activity.WithdrawRuleActivity;
import com.evrinor.base.AppController;
import com.evrinor.data.KeepData;
import com.evrinor.net.NetworkTools;
import com.evrinor.server.AcctMethods;
import com.evrinor.widget.LoadingDialog2;
import com.evrinor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing received flowers or gifts to WeChat: the screen asks WeChat for an auth, WeChat
 * answers WXEntryActivity, which withdraws to that WeChat account and tells the screen. WeChat
 * itself (the app on the phone) is played by the test: it is "installed" and records the requests.
 */
public class WithdrawToWeChatTest extends AcctTest {

    /**
     * Filled only by the proxy's sendReq branch and read by the asserts, so its size counts the
     * auth requests a screen started.
     */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();
    private AcctMethods acct;
    private String me;

    @Before
    public void weChatOnThePhone() throws Exception {
        acct = AcctMethods.of(server);
        Map<String, String> keys = new HashMap<>();
        keys.put("APPID", server.appid());
        keys.put("APP_KEY", server.appSecret());
        KeepData.getInstance(RuntimeEnvironment.getApplication()).setData(keys).commit();
        // isWXAppInstalled and registerApp report true, so the screens go on as if WeChat were
        // installed. sendReq keeps the request, handleIntent reports false, and every other call
        // returns null.
        AppController.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isWXAppInstalled":
                        case "registerApp":
                            return true;
                        case "sendReq":
                            sentToWeChat.add((BaseReq) args[0]);
                            return true;
                        case "handleIntent":
                            return false;
                        default:
                            return null;
                    }
                });
        // me is the logged-in user's loginId; the withdraw test later checks that the stored
        // loginId and token still belong to it.
        me = loggedIn(newPhone());
    }

    /** Someone else sends me flowers (as NewRewardActivity does); fen of them. */
    private void flowersFromAFan(long fen) throws Exception {
        String fan = server.register(newPhone(), "x");
        // fund gives the fan exactly the amount it then sends, so the send is covered.
        fund(fan, fen);
        assertEquals("9000", call("method", "tty.gratuity.send", "loginId", fan, "token", server.token(fan),
                "chlType", "yep", "targetId", me, "amount", String.valueOf(fen), "remark", "remark").getString("code"));
    }

    /** I pass the real-name check through its screen, and the operators approve it. */
    private void certified() throws Exception {
        CertificateActivity cert = start(CertificateActivity.class);
        type(cert, R.id.certificate_card_name, "张三");
        type(cert, R.id.certificate_card_id, "440301199001011234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(cert, R.id.certificate_card_img);
        choose(0);
        // The image pick is answered by hand: the intent the screen started for a result gets
        // RESULT_OK back, with the URI of a PNG written by png.
        Intent pick = shadowOf(cert).getNextStartedActivityForResult().intent;
        shadowOf(cert).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(cert, "id.png", "2255DD"))));
        click(cert, R.id.btn_commit);
        waitFor(cert::isFinishing);
        // The approval runs on the backend only after the screen has finished, so the submitted
        // certificate is there to approve.
        acct.approveCertificate(me);
    }

    /** WeChat shows the auth, the user agrees, and WeChat starts WXEntryActivity with the answer. */
    private WXEntryActivity weChatAnswers(String unionid) throws Exception {
        // Fails with an index or cast error unless the screen has sent a request and the last one
        // is a SendAuth.Req.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat.get(sentToWeChat.size() - 1)).scope);
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Each call mints a new code for the unionid, so the backend sees that WeChat user
        // agreeing to this very auth.
        resp.code = acct.wechatAuthorize(unionid, "我", "2", "深圳", "");
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void withdrawReceivedFlowersToWeChat() throws Exception {
        flowersFromAFan(1000);
        certified();
        Map<String, String> cached = new HashMap<>();
        // Worked numbers: the fan sent 1000 fen, which the screen shows as 10 flowers worth 5.00
        // yuan. So one flower holds 100 fen and pays out 50.
        cached.put("amountTtp", "1000");                                   // as the balance reload keeps it
        local().setData(cached).commit();

        NewWithdrawActivity withdraw = start(NewWithdrawActivity.class);
        assertEquals("10朵", text(withdraw, R.id.tv_flower_count));
        assertEquals("5.00元", text(withdraw, R.id.tv_withdraw_money));
        click(withdraw, R.id.top_right_txt);
        next(withdraw, WithdrawRuleActivity.class);
        type(withdraw, R.id.et_withdraw_count, "1");
        click(withdraw, R.id.tv_withdraw);
        // With 1 flower entered, the click sends nothing to WeChat.
        assertTrue(sentToWeChat.isEmpty());                                 // at least 2 flowers
        type(withdraw, R.id.et_withdraw_count, "4");
        click(withdraw, R.id.tv_withdraw);
        // With 4 flowers the auth request goes out, and the loading dialog stays up until
        // WXEntryActivity reports back to the screen.
        assertTrue(LoadingDialog2.isShowing(withdraw));

        WXEntryActivity entry = weChatAnswers("union-w1");
        waitFor(entry::isFinishing);
        toast("提现请求成功，请等待后台审核！");
        waitFor(() -> !LoadingDialog2.isShowing(withdraw));
        // 4 flowers take 400 of the 1000 fen, leaving 600.
        assertEquals(600, acct.flowers(me));
        Map<String, String> done = acct.withdrawals(me).get(0);
        assertEquals("200", done.get("amount"));                             // 4 flowers at half a yuan
        assertTrue(done.get("to").startsWith("wechat:"));
        assertEquals(me, local().getData("loginId"));                        // no login: still the same user
        assertEquals(server.token(me), local().getData("token"));
        // Withdrawing links no account to the unionid, unlike a WeChat login.
        assertEquals(null, acct.wechatAccount("union-w1"));
    }

    @Test
    public void withdrawingGiftMoneyWithoutTheRealNameCheckIsRefused() throws Exception {
        flowersFromAFan(1000);
        String fan = server.register(newPhone(), "x");
        fund(fan, 40);
        // This second fan sends 20 as a gift (businessType giving), so the gift grid has exactly
        // one item to wait for.
        assertEquals("9000", call("method", "tty.gratuity.send", "loginId", fan, "token", server.token(fan), "chlType", "yep",
                "targetId", me, "amount", "20", "businessType", "giving", "givingName", "zc", "remark", "").getString("code"));

        MyGiftActivity gifts = start(MyGiftActivity.class);
        GridView grid = (GridView) gifts.findViewById(R.id.gv_gallery);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("1960", text(gifts, R.id.tv_ucoin_available));
        type(gifts, R.id.et_money, "1");
        click(gifts, R.id.tv_exchange);
        WXEntryActivity entry = weChatAnswers("union-w2");
        waitFor(entry::isFinishing);
        toast("请先完成实名认证");
        // The refusal leaves the balance at 1000 and records no withdrawal.
        assertEquals(1000, acct.flowers(me));
        assertTrue(acct.withdrawals(me).isEmpty());
    }

    @Test
    public void aGiftListLostToTheNetworkStillLetsTheMoneyBeExchanged() throws Exception {
        // The server property points at a loopback port, where the test expects no answer, only
        // while the gift screen starts. The finally block restores it, so later requests reach the
        // backend replacement again.
        String url = System.getProperty(NetworkTools.SERVER_PROPERTY);
        System.setProperty(NetworkTools.SERVER_PROPERTY, "http://127.0.0.1:1");
        MyGiftActivity gifts;
        try {
            gifts = start(MyGiftActivity.class);
            // Once the latest dialog has closed, the failed gift-list load has been handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty(NetworkTools.SERVER_PROPERTY, url);
        }
        // With no gift list loaded, exchanging 1 still has to start the WeChat auth.
        type(gifts, R.id.et_money, "1");
        click(gifts, R.id.tv_exchange);
        assertEquals(1, sentToWeChat.size());   // the WeChat auth that the exchange starts with
    }
}
