/*
 * Popup that loads one listing of type eat, ktv or cine for a target id and lets the user apply to
 * it. showAt shows the window centred and then calls requestMyEat, whose response becomes
 * lastEatInfo. On success showLastEatInfo fills the labels, picks which rows to show by type,
 * computes the distance and starts loadShopDetail or loadMovieDetail to fill the round head image.
 * Clicks open restaurant, cinema or movie detail screens for lastEatInfo, and the apply button
 * hands it to an OnApplyListener. The network callbacks fill lastEatInfo and acceptedLoginIds, and
 * the click handlers read them.
 */
package com.evrinor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.tairan.tools.JsonMapper;
import cn.tairan.tools.StringUtils;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;
import com.evrinor.R;
import com.evrinor.EvriNorApp;
import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.activity.movie.CinemaDetailsActivity;
import com.evrinor.activity.movie.MovieDetailsActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.CircleTransform;
import com.evrinor.utils.DistanceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  开播聊邪界面弹出的界面 详情pop
 *
 */
public class LiveApplyLXPop extends PopupWindow implements View.OnClickListener{
    Context context;
    private View contentView;

    ImageView headIcon;

    private ImageView shopIcon;
    private TextView shopText;
    private TextView distanceText;
    private TextView sexTypeText;
    private TextView outlayText;
    private TextView costText;
    private TextView applyButton;

    private TextView tvMovie;
    private LinearLayout movieLayout;
    private LinearLayout costLayout;

    // 保存返回数据
    LastEatInfo lastEatInfo;
    RestaurantInfo restaurantInfo;

    private OnApplyListener listener;

    private KeepDataLocal keepData;

    private List<Suitor> suitors = new ArrayList<>();

    /**
     * Login ids of suitors whose status is accepted; entries are only ever added, so they build up
     * across the responses this popup handles.
     */
    private List<String> acceptedLoginIds = new ArrayList<>();
    /**
     * Sent with requestMyEat and copied onto the parsed info; showAt sets it before the request
     * starts.
     */
    private String targetId;

    public LiveApplyLXPop(Context context) {
        super();
        this.context = context;
        keepData = KeepDataLocal.getInstance(context);

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflator.inflate(R.layout.live_apply_lx_pop_layout, null);

        headIcon = (ImageView) contentView.findViewById(R.id.iv_head_icon);
        shopIcon = (ImageView) contentView.findViewById(R.id.iv_shop_icon);

        shopText = (TextView) contentView.findViewById(R.id.tv_shop);
        distanceText = (TextView) contentView.findViewById(R.id.tv_distance);
        sexTypeText = (TextView) contentView.findViewById(R.id.tv_sex_type);
        outlayText = (TextView) contentView.findViewById(R.id.tv_outlay);
        costText = (TextView) contentView.findViewById(R.id.tv_cost);
        applyButton = (TextView) contentView.findViewById(R.id.tv_apply);

        tvMovie = (TextView) contentView.findViewById(R.id.tv_movie);
        movieLayout = (LinearLayout) contentView.findViewById(R.id.ll_movie);
        costLayout = (LinearLayout) contentView.findViewById(R.id.ll_cost);

        headIcon.setOnClickListener(this);
        shopText.setOnClickListener(this);
        tvMovie.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // A transparent background drawable; PopupWindow needs a background for outside touches to
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setApplyListener(OnApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The head image opens the restaurant screen for eat and ktv and the movie screen for
            // every other type; before any data has loaded, a tap does nothing.
            case R.id.iv_head_icon:
                if (lastEatInfo == null) {
                    break;
                }
                String type = lastEatInfo.getType();
                if ("eat".equals(type) || "ktv".equals(type)) {
                    openRestaurantDetail();
                } else {
                    openMovieDetail();
                }
                break;

            // The shop label opens the restaurant screen for eat and ktv and the cinema screen for
            // every other type.
            case R.id.tv_shop:
                if (lastEatInfo == null) {
                    break;
                }
                openShopDetail();
                break;
            case R.id.tv_movie:
                openMovieDetail();
                break;

            // lastEatInfo is passed as it stands, so the listener gets null if no response has
            // been parsed yet.
            case R.id.tv_apply:
                if (listener != null) {
                    listener.onApply(lastEatInfo);
                }
                break;

            default:
                break;
        }
    }

    public interface OnApplyListener {
        public void onApply(LastEatInfo eatInfo);
    }

    private void openShopDetail() {
        String type = lastEatInfo.getType();
        if ("eat".equals(type) || "ktv".equals(type)) {
            openRestaurantDetail();
        } else {
            openCinemaDetail();
        }
    }

    /**
     * Fixed extras type 0 and from 20 go with the concrete id as movieId.
     */
    private void openMovieDetail() {
        Intent i = new Intent(context, MovieDetailsActivity.class);
        i.putExtra("type", 0);
        i.putExtra("from", 20);
        i.putExtra("movieId", lastEatInfo.getConcreteId());
        context.startActivity(i);
    }

    private void openRestaurantDetail() {
        Intent intent = new Intent(context, RestaurantDetailActivity.class);
        intent.putExtra("hide_btn", true);
        // The restaurant is identified by the listing's pois id, and hide_btn is set to true.
        intent.putExtra("shopId", lastEatInfo.getPoisId());
        context.startActivity(intent);
    }

    private void openCinemaDetail() {
        Intent intent = new Intent(context, CinemaDetailsActivity.class);
        intent.putExtra("type", 0);
        // Passes the whole LastEatInfo as an extra rather than a single id.
        intent.putExtra("lastEatInfo", lastEatInfo);
        context.startActivity(intent);
    }

    /**
     * The window appears before the data arrives; targetId is stored first because requestMyEat
     * reads it.
     */
    public void showAt(View anchor, String targetId) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        this.targetId = targetId;
        requestMyEat();
    }

    public void requestMyEat() {

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("method", "tty.myeat.netease.get");
        // The user's loginId comes from BaseActivity.userData; the method value selects the server
        // call.
        postParams.put("loginId", BaseActivity.userData.getData("loginId"));
        postParams.put("targetId", targetId);

        NetworkTools.getInstance(context).post(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        JSONObject ob = new JSONObject(response);
                        int code = ob.optInt("code");
                        String message = ob.optString("message");
                        // Any non-blank server message is shown as a toast, whatever the code.
                        if (cn.tairan.tools.StringUtils.isNotBlank(message)) {
                            EvriNorApp.showToast(context, "" + message);
                        }

                        // The data field is mapped even when code is nonzero and replaces
                        // lastEatInfo, but the views are filled only when code is 0.
                        lastEatInfo = JsonMapper.getInstance().fromJson(ob.optString("data"),
                                LastEatInfo.class);
                        if (lastEatInfo != null) {
                            // Tags the info with the id it was fetched for, so the apply listener
                            // receives it with the data.
                            lastEatInfo.setApplyLxSquareId(targetId);
                        }

                        if (code == 0 && lastEatInfo != null) {
                            showLastEatInfo(lastEatInfo);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed response closes the popup and toasts the parser's message.
                    dismiss();
                    if (e.getMessage() != null) {
                        EvriNorApp.showToast(context, "" + e.getMessage());
                    }
                }
            }
        }, postParams);
    }

    private void loadShopDetail() {

        // Place-detail lookup keyed by the pois id; only the photo of the first entry in pois is
        // used.
        String url = "http://restapi.amap.com/v3/place/detail?id=" + lastEatInfo.getPoisId()
                + "&key=YOUR_AMAP_KEY";

        NetworkTools.getInstance(context).get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        JSONObject ob = new JSONObject(response);

                        JSONArray array = ob.getJSONArray("pois");

                        // opt(0) gives null for an empty array, which leaves url null and the head
                        // image unchanged.
                        ob = (JSONObject) array.opt(0);

                        String url = ob != null ? ob.optString("photo") : null;

                        // 设置头像
                        if (StringUtils.isNotBlank(url)) {
                            Picasso.with(context)
                                    .load(url)
                                    .placeholder(R.drawable.image_default_circle)
                                    .transform(new CircleTransform())
                                    .into(headIcon);
                        }
                    }
                } catch (JSONException e) {
                    EvriNorApp.showToast(context, "" + e.getMessage());
                }
            }
        }, url);
    }

    private void loadMovieDetail() {
        // Movie lookup keyed by the concrete id; its typicalSmalllogourl becomes the head image.
        String url = "http://m.maoyan.com/movie/" + lastEatInfo.getConcreteId()
                + ".json";
        NetworkTools.getInstance(context).get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject ob = null;
                try {
                    ob = new JSONObject(response);

                    String url = ob.optString("typicalSmalllogourl");
                    // 设置头像
                    if (StringUtils.isNotBlank(url)) {
                        // Loads the URL into the head image, showing the default circle while it
                        // loads and cropping the picture round with CircleTransform.
                        Picasso.with(context)
                                .load(url)
                                .placeholder(R.drawable.image_default_circle)
                                .transform(new CircleTransform())
                                .into(headIcon);
                    }

                } catch (JSONException e) {
                    // A parse error only shows a toast; unlike requestMyEat, the popup stays open.
                    EvriNorApp.showToast(context, "" + e.getMessage());
                }


            }
        }, url);
    }

    private void showLastEatInfo(LastEatInfo lastEatInfo2) {
        // The apply button is made visible only once a listing has been parsed.
        applyButton.setVisibility(View.VISIBLE);
        shopText.setText(lastEatInfo2.getDest());

        // 判断类型
        String type = lastEatInfo2.getType();
        // eat and ktv show the cost row and fetch the place photo, cine shows the movie row and
        // fetches the movie logo, and any other type leaves the icon and rows as they were.
        if ("eat".equals(type)) {
            shopIcon.setImageResource(R.drawable.restaurant);
            movieLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.VISIBLE);
            loadShopDetail();

        } else if ("ktv".equals(type)) {
            shopIcon.setImageResource(R.drawable.ktv_icon);
            movieLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.VISIBLE);
            loadShopDetail();
        } else if ("cine".equals(type)) {
            shopIcon.setImageResource(R.drawable.cinema_icon);
            movieLayout.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);

            tvMovie.setText(lastEatInfo2.getConcrete());
            loadMovieDetail();
        }

        // 判断是可以约会
        if ("single".equals(lastEatInfo2.getAggregation())) { // 一对一

            if ("man".equals(lastEatInfo2.getSextype())) {
                sexTypeText.setText("邀请一位男士");
            } else if ("woman".equals(lastEatInfo2.getSextype())) {
                sexTypeText.setText("邀请一位女士");
            } else {
                sexTypeText.setText("男女不限");
            }
        } else {
            sexTypeText.setText(lastEatInfo2.getPeopleNumber() + "人以内");
        }

        // 设置aa还是请客
        if ("halve".equals(lastEatInfo2.getOutlay())) {  // AA
            outlayText.setText("AA");
        } else if ("self".equals(lastEatInfo2.getOutlay())) {
            outlayText.setText("TA请客");
        } else if ("directly".equals(lastEatInfo2.getOutlay())){
            outlayText.setText("你请客");
        }

        // 设置距离
        double j = Double.parseDouble(BaseActivity.locationData.getData("jd"));
        double w = Double.parseDouble(BaseActivity.locationData.getData("wd"));
        double j1 = (double)lastEatInfo2.getFrom().get(0);
        double w1 = (double)lastEatInfo2.getFrom().get(1);

        distanceText.setText(DistanceUtils.getDistance(w, j, w1, j1));

        // The price is shown after a yuan sign.
        costText.setText("￥" + lastEatInfo2.getPrix());

        // 收集已被接受的用户
        collectAcceptedSuitors();

        // 主播是否已经选择了你
        if (isSelectedByHost()) {
            applyButton.setText("已被主播选择");
            applyButton.setClickable(false);
        }
    }

    private void collectAcceptedSuitors() {
        // A null suitor list adds nothing; duplicate ids are kept.
        List<Suitor> suitors2 = lastEatInfo.getSuitors();
        if (suitors2 != null) {
            for (Suitor s : suitors2) {
                if ("accepted".equals(s.getStatus())) {
                    acceptedLoginIds.add(s.getLoginId());
                }
            }
        }
    }

    private boolean isSelectedByHost() {
        // Reads loginId from KeepDataLocal, a different store from the BaseActivity.userData used
        // in the request.
        String loginId = keepData.getData("loginId");
        return acceptedLoginIds.contains(loginId);
    }

}
