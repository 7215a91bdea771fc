/*
 * Carries one summary string, fixed once the constructor runs and read through getSummary.
 */
package com.example.administrator.weihu.model.event;

//摘要携带者
public class SummaryHolder {
    private String summary;
    public SummaryHolder(String summary){
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
