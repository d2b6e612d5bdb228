/*
 * Lists the people who applied to a dining invitation, one Suitor per row inflated from
 * item_eat_choose_me_person. getView recycles rows through a ViewHolder kept in the view tag, and
 * bindHolder rewrites every view: profile, a flower message, the choose button's state, distance
 * from the user, and the application time. Each button gets a fresh ChooseClickListener built from
 * this adapter, the suitor and the holder, while setChooseListener stores the ChooseListener
 * callback on the adapter.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Suitor;
import com.evrinor.utils.DateFormatUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.Date;
import java.util.List;

public class EatChooseMePersonAdapter extends BaseAdapter {

    private Context context;
    private List<Suitor> suitors;

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    public EatChooseMePersonAdapter(Context context, List<Suitor> suitors) {
        super();
        this.context = context;
        this.suitors = suitors;
    }

    /**
     * A public field, so it can be read or replaced directly as well as through the setter; it
     * stays null until a listener is set.
     */
    public ChooseListener chooseListener;

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public int getCount() {
        return suitors.size();
    }

    @Override
    public Object getItem(int position) {
        return suitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Without a recycled row, inflate a new one and keep its holder in the tag; with one,
        // reuse the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_eat_choose_me_person, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindHolder(viewHolder, suitors.get(position), position);
        return convertView;
    }

    private void bindHolder(final ViewHolder holder, Suitor suitor, int position) {
        imageLoader.displayImage(suitor.getHead(), holder.ivHeadIcon, displayOptions);
        holder.tvUsername.setText(suitor.getNick());
        holder.tvAge.setText(suitor.getBirthday() + "");

        if ("man".equals(suitor.getSex())) {
            holder.ivSex.setImageResource(R.drawable.personal_man);
        } else {
            holder.ivSex.setImageResource(R.drawable.personal_woman);
        }

        // Zero flowers gives a fixed teasing message; any other value is shown as getFlower()
        // divided by 100.
        if (0 == suitor.getFlower()) {
            holder.tvRemark.setText("TA很小气一朵鲜花都没带");
        } else {
            holder.tvRemark.setText("TA愿意带着" + (suitor.getFlower() / 100) + "朵鲜花来见你");
        }

        //设置选择按钮的状态
        if ("accepted".equals(suitor.getStatus())) {
            // The status "accepted" gives the red button with white text marked as chosen; any
            // other status, null included, gets the plain button in the tint color. Each branch
            // sets background, text and color together so a recycled row never mixes the two
            // states.
            holder.tvChoose.setBackgroundResource(R.drawable.shape_red_btn);
            holder.tvChoose.setText("已选择");
            // 0xffffffff is fully opaque white in ARGB.
            holder.tvChoose.setTextColor(0xffffffff);
        } else {
            holder.tvChoose.setBackgroundResource(R.drawable.shape_btn);
            holder.tvChoose.setText("选择");
            holder.tvChoose.setTextColor(context.getResources().getColor(R.color.color_text_tint));
        }

        // The suitor's location list holds longitude at index 0 and latitude at index 1;
        // getDistance takes latitude first, so the values are passed in swapped order below.
        double it_lng = (double) suitor.getLoc().get(0);
        double it_lat = (double) suitor.getLoc().get(1);

        // A missing "jd" or "wd" leaves the distance empty; a non-numeric one makes parseDouble
        // throw.
        String jd = BaseActivity.locationData.getData("jd");
        String wd = BaseActivity.locationData.getData("wd");
        if (TextUtils.isEmpty(jd) || TextUtils.isEmpty(wd)) {
            holder.tvDistance.setText("");
        } else {
            double my_lng = Double.parseDouble(jd);
            double my_lat = Double.parseDouble(wd);

            holder.tvDistance.setText(DistanceUtils.getDistance(my_lat, my_lng, it_lat, it_lng));
        }

        // getCreateDate is a string of milliseconds since the epoch; Long.parseLong throws
        // NumberFormatException if it is not numeric, and DateFormatUtils decides the shown
        // format.
        String date = DateFormatUtils.format(new Date(Long.parseLong(suitor.getCreateDate())));
        holder.tvTime.setText(date);

        // A fresh listener on every bind ties the click to the suitor now shown in this possibly
        // recycled row; it also receives the holder.
        holder.tvChoose.setOnClickListener(new ChooseClickListener(this, suitor, holder));

    }

    /**
     * Callback taking the chosen suitor and a TextView, the same type as the tvChoose button.
     */
    public interface ChooseListener {
        void onChoose(Suitor suitor, TextView textView);
    }

    static class ViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView ivHeadIcon;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.iv_sex)
        ImageView ivSex;
        @Bind(R.id.tv_age)
        TextView tvAge;
        @Bind(R.id.tv_remark)
        TextView tvRemark;
        @Bind(R.id.tv_distance)
        TextView tvDistance;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_choose)
        TextView tvChoose;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
