/*
 * Shows the signed-in user's profile form and sends it to the server. The form has nickname,
 * avatar, sex, birthday, height, signature and price, one choice in each of three single-choice
 * label groups, and up to eight hobby tags. onSetView builds the views and listeners and must run
 * before onBindData, because getData writes into views assigned there. getData loads locally
 * stored values and then calls queryUU; its response fills detailsData and posts message 1, so the
 * handler can select saved labels and record the *_start baseline that getChack compares against
 * when the user leaves. Saving runs saveData's checks and an optional avatar upload, then either
 * upData or keepData followed by submitData.
 */
package com.evrinor.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.soundcloud.android.crop.Crop;
import com.evrinor.R;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.UploadTask;
import com.evrinor.utils.FileUtils;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListPopuWindow;
import com.evrinor.widget.PopWindowBack;
import com.evrinor.widget.PopuWindowFollow;
import com.evrinor.widget.SVProgressHUD;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

public class BecomeActivity extends BaseActivity implements OnClickListener {

    public static String TAG = BecomeActivity.class.getSimpleName();

    /**
     * Group codes passed to getArrText and setTable to say which single-choice group a view
     * belongs to; TAG_TAG marks the multi-choice hobby group, which uses TagClick instead of
     * setTable.
     */
    public static int TAG_GUISE = 0;

    public static int TAG_TRAIT = 1;

    public static int TAG_PROFESSION = 2;

    public static int TAG_TAG = 3;

    private TextView become_table, become_sex, become_age, back_txt;

    private EditText become_name, become_height, become_selfdom, become_money;

    private LinearLayout become_img_ll, becom_data;

    private PopWindowBack popWindowBack;

    private ListPopuWindow popWindow;

    private ImageView become_img;

    private TimeSelector timeSelector;

    /**
     * Set true once a new avatar is picked or cropped; saveData then uploads mClipImagePath before
     * saving, and getChack counts it as a change.
     */
    private boolean img_tag;

    private TextView become_constellation;

    private Calendar c = null;

    private Boolean tag = true;

    /**
     * The three *_table fields hold the label currently selected in each single-choice group; the
     * rest hold form values copied by saveData and read by the request builders.
     */
    String guise_table = "", trait_table = "", profession_table = "",
            height = "", sex_type = "", tagName = "", signature = "",
            birthday = "", nick = "";

    /**
     * Selected hobby labels, oldest first; setTAG adds and removes them, getTag joins them, and
     * queryUU replaces them with the server's list.
     */
    private ArrayList<String> datas;

    StringBuffer buffer;

    /**
     * Maps "guise", "profession" and "trait" to the view currently highlighted in that group, so
     * handler cases 3 and 4 can repaint those views in the new sex colour.
     */
    Map<String, TextView> table_list;

    ArrayList<TextView> guise_list, trait_list, profession_list, tag_list;

    /**
     * One flag per entry of tag_arr, with the same index, telling whether that hobby view is
     * highlighted; setTAG counts these flags to enforce the limit.
     */
    ArrayList<Boolean> tag_tba;

    /**
     * Save-or-discard prompt shown when leaving a profile that has changes.
     */
    PopuWindowFollow popuWindowFollow;

    /**
     * Server record set by queryUU and read only by handler message 1.
     */
    private DetailsData detailsData;

    /**
     * chcek_uu is the "isuu" flag read once in onSetView; worth and tags are the price text and
     * joined hobby tags captured by saveData.
     */
    String chcek_uu, worth, tags;

    /**
     * Finds each view id, gives it the label at the same index of strings and the unselected
     * background, so strings must have at least as many entries as the id array. Views of the
     * TAG_TAG group share TagClick; every other view gets a listener that calls setTable on this
     * same list, which gives single selection within the group. Calling it again for the same ids
     * relabels those views and replaces their listeners; the handler does this to swap between the
     * men's and women's guise labels.
     */
    public ArrayList<TextView> getArrText(int[] guise_arr, int type,
            String[] strings) {
        ArrayList<TextView> arrayList = new ArrayList<TextView>();
        for (int i = 0; i < guise_arr.length; i++) {
            TextView textView = (TextView) findViewById(guise_arr[i]);
            textView.setText(strings[i]);
            textView.setBackgroundResource(R.drawable.table_bg);
            arrayList.add(textView);
        }
        for (int j = 0; j < arrayList.size(); j++) {
            if (type == TAG_TAG) {
                arrayList.get(j).setOnClickListener(TagClick);
            } else {
                arrayList.get(j).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setTable(arrayList, (TextView) v, type);
                    }
                });
            }
        }
        return arrayList;
    }

    /**
     * Ids of the six guise views; index i shows guise_man[i] or guise_woman[i].
     */
    int[] guise_arr = new int[] { R.id.become_guise1, R.id.become_guise2,
            R.id.become_guise3, R.id.become_guise4, R.id.become_guise5,
            R.id.become_guise6 };

    int[] trait_arr = new int[] { R.id.become_trait1, R.id.become_trait2,
            R.id.become_trait3, R.id.become_trait4, R.id.become_trait5,
            R.id.become_trait6 };

    int[] profession_arr = new int[] { R.id.become_profession1,
            R.id.become_profession2, R.id.become_profession3,
            R.id.become_profession4, R.id.become_profession5,
            R.id.become_profession6 };

    /**
     * Ids of the nine hobby views; index i shows tag_s[i] and is tracked by tag_tba[i].
     */
    int[] tag_arr = new int[] { R.id.become_tag1, R.id.become_tag2,
            R.id.become_tag3, R.id.become_tag4, R.id.become_tag5,
            R.id.become_tag6, R.id.become_tag7, R.id.become_tag8,
            R.id.become_tag9 };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing the layout, so the focused text field stays visible
        // above the soft keyboard.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_become);

    }

    /**
     * Resets every view of the group to the unselected background with black text, then highlights
     * the view that is the same object as textView and records its trimmed label in the group's
     * field and in table_list. Example: tapping the third profession view repaints all six views,
     * then sets profession_table to that view's label. If textView is null or not in the list, the
     * whole group is cleared and the recorded label keeps its old value; TAG_TAG only resets.
     */
    public void setTable(ArrayList<TextView> arrayList, TextView textView,
            int type) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setBackgroundResource(R.drawable.table_bg);
            arrayList.get(i).setTextColor(getResources().getColor(R.color.black));

            if (textView == arrayList.get(i)) {
                if (type == TAG_GUISE) {
                    table_list.put("guise", textView);
                    guise_table = textView.getText().toString().trim();
                } else if (type == TAG_PROFESSION) {
                    table_list.put("profession", textView);
                    profession_table = textView.getText().toString().trim();
                } else if (type == TAG_TRAIT) {
                    table_list.put("trait", textView);
                    trait_table = textView.getText().toString().trim();
                }
                textView.setTextColor(getResources().getColor(R.color.white));
                // The highlight colour depends on sex_type, so a view painted before a sex change
                // keeps the old colour until it is repainted.
                textView.setBackgroundResource(getSexColor());
            }

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onSetView() {
        // Both collections are created before getArrText attaches listeners, because those
        // listeners write into table_list and tag_tba.
        table_list = new HashMap<String, TextView>();
        tag_tba = new ArrayList<Boolean>();

        // Starts with every hobby tag unselected, one flag per view id.
        for (int i = 0; i < tag_arr.length; i++) {
            tag_tba.add(false);
        }

        chcek_uu = KeepDataLocal.getInstance(BecomeActivity.this).getData(
                "isuu");
        // Users flagged "Y" get a fixed title; all others get the title string resource.
        if (chcek_uu.equals("Y")) {
            setTitle(true, "优侣资料", 0);
        } else {
            setTitle(true, getResources().getString(R.string.me_become_title),
                    0);
        }

        // Cancel closes the screen without saving and confirm runs saveData; the prompt is
        // dismissed after either button.
        popuWindowFollow = new PopuWindowFollow(BecomeActivity.this,
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.follow_cancel:
                            finish();
                            break;
                        case R.id.follow_confirm:
                            saveData();
                            break;

                        default:
                            break;
                        }
                        popuWindowFollow.dismiss();
                    }
                }, "信息已修改，是否保存?");

        // The guise group starts with the men's labels; handler message 3 replaces them with the
        // women's set.
        guise_list = getArrText(guise_arr, TAG_GUISE, guise_man);

        trait_list = getArrText(trait_arr, TAG_TRAIT, traits);

        profession_list = getArrText(profession_arr, TAG_PROFESSION,
                professions);

        tag_list = getArrText(tag_arr, TAG_TAG, tag_s);

        becom_data = (LinearLayout) findViewById(R.id.becom_data);
        become_img_ll = (LinearLayout) findViewById(R.id.become_img_ll);
        become_table = (TextView) findViewById(R.id.become_table);
        become_name = (EditText) findViewById(R.id.become_name);
        become_sex = (TextView) findViewById(R.id.become_sex);
        become_age = (TextView) findViewById(R.id.become_age);
        become_height = (EditText) findViewById(R.id.become_height);
        // Phone input type brings up a numeric keypad for the height.
        become_height.setInputType(InputType.TYPE_CLASS_PHONE);
        become_selfdom = (EditText) findViewById(R.id.become_selfdom);
        back_txt = (TextView) findViewById(R.id.back_txt);
        become_img = (ImageView) findViewById(R.id.become_img);
        become_money = (EditText) findViewById(R.id.become_money);
        become_constellation = (TextView) findViewById(R.id.become_constellation);
        setPricePoint(become_money);

        // For "Y" users with unsaved changes, the back arrow shows the save prompt centred over
        // become_ll; otherwise it closes the screen directly.
        back_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (keepDataLocal.getData("isuu").equals("Y")) {
                    if (getChack()) {
                        popuWindowFollow.showAtLocation(
                                (View) findViewById(R.id.become_ll), Gravity.CENTER,
                                0, 0);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same check for the hardware back key; users not flagged "Y" get the default back
        // behaviour.
        if (keepDataLocal.getData("isuu").equals("Y")) {
            if (keepDataLocal.getData("isuu").equals("Y")) {
                if (getChack()) {
                    popuWindowFollow.showAtLocation(
                            (View) findViewById(R.id.become_ll), Gravity.CENTER, 0, 0);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Avatar source choices; their order (album, camera, cancel) must match the positions handled
     * in ItemClick.
     */
    private ArrayList<String> img;

    @Override
    protected void onBindData() {
        // The right title button stays blank until queryUU sets its text from the server status;
        // saveData picks its path by comparing this text.
        title_right.setText("");
        // Order must match ClickSex: position 0 means "man" and position 1 means "woman", the same
        // mapping getChack uses.
        sex = new ArrayList<String>();
        sex.add("男");
        sex.add("女");
        // getData also calls queryUU, whose response clears and refills datas, so datas has to
        // exist by the time that response arrives.
        getData();

        datas = new ArrayList<String>();

        become_sex.setOnClickListener(this);
        become_img_ll.setOnClickListener(this);
        title_right.setOnClickListener(this);
        become_age.setOnClickListener(this);
        img = new ArrayList<String>();
        img.add(getResources().getString(R.string.become_take_album));
        img.add(getResources().getString(R.string.become_take_photo));
        img.add(getResources().getString(R.string.user_cancel));

    }

    /**
     * Finds the tapped view's index in tag_arr and toggles that hobby tag; the index links the
     * view, its flag in tag_tba and its label in tag_s.
     */
    public View.OnClickListener TagClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            for (int i = 0; i < tag_arr.length; i++) {
                if (v.getId() == tag_arr[i]) {
                    setTAG(i, (TextView) v);
                }
            }
        }
    };

    /**
     * User taps go through this overload, so the label is recorded in datas.
     */
    public void setTAG(int loc, TextView textView) {
        setTAG(loc, textView, true);
    }

    /**
     * If the tag is highlighted, removes the first matching label from datas, clears its flag and
     * restores the outlined look; if the label is missing from datas, nothing changes. If it is
     * not highlighted, it counts the set flags and allows the selection only while the count is 7
     * or less, so up to eight tags. With eight already set, the count is 8 and the toast is shown
     * instead. Passing type false highlights the tag without adding its label, for labels that are
     * already in datas.
     */
    public void setTAG(int loc, TextView textView, boolean type) {

        String tag_c = textView.getText().toString().trim();
        if (tag_tba.get(loc)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).equals(tag_c)) {
                    datas.remove(i);
                    tag_tba.set(loc, false);
                    textView.setBackgroundResource(R.drawable.round_line_black);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return;
                }
            }

        } else {
            int size = 0;
            for (int i = 0; i < tag_tba.size(); i++) {
                if (tag_tba.get(i)) {
                    size++;
                }
            }

            if (size <= 7) {
                if (type) {
                    datas.add(tag_c);
                }
                tag_tba.set(loc, true);
                textView.setBackgroundResource(getSexColor());
                textView.setTextColor(getResources().getColor(R.color.white));

            } else {
                CustomToast.showToast(BecomeActivity.this.getBaseContext(),
                        "最多只能选8个标签",
                        1000);
            }
        }

    }

    /**
     * Any sex_type other than "woman", including an empty value, gets the men's highlight
     * background.
     */
    public int getSexColor() {
        int table_bg;
        if (sex_type.equals("woman")) {
            table_bg = R.drawable.woman_select_bg2;
        } else {
            table_bg = R.drawable.man_select_bg2;
        }

        return table_bg;
    }

    /**
     * Baseline values captured when the profile loads, in getData, handler message 1 and queryUU;
     * getChack compares them with the *_end values.
     */
    String nick_start = "", head_start = "", birthday_start = "",
            sex_start = "", height_start = "", selfdom_start = "",
            guise_start = "", trait_start = "", profession_start = "",
            money_start = "", tags_start = "";

    /**
     * Current form values, refreshed by each getChack call.
     */
    String nick_end = "", head_end = "", birthday_end = "", sex_end = "",
            height_end = "", selfdom_end = "", guise_end = "", trait_end = "",
            profession_end = "", money_end = "", tags_end = "";

    /**
     * Copies the form into the *_end fields and compares them field by field with the baselines;
     * the first difference returns true, and the log numbers tell which field differed. A newly
     * picked avatar counts as a change whatever its URL. Sex text other than "男" is treated as
     * "woman". Because it calls getTag, it also trims datas to its last eight entries.
     */
    public boolean getChack() {
        boolean table = false;
        nick_end = become_name.getText().toString();
        head_end = img_url;
        birthday_end = become_age.getText().toString();
        sex_end = become_sex.getText().toString().equals("男") ? "man" : "woman";
        height_end = become_height.getText().toString();
        selfdom_end = become_selfdom.getText().toString();
        guise_end = guise_table;
        trait_end = trait_table;
        profession_end = profession_table;
        money_end = become_money.getText().toString();
        tags_end = getTag().toString();

        if (!nick_start.equals(nick_end)) {
            table = true;
            Log.e("end", "start1");
        } else if (img_tag) {
            Log.e("end", "start2");
            table = true;
        } else if (!birthday_start.equals(birthday_end)) {
            Log.e("end", "start3");
            table = true;
        } else if (!sex_start.equals(sex_end)) {
            Log.e("end", "start4");
            table = true;
        } else if (!height_start.equals(height_end)) {
            Log.e("end", "start5");
            table = true;
        } else if (!selfdom_start.equals(selfdom_end)) {
            Log.e("end", "start6");
            table = true;
        } else if (!guise_start.equals(guise_end)) {
            Log.e("end", "start7_" + guise_start + "_" + guise_end);
            table = true;
        } else if (!trait_start.equals(trait_end)) {
            Log.e("end", "start8");
            table = true;
        } else if (!profession_start.equals(profession_end)) {
            Log.e("end", "start9");
            table = true;
        } else if (!money_start.equals(money_end)) {
            Log.e("end", "start10");
            table = true;
        } else if (!tags_start.equals(tags_end)) {
            Log.e("end", "start11");
            table = true;
        }

        return table;
    }

    /**
     * Stored values that are the literal string "null" are treated as missing. Example: stored sex
     * "null" makes both sex_type and sex_start "man", posts message 4 and shows "男". A missing
     * birthday shows a fixed default date and leaves the constellation empty. A "null" nick shows
     * the loginId instead, and an empty nick leaves the field as it is.
     */
    public void getData() {
        nick = keepDataLocal.getData("nick");
        sex_type = keepDataLocal.getData("sex");
        birthday = keepDataLocal.getData("birthday");

        nick_start = nick;
        sex_start = sex_type = sex_type.equals("null") ? "man" : sex_type;
        birthday_start = birthday;
        String loginId = keepDataLocal.getData("loginId");
        String isuu = keepDataLocal.getData("isuu");

        if (!birthday.equals("null") && !birthday.equals("")) {
            become_constellation.setText(getConstellations(birthday));
        }

        if (nick.equals("null")) {
            become_name.setText(loginId);
        } else if (!nick.equals("")) {
            become_name.setText(nick);
        }

        // Messages 3 and 4 are queued and handled after this method returns; since they are posted
        // before queryUU can post message 1, the handler processes them first.
        if (sex_type.equals("woman")) {
            handler.sendEmptyMessage(3);
            become_sex.setText("女");
        } else {
            handler.sendEmptyMessage(4);
            become_sex.setText("男");
        }

        if (!birthday.equals("") && !birthday.equals("null")) {
            become_age.setText(birthday);
        }

        else {
            become_age.setText("1990-01-01");
        }

        if (isuu.equals("Y")) {
            become_table
                    .setText("请确保相片的真实性，否则我们将取消你的优侣资格");
        }
        // Runs last so the server record can override the locally stored values.
        queryUU();
    }

    /**
     * Click dispatcher for the avatar row, the birthday field, the sex field and the right title
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.become_img_ll:
            popWindow = new ListPopuWindow(BecomeActivity.this, img,
                    new ItemClick());
            popWindow.showAtLocation((View) findViewById(R.id.become_ll),
                    Gravity.CENTER, 0, 0);
            break;
        case R.id.become_age:
            // The date picker runs from January 1st one hundred years before the current year to
            // the last day of the current month, using the "yyyy-MM-dd HH:mm" format of the bounds
            // given here. The callback keeps the first ten characters, the date part, for both the
            // birthday and the constellation.
            timeSelector = new TimeSelector(BecomeActivity.this,
                    new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            become_age.setText(time.substring(0, 10));
                            become_constellation.setText(getConstellations(time
                                    .substring(0, 10)));

                        }
                    }, (Integer.parseInt(getYear()) - 100) + "-01-01 00:00",
                            getYear() + "-" + getMoth() + "-"
                                    + getDaysByYearMonth(
                                            Integer.parseInt(getYear()),
                                            Integer.parseInt(getMoth()))
                                    + " 00:00");
            timeSelector.initType(become_age.getText().toString(),
                    getYear() + "-" + getMoth() + "-"
                            + getDaysByYearMonth(Integer.parseInt(getYear()),
                                    Integer.parseInt(getMoth())) + " 00:00");
            timeSelector.show();
            // Opens the picker at the current birthday, with " 00:00" added to match the picker's
            // format.
            if (!become_age.getText().toString().isEmpty()) {
                timeSelector.startDate(become_age.getText().toString()
                        + " 00:00");
            }
            break;
        case R.id.become_sex:

            popWindow = new ListPopuWindow(BecomeActivity.this, sex,
                    new ClickSex());
            popWindow.showAtLocation((View) findViewById(R.id.become_ll),
                    Gravity.CENTER, 0, 0);
            break;

        case R.id.top_right_txt:

            if (chcek_uu.equals("Y")) {
                saveData();
            } else {
                saveData();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Captures the form into the fields the requests send, then checks sex, birthday, nickname,
     * price, tags, height, then the guise, trait and profession labels. The first empty one shows
     * a toast starting with the save or submit failure prefix and hides the progress HUD. If every
     * check passes, a new avatar is uploaded first and its callback continues the save. Otherwise
     * a button showing the "alter" text runs upData, an existing img_url runs keepData, and
     * without an image the user is asked to pick one.
     */
    public void saveData() {
        String Losers = "";
        if (keepDataLocal.getData("isuu").equals("Y")) {
            SVProgressHUD.showWithStatus(BecomeActivity.this, "保存中...");
            Losers = "保存失败,";
        } else {
            SVProgressHUD.showWithStatus(BecomeActivity.this, "提交中...");
            Losers = "提交失败,";
        }

        worth = become_money.getText().toString();
        // getTag can drop the oldest hobby labels so that eight remain, and it returns an empty
        // string when none are selected, which fails the tags check.
        buffer = getTag();
        tags = buffer.toString();
        height = become_height.getText().toString().trim();
        birthday = become_age.getText().toString();
        nick = become_name.getText().toString().trim();
        signature = become_selfdom.getText().toString().trim();
        // 男女
        if (become_sex.getText().toString().isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "性别不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 生日
        if (birthday.isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "生日不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 昵称
        if (nick.isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "昵称不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 价格
        if (worth.isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + getResources().getString(R.string.become_money_hint),
                    1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 标签
        if (tags.isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + getResources().getString(R.string.become_take_hint),
                    1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 身高
        if (height.isEmpty()) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "身高不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 外观标签
        if (guise_table.equals("")) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "外观标签不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 性格
        if (trait_table.equals("")) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "性格标签不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 职业
        if (profession_table.equals("")) {
            CustomToast.showToast(BecomeActivity.this.getBaseContext(), Losers
                    + "职业标签不能为空", 1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        } else
        // 头像
        if (img_tag) {
            uploadImage(mClipImagePath, "consultant");
        } else
        // 更新
        if (title_right.getText().toString()
                .equals(getResources().getText(R.string.become_alter))) {
            upData();
        } else if (!img_url.equals("")) {
            keepData();
        } else {
            CustomToast.showToast(this.getBaseContext(),
                    getResources().getString(R.string.become_img_hint),
                    1000);
            if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                SVProgressHUD.dismiss(BecomeActivity.this);
            }
        }
    }

    @Override
    public void uploadImage(String uri, String url) {
        // Each upload gets a fresh random id.
        String uploadId = UUID.randomUUID().toString();
        UploadTask.getInstance(BecomeActivity.this).upload(
                uri, keepDataLocal.getData("loginId"), url,
                uploadId, new UploadTask.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        img_url = url;
                        if (title_right
                                .getText()
                                .toString()
                                .equals(getResources().getString(
                                        R.string.become_alter))) {
                            upData();
                        } else {
                            keepData();
                        }
                    }

                    @Override
                    public void onProgressUpdate(String msg) {
                        // An empty progress message closes the progress display instead of showing
                        // blank text.
                        if (!TextUtils.isEmpty(msg)) {
                            toShowProgressMsg(msg);
                        } else {
                            toCloseProgressMsg();
                        }
                    }

                    @Override
                    public void onFinish() {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                            SVProgressHUD.dismiss(BecomeActivity.this);
                        }
                        showToast(getResources().getString(
                                R.string.become_hint4));
                    }
                });

    }

    /**
     * When datas holds more than eight labels, removes them from the front until eight remain,
     * which changes datas itself, then joins the rest with commas and no trailing comma. Example:
     * ten labels lose the first two; ["a", "b", "c"] becomes "a,b,c"; an empty list gives an empty
     * buffer.
     */
    public StringBuffer getTag() {
        StringBuffer buffer = new StringBuffer();
        if (datas.size() != 0) {
            if (datas.size() >= 8) {
                int size = datas.size() - 8;
                for (int i = 0; i < size; i++) {
                    datas.remove(0);
                }
            }

            for (int i = 0; i < datas.size(); i++) {
                buffer.append(datas.get(i));
                if (datas.size() != i + 1) {
                    buffer.append(",");
                }
            }
        }

        return buffer;
    }

    /**
     * Positions match the img list: 0 picks from the album, 1 takes a photo, 2 only closes the
     * popup.
     */
    class ItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            switch (position) {
            // 图库照片
            case 0:
                List<String> permissionsNeeded = new ArrayList<String>();
                final List<String> permissionsList = new ArrayList<String>();
                // permissionsList is filled through addPermission; if it holds anything, a request
                // with code 1 is made, after an explanation dialog when a reason was collected.
                // The method then returns with the popup still open and the picker not started.
                if (!addPermission(permissionsList,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionsNeeded.add("读取SD卡的权限");
                if (permissionsList.size() > 0) {
                    if (permissionsNeeded.size() > 0) {
                        String message = "你是否允许获取 "
                                + permissionsNeeded.get(0);
                        for (int i = 1; i < permissionsNeeded.size(); i++) {
                            message = message + ", " + permissionsNeeded.get(i);
                        }
                        showMessageOKCancel(message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        ActivityCompat.requestPermissions(
                                                BecomeActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                                                1);
                                    }
                                });
                        return;
                    }
                    ActivityCompat.requestPermissions(BecomeActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                            1);
                    return;
                }
                // Runs only when no permission request was needed; the picked image comes back
                // through Crop.REQUEST_PICK in onActivityResult.
                Crop.pickImage(BecomeActivity.this);
                popWindow.dismiss();
                break;
            // 拍照照片
            case 1:
                takePhoto();
                popWindow.dismiss();
                break;
            // 取消
            case 2:
                popWindow.dismiss();
                break;

            default:
                break;
            }
        }

    }

    /**
     * Same permission flow as the album choice, for CAMERA, with request code 2.
     */
    private void takePhoto() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add(getResources().getString(
                    R.string.permissions_canera));

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "你是否允许获取 " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) {
                    message = message + ", " + permissionsNeeded.get(i);
                }
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ActivityCompat.requestPermissions(
                                        BecomeActivity.this,
                                        permissionsList.toArray(new String[permissionsList
                                                .size()]),
                                        2);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(BecomeActivity.this,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    2);
            return;
        }

        // The capture is written to a new file from FileUtils; mImageFile keeps it so
        // onActivityResult can find the photo under request code 1.
        mImageFile = FileUtils.getImageFile();
        Uri imageFileUri = Uri.fromFile(mImageFile);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断从哪里拿到头像
        if (1 == requestCode && -1 == resultCode) {
            clipPicResult(mImageFile.getAbsolutePath());
        }
        else if (2 == requestCode && data != null
                && -1 == resultCode) {
            picLibResult(data);
        }
        // This second chain runs independently of the first, so a successful camera result also
        // starts cropping that file. A gallery pick is cropped from its Uri, and the crop result
        // is handled whatever its result code.
        if (1 == requestCode && -1 == resultCode) {

            if (mImageFile.getPath().equals("")) {
                CustomToast.showToast(
                        BecomeActivity.this.getBaseContext(),
                        "获取头像失败，请重新拍照",
                        1000);

            } else {
                beginCrop(Uri.fromFile(mImageFile));
            }

        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    /**
     * Every crop writes to the same "cropped" file in the cache directory, replacing the previous
     * one, and uses a square aspect ratio.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * On success, shows the cropped image and makes its path the one saveData uploads. On a crop
     * error, shows the library's error message. When the crop is cancelled nothing changes, so the
     * earlier avatar and upload path stay.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            become_img.setImageURI(uri);
            mClipImagePath = uri.getPath();
            img_tag = true;

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(BecomeActivity.this, Crop.getError(result)
                    .getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void picLibResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        if (picturePath == null) {
            picturePath = selectedImage.toString();
        }
        if (picturePath.startsWith("file://")) {
            picturePath = picturePath.substring(7);
        }
        clipPicResult(picturePath);
    }

    private void clipPicResult(String url) {
        mClipImagePath = url;
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // image view empty while img_tag is still set.
        Bitmap bitmap = BitmapFactory.decodeFile(mClipImagePath);
        become_img.setImageBitmap(bitmap);
        img_tag = true;

    }

    /**
     * Label sets shown by the single-choice groups; index i labels the view at index i of the
     * matching id array, and handler message 1 finds saved labels by these indexes.
     */
    String guise_man[] = { "小鲜肉", "萌大叔", "帅大叔", "宅男", "型男", "潮男" };
    String guise_woman[] = { "萌妹子", "女汉子", "御姐", "宅女", "女神经", "女文青" };

    String traits[] = {"幽默", "开朗", "闷骚", "热心肠", "高冷", "健谈" };

    String professions[] = { "高校学生", "小白领", "小老板", "自由工作者", "文艺工作者", "无业者" };

    /**
     * Hobby labels, in the order of tag_arr and tag_tba.
     */
    String tag_s[] = { "爬山", "跑步", "游泳", "品茶", "看电影", "美食", "逛街", "摄影", "旅游" };

    /**
     * Posts nickname, sex and birthday with method "tty.memberinfo.update". The map is final
     * because the callback reuses it: on code "9000", the whole map, including method, loginId and
     * token, is saved locally, then submitData sends the profile. Any other code hides the HUD and
     * shows the server message.
     */
    private void keepData() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.memberinfo.update");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        map.put("nick", nick);
        map.put("sex", sex_type);
        map.put("birthday", birthday);
        NetworkTools.getInstance(BecomeActivity.this).netPost(new com.evrinor.bean.Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {

                JSONObject json = new JSONObject(data);
                Map<String, Object> nick_keep = JsonResolver.getInstance(
                        BecomeActivity.this).checkLogin(json);
                if (nick_keep.get("code").equals("9000")) {

                    KeepDataLocal.getInstance(BecomeActivity.this)
                            .setData(map).commit();
                    submitData();
                } else {
                    if (SVProgressHUD.isShowing(BecomeActivity.this)) {
                        SVProgressHUD.dismiss(BecomeActivity.this);
                    }
                    CustomToast.showToast(BecomeActivity.this.getBaseContext(),
                            "" + nick_keep.get("message"),
                            1000);
                }

            }
        }, map);
    }

    /**
     * Sends the profile with method "tty.youlup.req". The signature is left out when empty, and
     * tagName is guise, profession and trait joined by commas in that order. The screen closes
     * whether or not the server accepts it; only code "9000" sets result code 0 first.
     */
    public void submitData() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.youlup.req");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        // worth is sent in hundredths: "12.5" becomes "1250". Digits past the cents are dropped
        // rather than rounded. A value that does not parse as a number throws
        // NumberFormatException here.
        map.put("worth", Integer.toString(new BigDecimal(worth).movePointRight(2).intValue()));
        map.put("head", img_url);
        map.put("tags", tags);
        map.put("height", height);
        if (!signature.equals("")) {
            map.put("signature", signature);
        }
        map.put("tagName", guise_table + "," + profession_table + ","
                + trait_table);
        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                Map<String, Object> submitData = JsonResolver.getInstance(
                        getActivity()).checkLogin(json);
                if (submitData.get("code").equals("9000")) {
                    Intent back = new Intent();
                    setResult(0, back);
                } else {
                    CustomToast.showToast(BecomeActivity.this.getBaseContext(),
                            "" + submitData.get("message"),
                            1000);
                }
                finish();
            }
        }, map);
    }

    /**
     * Sends the profile with "tty.youlup.update", also including sex, birthday and nickname; the
     * head URL is sent only when img_url is non-empty. On code "9000", the response map plus the
     * local signature are saved through KeepDataLocal. The screen closes whatever the response.
     */
    public void upData() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.youlup.update");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", keepDataLocal.getData("token"));
        if (!Integer.toString(new BigDecimal(worth).movePointRight(2).intValue()).toString()
                .isEmpty()) {
            map.put("worth",
                    Integer.toString(new BigDecimal(worth).movePointRight(2).intValue()));
        }
        if (!img_url.isEmpty()) {
            map.put("head", img_url);
        }
        map.put("tags", tags);
        map.put("height", height);
        map.put("sex", sex_type);
        map.put("birthday", birthday);
        if (!signature.equals("")) {
            map.put("signature", signature);
        }
        map.put("tagName", guise_table + "," + profession_table + ","
                + trait_table);
        map.put("nick", nick);

        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                Map<String, Object> upData = JsonResolver.getInstance(
                        getActivity()).checkLogin(json);
                if (upData.get("code").equals("9000")) {
                    upData.put("signature", signature);
                    KeepDataLocal.getInstance(BecomeActivity.this)
                            .setData((Map) upData).commit();
                    Intent back = new Intent();
                    setResult(0, back);
                } else {
                    CustomToast.showToast(BecomeActivity.this.getBaseContext(),
                            "" + upData.get("message"),
                            1000);
                }

                finish();
            }
        }, map);
    }

    /**
     * Handles the buttons of popWindowBack. Confirm opens LoginActivity, broadcasts "net.exitapp",
     * deletes local data and logs out of the EMChat session; cancel only closes the popup.
     */
    class BackClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 确定
            case R.id.pop_back:
                popWindowBack.dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                Intent intent = new Intent();
                intent.setAction("net.exitapp");
                getActivity().sendBroadcast(intent);
                keepDataLocal.deleteData();
                EMChatManager.getInstance().logout();
                break;
            case R.id.pop_back_cancel:
                popWindowBack.dismiss();
                break;

            default:
                break;
            }
        }
    }

    private ArrayList<String> sex;

    /**
     * Updates the label and sex_type, and posts message 4 or 3 to rebuild the guise labels.
     * Because the message is handled after this method returns, the handler sees the new sex_type
     * even when the message is sent first.
     */
    class ClickSex implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            switch (position) {
            case 0:
                become_sex.setText("男");
                handler.sendEmptyMessage(4);
                sex_type = "man";
                popWindow.dismiss();
                break;
            case 1:
                become_sex.setText("女");
                sex_type = "woman";
                handler.sendEmptyMessage(3);
                popWindow.dismiss();
                break;
            default:
                break;
            }
        }

    }

    /**
     * Message 1 fills the form from detailsData; messages 3 and 4 switch the guise group to the
     * women's or men's labels and repaint every selection in the new sex colour.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:

                // The server stores the price in hundredths, and integer division drops the rest:
                // "1250" shows as 12. A value that is not an integer makes parseInt throw.
                if (detailsData.getWorth() != null) {
                    become_money
                            .setText(""
                                    + Integer.parseInt(detailsData.getWorth())
                                    / 100);
                }
                become_selfdom
                        .setText((detailsData.getSignature().equals("null") ? ""
                                : detailsData.getSignature()));

                // The server's sex overrides the form and becomes the baseline only when the label
                // is already set and the server value is not "null"; otherwise men's labels are
                // forced through message 4.
                if (!become_sex.getText().toString().isEmpty()
                        && !detailsData.getSex().equals("null")) {
                    if (detailsData.getSex().equals("woman")) {
                        become_sex.setText("女");
                        sex_type = sex_start = "woman";
                    } else if (detailsData.getSex().equals("man")) {
                        become_sex.setText("男");
                        sex_type = sex_start = "man";
                    }
                } else {
                    handler.sendEmptyMessage(4);
                    become_sex.setText("男");
                }

                guise_table = detailsData.getGuise_table();
                profession_table = detailsData.getProfession_table();
                trait_table = detailsData.getTrait_table();

                // Highlights the views of labels already in datas, passing false so they are not
                // added a second time.
                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < tag_s.length; j++) {
                        if (datas.get(i).equals(tag_s[j])) {

                            setTAG(j, (TextView) findViewById(tag_arr[j]), false);

                        }
                    }
                }

                // "Y" users show the server "head" image and others the "photo" image. Either
                // becomes img_url, so saveData can skip the upload when no new avatar was picked.
                // img_bg1 is shown while loading and on error.
                if (keepDataLocal.getData("isuu").equals("Y")) {
                    img_url = detailsData.getHead();
                    AppController
                            .getInstance()
                            .getImageLoader()
                            .get(detailsData.getHead(),
                                    ImageLoader.getImageListener(become_img,
                                            R.drawable.img_bg1,
                                            R.drawable.img_bg1));
                } else {
                    img_url = detailsData.getPhoto();
                    AppController
                            .getInstance()
                            .getImageLoader()
                            .get(detailsData.getPhoto(),
                                    ImageLoader.getImageListener(become_img,
                                            R.drawable.img_bg1,
                                            R.drawable.img_bg1));
                }

                if (!detailsData.getHeight().equals("null")) {
                    become_height.setText(detailsData.getHeight());
                }

                // Highlights the view whose index holds the saved guise label in either label set.
                if (!guise_table.isEmpty()) {

                    for (int i = 0; i < guise_list.size(); i++) {
                        if (guise_man[i].equals(guise_table)) {
                            setTable(guise_list, guise_list.get(i), TAG_GUISE);
                        }

                        if (guise_woman[i].equals(guise_table)) {
                            setTable(guise_list, guise_list.get(i), TAG_GUISE);
                        }

                    }

                } else if (sex_type.equals("woman")) {
                    guise_list = getArrText(guise_arr, TAG_GUISE, guise_woman);
                    setTable(guise_list, guise_list.get(0), TAG_GUISE);
                } else {
                    guise_list = getArrText(guise_arr, TAG_GUISE, guise_man);
                    setTable(guise_list, guise_list.get(0), TAG_GUISE);
                }

                // A missing profession or trait label selects the first view of that group, so
                // saveData's checks pass with a default.
                if (!profession_table.isEmpty()) {
                    for (int i = 0; i < profession_list.size(); i++) {
                        if (professions[i].equals(profession_table)) {
                            setTable(profession_list, profession_list.get(i),
                                    TAG_PROFESSION);
                        }
                    }
                } else {
                    setTable(profession_list, profession_list.get(0),
                            TAG_PROFESSION);
                }

                if (!trait_table.isEmpty()) {
                    for (int i = 0; i < trait_list.size(); i++) {
                        if (traits[i].equals(trait_table)) {
                            setTable(trait_list, trait_list.get(i), TAG_TRAIT);
                        }
                    }
                } else {
                    setTable(trait_list, trait_list.get(0), TAG_TRAIT);
                }

                // The baseline is taken from the server record after the form is filled, so
                // getChack reports only later edits. The price baseline uses the same division by
                // 100 as the field above.
                if (detailsData.getWorth() != null) {
                    money_start = ""
                            + Integer.parseInt(detailsData.getWorth()) / 100;
                }
                selfdom_start = detailsData.getSignature().equals("null") ? ""
                        : detailsData.getSignature();
                trait_start = detailsData.getTrait_table();
                profession_start = detailsData.getProfession_table();
                guise_start = detailsData.getGuise_table();
                height_start = detailsData.getHeight();
                head_start = detailsData.getHead();
                break;

            case 3:
                // Repaints the recorded selections in the current sex colour; a group with no
                // recorded view yet gets a null entry, which simply clears that group.
                setTable(guise_list, table_list.get("guise"), TAG_GUISE);
                setTable(profession_list, table_list.get("profession"),
                        TAG_PROFESSION);
                setTable(trait_list, table_list.get("trait"), TAG_TRAIT);
                guise_list = getArrText(guise_arr, TAG_GUISE, guise_woman);
                setTable(guise_list, guise_list.get(0), TAG_GUISE);
                // Also clears the signature text. At startup this runs before message 1 refills
                // it, but a later sex change clears what the user typed.
                become_selfdom.setText("");
                // Repaints the selected hobby tags in the new sex colour without changing their
                // flags.
                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < tag_s.length; j++) {
                        if (datas.get(i).equals(tag_s[j])) {
                            TextView textView = (TextView) findViewById(tag_arr[j]);
                            textView.setBackgroundResource(getSexColor());
                            textView.setTextColor(getResources().getColor(
                                    R.color.white));

                        }
                    }
                }

                break;
            case 4:
                setTable(guise_list, table_list.get("guise"), TAG_GUISE);
                setTable(profession_list, table_list.get("profession"),
                        TAG_PROFESSION);
                setTable(trait_list, table_list.get("trait"), TAG_TRAIT);
                guise_list = getArrText(guise_arr, TAG_GUISE, guise_man);
                setTable(guise_list, guise_list.get(0), TAG_GUISE);
                become_selfdom.setText("");
                for (int i = 0; i < datas.size(); i++) {
                    for (int j = 0; j < tag_s.length; j++) {
                        if (datas.get(i).equals(tag_s[j])) {
                            TextView textView = (TextView) findViewById(tag_arr[j]);
                            textView.setBackgroundResource(getSexColor());
                            textView.setTextColor(getResources().getColor(
                                    R.color.white));

                        }
                    }
                }

                break;

            default:
                break;
            }
        };
    };

    /**
     * Fetches the user's own record, with targetId equal to loginId. On code "9000" with non-empty
     * data, the status decides the right button: "normal" shows the alter text, which sends
     * saveData to upData; "init" hides the button; "reject", "pause", "cancel" and unknown
     * statuses show the submit text, with a hint for the first three. A null status selects the
     * first label of each group for the current sex. Empty data leaves everything unchanged, so
     * message 1 never runs.
     */
    private void queryUU() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.youl.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("targetId", keepDataLocal.getData("loginId"));
        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver jsonResolver = JsonResolver
                        .getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map<String, Object> check = JsonResolver.getInstance(
                        getActivity()).checkLogin(json);
                if (check.get("code").equals("9000")) {
                    String content = (String) check.get("data");
                    if (!content.isEmpty()) {
                        detailsData = jsonResolver.getDetails(JsonResolver
                                .changeJson(content));
                        String status = detailsData.getStatus();
                        if (status != null) {
                            if (status.equals("normal")) {
                                title_right.setText(R.string.become_alter);

                            } else if (status.equals("init")) {
                                title_right.setVisibility(View.GONE);
                                Toast.makeText(
                                        BecomeActivity.this,
                                        getResources().getString(
                                                R.string.become_hint1),
                                        Toast.LENGTH_SHORT).show();
                            } else if (status.equals("reject")) {
                                title_right.setText(R.string.become_submit);
                                Toast.makeText(
                                        BecomeActivity.this,
                                        getResources().getString(
                                                R.string.become_hint2),
                                        Toast.LENGTH_SHORT).show();
                            } else if (status.equals("pause")) {
                                title_right.setText(R.string.become_submit);
                                Toast.makeText(
                                        BecomeActivity.this,
                                        getResources().getString(
                                                R.string.become_hint3),
                                        Toast.LENGTH_SHORT).show();

                            } else if (status.equals("cancel")) {
                                title_right.setText(R.string.become_submit);
                                Toast.makeText(
                                        BecomeActivity.this,
                                        getResources().getString(
                                                R.string.become_hint3),
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                title_right.setText(R.string.become_submit);
                            }
                        } else {
                            trait_table = traits[0];
                            profession_table = professions[0];
                            if (sex_type.equals("woman")) {
                                guise_table = guise_woman[0];
                            } else {
                                guise_table = guise_man[0];
                            }
                            title_right.setText(R.string.become_submit);
                        }

                        // Replaces the local tags with the server's and records their joined form
                        // as the baseline before posting message 1, which highlights them; getTag
                        // trims the list to eight first.
                        datas.clear();
                        datas.addAll(detailsData.getTags());
                        tags_start = getTag().toString();
                        handler.sendEmptyMessage(1);
                    }

                } else if (check.get("code").equals("0000")) {
                    title_right.setText("");
                } else {
                    title_right.setText(R.string.become_submit);
                }
            }
        }, map);
    }

}
