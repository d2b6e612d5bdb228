package com.evrinor.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.LastEatInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared steps of the "my dates" screens: the profile header from a tty.youl.get answer, and the
 * split of published dates into the "ongoing" and "past" groups of their expandable lists.
 */
public class LighterStrategy {

    /**
     * Fills the profile header from the tty.youl.get answer: its "data" object (or the answer
     * itself when it has none) with "nick", "head", "sex" ("man" / "woman"), "age" and
     * "signature". A signature that is missing, empty or the text "null" hides its row. Views are
     * set on the activity's UI thread.
     */
    public static void bindUserInfoHeader(Activity activity, JSONObject response, final ImageView headIcon,
                                          final ImageView sexIcon, final TextView username, final TextView age,
                                          final TextView signature, final ImageView signatureSexIcon,
                                          final View signatureRow) {
        JSONObject data = response.optJSONObject("data");
        final JSONObject user = data != null ? data : response;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                username.setText(text(user, "nick"));
                String ageText = text(user, "age");
                age.setText(TextUtils.isEmpty(ageText) ? "" : ageText + "岁");
                String head = text(user, "head");
                if (!TextUtils.isEmpty(head)) {
                    ImageLoader.getInstance().displayImage(head, headIcon, ImageConfig.getAvatarOptions());
                }
                String sex = text(user, "sex");
                int sexRes = "woman".equals(sex) || "female".equals(sex)
                        ? R.drawable.lighter_strategy_woman : R.drawable.lighter_strategy_man;
                sexIcon.setImageResource(sexRes);
                signatureSexIcon.setImageResource(sexRes);
                String sign = text(user, "signature");
                if (TextUtils.isEmpty(sign)) {
                    signatureRow.setVisibility(View.GONE);
                } else {
                    signatureRow.setVisibility(View.VISIBLE);
                    signature.setText(sign);
                }
            }
        });
    }

    /** The value as text; a missing or JSON-null value, or the text "null", gives "". */
    private static String text(JSONObject json, String key) {
        if (json.isNull(key)) {
            return "";
        }
        String value = json.optString(key, "");
        return "null".equals(value) ? "" : value;
    }

    /**
     * Splits one page of published dates into exactly two lists, in page order: first the ones
     * still to come (no fixed time, start 0, or a start from today on), then the past ones.
     */
    public static List<List<LastEatInfo>> splitEatByDate(List<LastEatInfo> eats, Context context) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();

        List<LastEatInfo> ongoing = new ArrayList<>();
        List<LastEatInfo> past = new ArrayList<>();
        for (LastEatInfo eat : eats) {
            if (eat.getStart() == 0 || eat.getStart() >= startOfToday) {
                ongoing.add(eat);
            } else {
                past.add(eat);
            }
        }
        List<List<LastEatInfo>> groups = new ArrayList<>();
        groups.add(ongoing);
        groups.add(past);
        return groups;
    }
}
