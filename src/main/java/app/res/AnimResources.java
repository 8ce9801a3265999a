/*
 * Republishes two anim resource ids from app.res.R under the same names.
 */
package app.res;

/**
 * Ids of the anim resources that the interaction R names; aapt assigns them (app.res.R).
 */
public final class AnimResources {
    public static final int tt_dislike_animation_dismiss = R.anim.tt_dislike_animation_dismiss;
    public static final int tt_dislike_animation_show = R.anim.tt_dislike_animation_show;
}
