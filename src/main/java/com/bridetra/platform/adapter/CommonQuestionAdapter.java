/*
 * Feeds a ListView from a list of QuestionItem objects, one row per item showing only its title in
 * the platform's simple_list_item_1 layout. The list is kept by reference, not copied, so changes
 * to it appear once the adapter is told its data changed.
 */
package com.bridetra.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.platform.ui.model.QuestionItem;

import java.util.ArrayList;

/**
 * 常见问题列表：每行一个问题标题
 */
public class CommonQuestionAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList items;

	public CommonQuestionAdapter(Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(((QuestionItem) items.get(position)).getTitle());
		return convertView;
	}
}
