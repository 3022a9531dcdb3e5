package lib.kingja.switchbutton;

public final class R {
    public static final class attr {
        public static final int disableColor = 0x7f030073;
        public static final int selectedColor = 0x7f03012a;
        public static final int selectedTab = 0x7f03012b;
        public static final int strokeRadius = 0x7f03013d;
        public static final int strokeWidth = 0x7f03013e;
        public static final int switchTabs = 0x7f030149;
        public static final int textSize = 0x7f030166;
        public static final int typeface = 0x7f030180;
    }
    public static final class styleable {
        public static final int[] SwitchMultiButton = { 0x7f030073, 0x7f03012a, 0x7f03012b, 0x7f03013d, 0x7f03013e, 0x7f030149, 0x7f030166, 0x7f030180 };
        public static final int SwitchMultiButton_disableColor = 0;
        public static final int SwitchMultiButton_selectedColor = 1;
        public static final int SwitchMultiButton_selectedTab = 2;
        public static final int SwitchMultiButton_strokeRadius = 3;
        public static final int SwitchMultiButton_strokeWidth = 4;
        public static final int SwitchMultiButton_switchTabs = 5;
        public static final int SwitchMultiButton_textSize = 6;
        public static final int SwitchMultiButton_typeface = 7;
    }
    public static final class string {
        public static final int app_name = 0x7f0e001f;
    }
}
