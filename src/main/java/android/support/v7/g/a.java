/*
 * Holds int constants grouped in nested classes: one class of plain named values, and one of int
 * arrays paired with index constants that name positions in those arrays. Nothing here runs; other
 * code reads the values by name, so a value or an array order changed here changes what every
 * reader gets.
 */
package android.support.v7.g;

public final class a {

    /**
     * Each field is a single named int; within each run of related names the values climb by one,
     * and none of them is read or computed here.
     */
    public static final class a_2 {
        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int fastscroll_default_thickness = 2131165335;
        public static final int fastscroll_margin = 2131165336;
        public static final int fastscroll_minimum_range = 2131165337;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165345;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165346;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165347;
        public static final int notification_action_icon_size = 2131165354;
        public static final int notification_action_text_size = 2131165355;
        public static final int notification_big_circle_margin = 2131165356;
        public static final int notification_content_margin_start = 2131165357;
        public static final int notification_large_icon_height = 2131165358;
        public static final int notification_large_icon_width = 2131165359;
        public static final int notification_main_column_padding_top = 2131165360;
        public static final int notification_media_narrow_margin = 2131165361;
        public static final int notification_right_icon_size = 2131165362;
        public static final int notification_right_side_padding_top = 2131165363;
        public static final int notification_small_icon_background_padding = 2131165364;
        public static final int notification_small_icon_size_as_large = 2131165365;
        public static final int notification_subtext_size = 2131165366;
        public static final int notification_top_pad = 2131165367;
        public static final int notification_top_pad_large_text = 2131165368;
    }

    /**
     * Pairs each int array with index constants whose names start with the array's name and an
     * underscore; an index is a position in that array, not a value from it.
     */
    public static final class b {
        /**
         * Six entries, so the FontFamily_ indices below run from 0 to 5; FontFamilyFont has three
         * entries, for indices 0 to 2.
         */
        public static final int[] FontFamily = {2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798};
        public static final int[] FontFamilyFont = {2130968791, 2130968799, 2130968800};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * FontFamily_fontProviderQuery = 5, for example, selects the last of the six FontFamily
         * entries.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Eleven entries matching indices 0 to 10; the two android_ indices below point at the
         * first two entries.
         */
        public static final int[] RecyclerView = {16842948, 16842993, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968838, 2130968974, 2130969004, 2130969010};
        /**
         * Indices are listed by name, not by position: descendantFocusability is 1 and orientation
         * is 0, so reordering the array means updating these numbers to match.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
