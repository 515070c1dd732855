/*
 * Feeds a list view with the coins log: for each position it reuses or inflates a coinslog_cell
 * row and writes that ServerEntry's name and status into it. The list is held as given, so whoever
 * changes it must call notifyDataSetChanged for the rows to follow.
 */
package com.belvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenor.entity.ServerEntry;
import com.belvenor.player.R;

import java.util.List;

/**
 * The coins log: one coin record a row, its name and its status.
 */
public class CoinsLogAdapter extends BaseAdapter {

	private final Context	context;
	/**
	 * Raw list; every element must be a ServerEntry, or getView fails on the cast.
	 */
	private final List		entries;

	public CoinsLogAdapter(Context context, List entries) {
		this.context = context;
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.coinslog_cell, parent, false);
		}
		ServerEntry entry = (ServerEntry) entries.get(position);
		((TextView) view.findViewById(R.id.coins_name)).setText(entry.name);
		((TextView) view.findViewById(R.id.coins_status)).setText(entry.status);
		return view;
	}
}
