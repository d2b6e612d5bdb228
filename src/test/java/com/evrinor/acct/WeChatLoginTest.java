package com.evrinor.acct;

import android.content.Intent;

import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.ShowActivity;
import com.evrinor.base.AppController;
import com.evrinor.data.KeepData;
import com.evrinor.server.AcctMethods;
import com.evrinor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in with WeChat: the served SDK answers as on a phone without WeChat; the app's own part runs against the backend replacement. */
public class WeChatLoginTest extends AcctTest {

    /** What WelcomeActivity leaves behind: the WeChat key from tty.key.get and the registered api. */
    @Before
    public void weChatKey() {
        Map<String, String> keys = new HashMap<>();
        keys.put("APPID", server.appid());
        keys.put("APP_KEY", server.appSecret());
        KeepData.getInstance(RuntimeEnvironment.getApplication()).setData(keys).commit();
        AppController.getInstance().api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), server.appid());
        AppController.getInstance().api.registerApp(server.appid());
    }

    /** WeChat starts WXEntryActivity and hands it the answer to the auth request. */
    private WXEntryActivity answer(String code, String tag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtra("tag", tag);
        WXEntryActivity entry = start(intent);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void logInWithWeChatOpensTheHomeScreenOnTheTabAsked() throws Exception {
        ShowActivity show = start(ShowActivity.class);
        click(show, R.id.ll_wx_login);
        toast("请安装微信");   // the served SDK finds no WeChat app here

        String code = AcctMethods.of(server).wechatAuthorize("union-1", "小王", "2", "深圳", "http://img/h.png");
        WXEntryActivity entry = answer(code, "我");
        Intent main = next(entry, MainActivity.class);
        assertEquals("我", main.getStringExtra("tag"));
        String loginId = AcctMethods.of(server).wechatAccount("union-1");
        assertEquals(loginId, local().getData("loginId"));
        assertEquals(server.token(loginId), local().getData("token"));
        Map<String, String> profile = server.store.profile(server.store.find(loginId));
        assertEquals("小王", profile.get("nick"));
        assertEquals("woman", profile.get("sex"));
        assertEquals("深圳", profile.get("city"));

        // the same WeChat user again: the same account, a new token
        answer(AcctMethods.of(server).wechatAuthorize("union-1", "小王", "2", "深圳", ""), null);
        waitFor(() -> server.token(loginId).equals(local().getData("token")));
        assertEquals(loginId, local().getData("loginId"));
    }

    @Test
    public void aCodeIsGoodForOneLoginOnly() throws Exception {
        String code = AcctMethods.of(server).wechatAuthorize("union-2", "阿明", "1", "广州", "");
        next(answer(code, null), MainActivity.class);
        local().deleteData();
        WXEntryActivity refused = answer(code, null);
        toast("logWx请求结果:40029");
        assertEquals("", local().getData("token"));
        assertTrue(refused.isFinishing());   // the blank screen goes
    }
}
