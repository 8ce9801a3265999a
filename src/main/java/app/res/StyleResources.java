/*
 * Holds integer identifiers for style resources as compile-time constants, so other code can refer
 * to a style by name instead of by raw number.
 */
package app.res;

public final class StyleResources {
    /**
     * Each value is distinct, so a name maps to exactly one style identifier.
     */
    public static final int EditTextStyle = 0x7f0d00a2;
    public static final int Theme_Dialog_TTDownload = 0x7f0d0110;
    /**
     * This variant's value is exactly one more than the one above it.
     */
    public static final int Theme_Dialog_TTDownloadOld = 0x7f0d0111;
    public static final int quick_option_dialog = 0x7f0d0172;
    public static final int tt_Widget_ProgressBar_Horizontal = 0x7f0d0174;
    public static final int tt_back_view = 0x7f0d0175;
    public static final int tt_custom_dialog = 0x7f0d0176;
    public static final int tt_dislikeDialog = 0x7f0d0177;
    public static final int tt_dislikeDialogAnimation = 0x7f0d0178;
    public static final int tt_dislikeDialog_new = 0x7f0d0179;
    public static final int tt_privacy_dialogTheme = 0x7f0d017a;
    public static final int tt_ss_popup_toast_anim = 0x7f0d017b;
    public static final int tt_wg_insert_dialog = 0x7f0d017c;
    public static final int tt_widget_gifView = 0x7f0d017d;

}
