package com.dorvalia.helpsleep.pages.main_page.model.bo;

/**
 * One auto-close choice: its label and its length in seconds.
 */
public class CountDownBO {

    public String label;
    public int seconds;

    public CountDownBO(String label, int seconds) {
        this.label = label;
        this.seconds = seconds;
    }
}
