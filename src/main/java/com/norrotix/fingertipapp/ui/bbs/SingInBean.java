/*
 * Plain data holder for one check-in reward row; both values are kept as strings and shown as text
 * by SingInAdapter.
 */
package com.norrotix.fingertipapp.ui.bbs;

/**
 * One row of the check-in reward table: the day and the points it gives.
 */
public class SingInBean {

    private String days;
    private String score;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
