/*
 * Holds one placement's look; only this package builds one, so the template is set once and stays
 * non-null.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

/**
 * The look the app config sets for one placement: its template ("n1", "b1", ...) and, for the
 * more-games page, its title.
 */
public class ConditionStyle {
    public String title;
    private final String template;

    ConditionStyle(String template, String title) {
        // A null template becomes "" so callers can compare it without a null check.
        this.template = template == null ? "" : template;
        this.title = title;
    }

    /**
     * The template name; empty, never null, when the config names none.
     */
    public String getTemplateNumber() {
        return template;
    }
}
