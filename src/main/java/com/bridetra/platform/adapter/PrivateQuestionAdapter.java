/*
 * Lists the user's own questions in two-line rows: the title on top and, below it, the content of
 * the last reply, or the question's own content when it has none. It reuses the parent's list and
 * activity and only changes how rows are built.
 */
package com.bridetra.platform.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.ui.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题列表：标题，以及最新回复（没有回复时为问题内容）
 */
public class PrivateQuestionAdapter extends CommonQuestionAdapter {

	public PrivateQuestionAdapter(Activity activity, ArrayList questions) {
		super(activity, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Question question = (Question) items.get(position);
		List replies = question.getReplies();
		String text;
		// Example: with three replies the second line shows replies.get(2), the last in list
		// order.
		if (replies != null && replies.size() > 0) {
			text = ((Question) replies.get(replies.size() - 1)).getContent();
		} else {
			text = question.getContent();
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(question.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(text);
		return convertView;
	}
}
