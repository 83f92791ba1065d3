package com.syroria.app.model;

/** One card of the AI content screens: a title, a subtitle and a body, each shown when non-empty. */
public class CardItem {
    public String title;
    public String subtitle;
    public String body;

    public CardItem(String title, String subtitle, String body) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }
}
