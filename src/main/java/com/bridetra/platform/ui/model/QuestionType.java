/*
 * Names one FAQ category and holds its raw list of questions, which CommonQuestionFragment casts
 * to ArrayList and reads as QuestionItem.
 */
package com.bridetra.platform.ui.model;

import java.util.List;

/**
 * 常见问题分类项
 * 
 */
public class QuestionType {

    private String name;

    private List questions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestions(List questions) {
        this.questions = questions;
    }

    public List getQuestions() {
        return questions;
    }

}
