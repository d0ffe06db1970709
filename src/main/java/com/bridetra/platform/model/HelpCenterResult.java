/*
 * Parses the help center reply into three lists: common question categories, each holding its
 * question items; the categories a user may submit under, carrying only a name; and the user's own
 * questions, each with its replies. A missing array leaves its list empty, and missing strings
 * become empty because optString is called without a fallback.
 */
package com.bridetra.platform.model;

import com.bridetra.platform.ui.model.Question;
import com.bridetra.platform.ui.model.QuestionItem;
import com.bridetra.platform.ui.model.QuestionType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心: 常见问题分类, 可提交的问题分类, 我的问题
 */
public class HelpCenterResult extends ResultData {

	private List commonQuestions = new ArrayList();
	private List submitQuestions = new ArrayList();
	private List myQuestions = new ArrayList();

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		JSONArray types = json.optJSONArray("commonQuestions");
		for (int i = 0; types != null && i < types.length(); i++) {
			JSONObject type = types.optJSONObject(i);
			ArrayList items = new ArrayList();
			// A category with no questions array is still added, with an empty item list.
			JSONArray questions = type.optJSONArray("questions");
			for (int j = 0; questions != null && j < questions.length(); j++) {
				QuestionItem item = new QuestionItem();
				item.setTitle(questions.optJSONObject(j).optString("title"));
				item.setContent(questions.optJSONObject(j).optString("content"));
				items.add(item);
			}
			QuestionType questionType = new QuestionType();
			questionType.setName(type.optString("name"));
			questionType.setQuestions(items);
			commonQuestions.add(questionType);
		}
		JSONArray submitTypes = json.optJSONArray("submitQuestions");
		for (int i = 0; submitTypes != null && i < submitTypes.length(); i++) {
			QuestionType questionType = new QuestionType();
			questionType.setName(submitTypes.optJSONObject(i).optString("name"));
			submitQuestions.add(questionType);
		}
		JSONArray mine = json.optJSONArray("myQuestions");
		for (int i = 0; mine != null && i < mine.length(); i++) {
			JSONObject object = mine.optJSONObject(i);
			// Only top-level questions get time and author; replies come from toQuestion alone and
			// keep just title and content.
			Question question = toQuestion(object);
			question.setTime(object.optString("time"));
			question.setAuthor(object.optString("author"));
			ArrayList replies = new ArrayList();
			JSONArray replyArray = object.optJSONArray("replies");
			for (int j = 0; replyArray != null && j < replyArray.length(); j++) {
				replies.add(toQuestion(replyArray.optJSONObject(j)));
			}
			question.setReplies(replies);
			// The count comes from the parsed replies, not from the reply data: a replies array of
			// two objects gives 2, and no array gives 0.
			question.setReplyCount(replies.size());
			myQuestions.add(question);
		}
	}

	private Question toQuestion(JSONObject object) {
		Question question = new Question();
		question.setTitle(object.optString("title"));
		question.setContent(object.optString("content"));
		return question;
	}

	public List getCommonQuestions() {
		return commonQuestions;
	}

	public List getSubmitQuestions() {
		return submitQuestions;
	}

	public List getMyQuestions() {
		return myQuestions;
	}
}
