/*
 * Maps layout resource names to fixed integer IDs so code can refer to a layout by a named
 * constant instead of a raw number. Each field's Javadoc gives the resource as layout/ followed by
 * a name, and the field carries that same name. The values run from 2131361897 up to 2131361959
 * without gaps, each one larger by one than the field declared before it. Because every field is a
 * static final int set from a literal, javac copies the value into any class that reads it, so a
 * class compiled against an older value keeps that value until it is recompiled.
 */
package app.res;

/**
 * Holds only constants and has no methods or state, so nothing needs to be called or set up before
 * a field is read. Since each value is a compile-time constant, it can serve as a case label in a
 * switch that branches on a layout ID. Each value is unique within the class, so no two layouts
 * here share an ID. Adding a layout without disturbing the others means taking the next unused
 * number, 2131361960. Changing or reordering existing numbers would break any stored or compiled
 * copy of the old value. For example, tt_splash_view is 2131361950, which is 53 above
 * tt_activity_full_video.
 */
public final class LayoutIds {

	/**
	 * layout/tt_activity_full_video
	 */
	public static final int tt_activity_full_video = 2131361897;

	/**
	 * layout/tt_activity_full_video_new_bar_3_style
	 */
	public static final int tt_activity_full_video_new_bar_3_style = 2131361898;

	/**
	 * layout/tt_activity_full_video_newstyle
	 */
	public static final int tt_activity_full_video_newstyle = 2131361899;

	/**
	 * layout/tt_activity_reward_and_full_video_bar
	 */
	public static final int tt_activity_reward_and_full_video_bar = 2131361900;

	/**
	 * layout/tt_activity_reward_and_full_video_new_bar
	 */
	public static final int tt_activity_reward_and_full_video_new_bar = 2131361901;

	/**
	 * layout/tt_activity_reward_video_newstyle
	 */
	public static final int tt_activity_reward_video_newstyle = 2131361902;

	/**
	 * layout/tt_activity_rewardvideo
	 */
	public static final int tt_activity_rewardvideo = 2131361903;

	/**
	 * layout/tt_activity_rewardvideo_new_bar_3_style
	 */
	public static final int tt_activity_rewardvideo_new_bar_3_style = 2131361904;

	/**
	 * layout/tt_activity_ttlandingpage
	 */
	public static final int tt_activity_ttlandingpage = 2131361905;

	/**
	 * layout/tt_activity_ttlandingpage_playable
	 */
	public static final int tt_activity_ttlandingpage_playable = 2131361906;

	/**
	 * layout/tt_activity_videolandingpage
	 */
	public static final int tt_activity_videolandingpage = 2131361907;

	/**
	 * layout/tt_activity_website
	 */
	public static final int tt_activity_website = 2131361908;

	/**
	 * layout/tt_backup_ad
	 */
	public static final int tt_backup_ad = 2131361909;

	/**
	 * layout/tt_backup_ad1
	 */
	public static final int tt_backup_ad1 = 2131361910;

	/**
	 * layout/tt_backup_ad2
	 */
	public static final int tt_backup_ad2 = 2131361911;

	/**
	 * layout/tt_backup_ad_round_top_right
	 */
	public static final int tt_backup_ad_round_top_right = 2131361912;

	/**
	 * layout/tt_backup_banner_layout1
	 */
	public static final int tt_backup_banner_layout1 = 2131361913;

	/**
	 * layout/tt_backup_banner_layout2
	 */
	public static final int tt_backup_banner_layout2 = 2131361914;

	/**
	 * layout/tt_backup_banner_layout3
	 */
	public static final int tt_backup_banner_layout3 = 2131361915;

	/**
	 * layout/tt_backup_banner_layout4
	 */
	public static final int tt_backup_banner_layout4 = 2131361916;

	/**
	 * layout/tt_backup_banner_layout4_video
	 */
	public static final int tt_backup_banner_layout4_video = 2131361917;

	/**
	 * layout/tt_backup_draw
	 */
	public static final int tt_backup_draw = 2131361918;

	/**
	 * layout/tt_backup_feed_horizontal
	 */
	public static final int tt_backup_feed_horizontal = 2131361919;

	/**
	 * layout/tt_backup_feed_img_group
	 */
	public static final int tt_backup_feed_img_group = 2131361920;

	/**
	 * layout/tt_backup_feed_img_small
	 */
	public static final int tt_backup_feed_img_small = 2131361921;

	/**
	 * layout/tt_backup_feed_vertical
	 */
	public static final int tt_backup_feed_vertical = 2131361922;

	/**
	 * layout/tt_backup_feed_video
	 */
	public static final int tt_backup_feed_video = 2131361923;

	/**
	 * layout/tt_backup_full_reward
	 */
	public static final int tt_backup_full_reward = 2131361924;

	/**
	 * layout/tt_backup_insert_layout1
	 */
	public static final int tt_backup_insert_layout1 = 2131361925;

	/**
	 * layout/tt_backup_insert_layout2
	 */
	public static final int tt_backup_insert_layout2 = 2131361926;

	/**
	 * layout/tt_backup_insert_layout2_3
	 */
	public static final int tt_backup_insert_layout2_3 = 2131361927;

	/**
	 * layout/tt_backup_insert_layout2_image_1_1
	 */
	public static final int tt_backup_insert_layout2_image_1_1 = 2131361928;

	/**
	 * layout/tt_backup_insert_layout3
	 */
	public static final int tt_backup_insert_layout3 = 2131361929;

	/**
	 * layout/tt_backup_insert_layout3_2_image_191_1
	 */
	public static final int tt_backup_insert_layout3_2_image_191_1 = 2131361930;

	/**
	 * layout/tt_backup_insert_layout3_2_image_1_1
	 */
	public static final int tt_backup_insert_layout3_2_image_1_1 = 2131361931;

	/**
	 * layout/tt_browser_download_layout
	 */
	public static final int tt_browser_download_layout = 2131361932;

	/**
	 * layout/tt_browser_titlebar
	 */
	public static final int tt_browser_titlebar = 2131361933;

	/**
	 * layout/tt_browser_titlebar_for_dark
	 */
	public static final int tt_browser_titlebar_for_dark = 2131361934;

	/**
	 * layout/tt_custom_dailog_layout
	 */
	public static final int tt_custom_dailog_layout = 2131361935;

	/**
	 * layout/tt_dialog_listview_item
	 */
	public static final int tt_dialog_listview_item = 2131361936;

	/**
	 * layout/tt_dislike_dialog_layout
	 */
	public static final int tt_dislike_dialog_layout = 2131361937;

	/**
	 * layout/tt_insert_ad_layout
	 */
	public static final int tt_insert_ad_layout = 2131361938;

	/**
	 * layout/tt_install_dialog_layout
	 */
	public static final int tt_install_dialog_layout = 2131361939;

	/**
	 * layout/tt_native_video_ad_view
	 */
	public static final int tt_native_video_ad_view = 2131361940;

	/**
	 * layout/tt_native_video_img_cover_layout
	 */
	public static final int tt_native_video_img_cover_layout = 2131361941;

	/**
	 * layout/tt_pangle_ad_banner_layout_600_150
	 */
	public static final int tt_pangle_ad_banner_layout_600_150 = 2131361942;

	/**
	 * layout/tt_pangle_ad_banner_layout_600_300
	 */
	public static final int tt_pangle_ad_banner_layout_600_300 = 2131361943;

	/**
	 * layout/tt_pangle_ad_instersitial_layout_2_3
	 */
	public static final int tt_pangle_ad_instersitial_layout_2_3 = 2131361944;

	/**
	 * layout/tt_pangle_ad_instersitial_layout_3_2
	 */
	public static final int tt_pangle_ad_instersitial_layout_3_2 = 2131361945;

	/**
	 * layout/tt_pangle_ad_instersitial_layout_3_2_1_1
	 */
	public static final int tt_pangle_ad_instersitial_layout_3_2_1_1 = 2131361946;

	/**
	 * layout/tt_pangle_native_image_video_layout
	 */
	public static final int tt_pangle_native_image_video_layout = 2131361947;

	/**
	 * layout/tt_playable_loading_layout
	 */
	public static final int tt_playable_loading_layout = 2131361948;

	/**
	 * layout/tt_privacy_dialog
	 */
	public static final int tt_privacy_dialog = 2131361949;

	/**
	 * layout/tt_splash_view
	 */
	public static final int tt_splash_view = 2131361950;

	/**
	 * layout/tt_top_full_1
	 */
	public static final int tt_top_full_1 = 2131361951;

	/**
	 * layout/tt_top_reward_1
	 */
	public static final int tt_top_reward_1 = 2131361952;

	/**
	 * layout/tt_top_reward_dislike_2
	 */
	public static final int tt_top_reward_dislike_2 = 2131361953;

	/**
	 * layout/tt_video_ad_cover_layout
	 */
	public static final int tt_video_ad_cover_layout = 2131361954;

	/**
	 * layout/tt_video_detail_layout
	 */
	public static final int tt_video_detail_layout = 2131361955;

	/**
	 * layout/tt_video_draw_btn_layout
	 */
	public static final int tt_video_draw_btn_layout = 2131361956;

	/**
	 * layout/tt_video_play_layout_for_live
	 */
	public static final int tt_video_play_layout_for_live = 2131361957;

	/**
	 * layout/tt_video_traffic_tip
	 */
	public static final int tt_video_traffic_tip = 2131361958;

	/**
	 * layout/tt_video_traffic_tips_layout
	 */
	public static final int tt_video_traffic_tips_layout = 2131361959;
}
