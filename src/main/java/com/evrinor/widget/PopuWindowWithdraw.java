/*
 * Builds a full-screen popup that lists the given cards through WithdrawAdapter, and makes a
 * header and a tappable text row visible when it is constructed. The caller supplies every
 * behaviour except dismissal. Item clicks and long-clicks go to the list, and the plain click
 * listener goes to the text row. A tap on the inflated root that no child consumes closes the
 * popup.
 */
package com.evrinor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.WithdrawAdapter;
import com.evrinor.data.CardData;

import java.util.ArrayList;

public class PopuWindowWithdraw extends PopupWindow {

	private View mMenuView;
	private ListView list_view;
	private TextView list_vithdraw_txt;
	private LinearLayout list_vithdraw_head;


	/**
	 * All wiring happens here and cannot be changed afterwards, because the views are private and
	 * the class has no setters.
	 */
	@SuppressWarnings("deprecation")
	public PopuWindowWithdraw(Context context, ArrayList<CardData> cardDatas, AdapterView.OnItemClickListener onitemclick, View.OnClickListener onclick, AdapterView.OnItemLongClickListener onlong) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popuwindow_list, null);
		list_view = (ListView) mMenuView.findViewById(R.id.popuwindow_list_id);
		list_vithdraw_txt = (TextView) mMenuView.findViewById(R.id.list_vithdraw_txt);
		list_vithdraw_head = (LinearLayout) mMenuView.findViewById(R.id.list_vithdraw_head);

		list_vithdraw_head.setVisibility(View.VISIBLE);
		list_vithdraw_txt.setVisibility(View.VISIBLE);

		list_view.setAdapter(new WithdrawAdapter(context, cardDatas));
		
		
		// The root view fills the window, so a tap that lands outside the list and the text row
		// reaches this listener and dismisses the popup.
		mMenuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		list_view.setOnItemClickListener(onitemclick);
		list_view.setOnItemLongClickListener(onlong);
		
		list_vithdraw_txt.setOnClickListener(onclick);
		
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Being focusable lets the popup take key input, such as Back, while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);


	}

	
}
