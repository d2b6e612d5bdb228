/*
 * Binds a list of RawardUserData to item_rawarduser rows, one row per entry. Each row shows the
 * age, the nickname, a head image loaded through the app-wide Volley ImageLoader, and a sex icon.
 * Each row's chat button starts ChatActivity for that user's loginId. Rows reuse inflated views
 * through the ViewHoler tag, so every field and listener is set again on each getView call.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.base.AppController;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.RawardUserData;

import java.util.ArrayList;

public class RawardUserAdapter extends BaseAdapter{

    Context context;
    ArrayList<RawardUserData> rawardUserDatas;
    public KeepDataLocal keepDataLocal;

    public RawardUserAdapter(Context context,ArrayList<RawardUserData> rawardUserDatas){
        this.context=context;
        this.rawardUserDatas=rawardUserDatas;
        keepDataLocal=KeepDataLocal.getInstance(context);
    }

    @Override
    public int getCount() {
        return rawardUserDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return rawardUserDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler;

        // A null view means there is no row to recycle, so the layout is inflated and its child
        // views are cached in a holder stored as the tag. Otherwise the holder is read back from
        // the tag.
        if (view==null){
            viewHoler=new ViewHoler();
            view= LayoutInflater.from(context).inflate(R.layout.item_rawarduser,null);
            viewHoler.rawarduser_age= (TextView) view.findViewById(R.id.rawarduser_age);
            viewHoler.rawarduser_head= (ImageView) view.findViewById(R.id.rawarduser_head);
            viewHoler.rawarduser_chat= (ImageView) view.findViewById(R.id.rawarduser_chat);
            viewHoler.rawarduser_sex_bg= (ImageView) view.findViewById(R.id.rawarduser_sex_bg);
            viewHoler.rawarduser_name= (TextView) view.findViewById(R.id.rawarduser_name);

            view.setTag(viewHoler);
        }else {
            viewHoler= (ViewHoler) view.getTag();
        }
        viewHoler.rawarduser_age.setText(rawardUserDatas.get(i).getAge());
        viewHoler.rawarduser_name.setText(rawardUserDatas.get(i).getNick());
        // img_bg1 shows both while the head image loads and when loading fails.
        AppController.getInstance().getImageLoader().get(rawardUserDatas.get(i).getHead(), ImageLoader.getImageListener(viewHoler.rawarduser_head, R.drawable.img_bg1, R.drawable.img_bg1));

        // getSex() must not be null, or equals throws; the exact value "man" sets the male image,
        // any other value sets the female image.
        if(rawardUserDatas.get(i).getSex().equals("man")){
            viewHoler.rawarduser_sex_bg.setImageResource(R.drawable.personal_man);
        }else {
            viewHoler.rawarduser_sex_bg.setImageResource(R.drawable.personal_woman);
        }
        // A new listener is set on each bind and replaces the one left from the view's previous
        // row. A recycled row therefore opens chat with its current user, reached through the
        // final index i.
        viewHoler.rawarduser_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ChatActivity.class);
                intent.putExtra("userId",rawardUserDatas.get(i).getLoginId());
                // isuu is always 1 for chats opened from this list.
                intent.putExtra("isuu", 1);
                context.startActivity(intent);
            }
        });

        return view;
    }
    /**
     * Holds the row's child views, so findViewById runs only once per inflated row.
     */
    class ViewHoler{
        ImageView rawarduser_head;
        TextView rawarduser_age,rawarduser_name;
        ImageView rawarduser_sex_bg,rawarduser_chat;
    }
}
