/*
 * Second step after a group is created: reads the date's applicants, rebuilds acceptedLoginIds
 * from those whose status is "accepted", and only then calls updateApplicantRoom with the group id
 * passed in by the caller.
 */
package com.evrinor.activity.ktv;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The date's applicants (tty.applicant.plural) once its group exists: the chosen ones noted, then the group is kept as the date's room. */
class ApplicantsCallback extends Callback {
    private final MyReleaseKtvDetailActivity host;
    private final String roomId;

    ApplicantsCallback(MyReleaseKtvDetailActivity host, String roomId) {
        this.host = host;
        this.roomId = roomId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            if (reply.containsKey("message")) {
                CustomToast.showToast(host, "" + reply.get("message"), 1000);
            }
            return;
        }
        JSONArray applicants = new JSONArray(reply.get("data"));
        // Cleared before refilling so applicants no longer accepted drop out; an empty data array
        // leaves the collection empty and still goes on to updateApplicantRoom.
        host.acceptedLoginIds.clear();
        for (int i = 0; i < applicants.length(); i++) {
            JSONObject a = applicants.getJSONObject(i);
            if ("accepted".equals(a.optString("status"))) {
                host.acceptedLoginIds.add(a.optString("loginId"));
            }
        }
        host.updateApplicantRoom(roomId);
    }
}
