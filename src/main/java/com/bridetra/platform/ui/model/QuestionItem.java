/*
 * Holds one FAQ entry as a title and a content string; CommonQuestionFragment shows the content
 * through Html.fromHtml.
 */
package com.bridetra.platform.ui.model;

/**
 * 常见问题项
 * 
 */
public class QuestionItem {
    
    private String title;
    
    private String content;
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
}
