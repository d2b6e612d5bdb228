/*
 * Lists album posts. Each row shows the post's text, its creation date split into year, month and
 * day, and a grid of up to nine images handled by ImageAdapter. Tapping a row opens
 * SquDetailsActivity for that post. Tapping its delete label shows a PopuWindowFollow confirmation
 * over the SquareActivity layout, and confirming calls delSqu. delSqu posts a delete request; only
 * when the server answers with code 9000 does it drop the post from the list and refresh the
 * adapter, and any other answer shows the server's message.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinor.R;
import com.evrinor.activity.SquDetailsActivity;
import com.evrinor.activity.SquareActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.SquareItem;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.PopuWindowFollow;
import com.evrinor.widget.SodukuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SquareAdapter extends BaseAdapter {

    private ArrayList<SquareItem> lists;
    private Context context;
    private ListView listView;

    public SquareAdapter(Context context, ArrayList<SquareItem> lists, ListView listView) {
        this.context = context;
        this.lists = lists;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int p, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler;
        final int position = p;

        if (view == null) {
            viewHoler = new ViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.item_square, null);
            viewHoler.gridView = (SodukuGridView) view.findViewById(R.id.gridview);
            viewHoler.item_square_year = (TextView) view.findViewById(R.id.item_square_year);
            viewHoler.item_square_month = (TextView) view.findViewById(R.id.item_square_month);
            viewHoler.item_square_day = (TextView) view.findViewById(R.id.item_square_day);
            viewHoler.item_square_content = (TextView) view.findViewById(R.id.item_square_content);
            viewHoler.item_square_delete = (TextView) view.findViewById(R.id.square_item_del);
            view.setTag(viewHoler);

        } else {
            viewHoler = (ViewHoler) view.getTag();
        }

        viewHoler.item_square_content.setText(lists.get(position).getContent());
        // getCreateDate() must hold at least eight characters in year, month, day order.
        // Characters 0–3 are the year, 4–5 the month (shown with the 月 suffix) and 6–7 the day. A
        // shorter string makes substring throw StringIndexOutOfBoundsException.
        viewHoler.item_square_month.setText(lists.get(position).getCreateDate().substring(4, 6) + "月");
        viewHoler.item_square_year.setText(lists.get(position).getCreateDate().substring(0, 4));
        viewHoler.item_square_day.setText(lists.get(position).getCreateDate().substring(6, 8));

        // One image gets one column, two get two, three or more get three. The same count goes to
        // ImageAdapter, so each thumbnail is the screen width divided by the column count. With no
        // images, the grid's adapter is cleared.
        if (lists.get(position).getFindSquItemses().size() == 1) {
            viewHoler.gridView.setNumColumns(1);
            // 9 caps the grid at nine cells. The last argument is the column count, which
            // ImageAdapter uses to size each thumbnail.
            viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView, 1));
        } else if (lists.get(position).getFindSquItemses().size() == 2) {
            viewHoler.gridView.setNumColumns(2);
            viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView, 2));
        } else if (lists.get(position).getFindSquItemses().size() >= 3) {
            viewHoler.gridView.setNumColumns(3);
            viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView, 3));
        } else {
            // The row may be recycled from a post that had images, so the adapter is cleared to
            // keep that post's pictures from showing here.
            viewHoler.gridView.setAdapter(null);
        }

        viewHoler.item_square_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is kept in the shared pop field so the inner click handler can dismiss
                // it. Opening another popup replaces that reference.
                pop = new PopuWindowFollow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.follow_confirm:
                                delSqu(p, lists.get(p).getSquareId());
                                break;
                            case R.id.follow_cancel:
                                pop.dismiss();
                                break;
                        }
                        // Both buttons end by dismissing the popup. On confirm, the delete request
                        // has already been sent and finishes on its own.
                        pop.dismiss();
                    }
                }, "你确定要删除这条相册内容吗？");
                // The cast requires a SquareActivity context whose layout contains square_ll, the
                // view the popup is centred over.
                pop.showAtLocation((View) ((SquareActivity) context)
                                .findViewById(R.id.square_ll),
                        Gravity.CENTER, 0, 0);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent squ = new Intent(context, SquDetailsActivity.class);
                squ.putExtra("squareId", lists.get(position).getSquareId());
                // targetId carries the signed-in user's loginId, read from local storage.
                squ.putExtra("targetId", KeepDataLocal.getInstance(context).getData("loginId"));
                context.startActivity(squ);

            }
        });
        return view;
    }

    /**
     * Holds the delete-confirmation popup opened most recently from any row.
     */
    PopuWindowFollow pop;

    /**
     * phoId is the post's square id. position only picks the item at the moment of the call.
     */
    public void delSqu(final int position, String phoId) {
        // The item object is kept instead of the index, so lists.remove(item) still finds this
        // post if the list shifts before the reply arrives.
        final SquareItem item = lists.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("method", "tty.photo.del");
        // loginId and token come from BaseActivity's static keepDataLocal, so a signed-in session
        // must already be stored there.
        map.put("loginId", BaseActivity.keepDataLocal.getData("loginId"));
        map.put("token", BaseActivity.keepDataLocal.getData("token"));
        map.put("phoId", phoId);
        NetworkTools.getInstance(context).netPost(new Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver jsonResolver = JsonResolver.getInstance(context);
                JSONObject json = new JSONObject(data);
                Map result = jsonResolver.checkLogin(json);
                // The result map must contain "code", or equals is called on null and throws. The
                // value 9000 is the success case.
                if (result.get("code").equals("9000")) {
                    lists.remove(item);
                    SquareAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other code shows the server's message as a toast for 1000 ms.
                    CustomToast.showToast(context, result.get("message") + "", 1000);
                }
            }
        }, map);
    }


    class ViewHoler {
        public SodukuGridView gridView;
        public TextView item_square_day;
        public TextView item_square_month;
        public TextView item_square_year;
        public TextView item_square_content;
        public TextView item_square_delete;
    }
}
