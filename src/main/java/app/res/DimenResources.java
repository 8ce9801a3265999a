/*
 * Republishes four dimen resource ids from app.res.R for the video container's height bounds and
 * cover padding. Each field keeps the resource's name.
 */
package app.res;

/**
 * Ids of the dimen resources that the interaction R names; aapt assigns them (app.res.R).
 */
public final class DimenResources {
    public static final int tt_video_container_maxheight = R.dimen.tt_video_container_maxheight;
    public static final int tt_video_container_minheight = R.dimen.tt_video_container_minheight;
    public static final int tt_video_cover_padding_horizon = R.dimen.tt_video_cover_padding_horizon;
    public static final int tt_video_cover_padding_vertical = R.dimen.tt_video_cover_padding_vertical;
}
