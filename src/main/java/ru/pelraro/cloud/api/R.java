package ru.pelraro.cloud.api;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }
    }

    public static final class animator {

        private animator() {
        }
    }

    public static final class attr {

        private attr() {
        }
    }

    public static final class bool {

        private bool() {
        }
    }

    public static final class color {

        private color() {
        }
    }

    public static final class dimen {

        private dimen() {
        }
    }

    public static final class drawable {

        private drawable() {
        }
    }

    public static final class id {

        private id() {
        }
    }

    public static final class integer {

        private integer() {
        }
    }

    public static final class interpolator {

        private interpolator() {
        }
    }

    public static final class layout {

        private layout() {
        }
    }

    public static final class string {

        private string() {
        }
    }

    public static final class style {

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] ActionBar;
        public static final int[] ActionBarLayout;
        public static final int[] ActionMenuItemView;
        public static final int[] ActionMenuView;
        public static final int[] ActionMode;
        public static final int[] ActivityChooserView;
        public static final int[] AlertDialog;
        public static final int[] AnimatedStateListDrawableCompat;
        public static final int[] AnimatedStateListDrawableItem;
        public static final int[] AnimatedStateListDrawableTransition;
        public static final int[] AppCompatEmojiHelper;
        public static final int[] AppCompatImageView;
        public static final int[] AppCompatSeekBar;
        public static final int[] AppCompatTextHelper;
        public static final int[] AppCompatTextView;
        public static final int[] Theme;
        public static final int[] ButtonBarLayout;
        public static final int[] Capability;
        public static final int[] CheckedTextView;
        public static final int[] ColorStateListItem;
        public static final int[] CompoundButton;
        public static final int[] DrawerArrowToggle;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] Fragment;
        public static final int[] FragmentContainerView;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] LinearLayoutCompat;
        public static final int[] LinearLayoutCompat_Layout;
        public static final int[] ListPopupWindow;
        public static final int[] MenuGroup;
        public static final int[] MenuItem;
        public static final int[] MenuView;
        public static final int[] PopupWindow;
        public static final int[] PopupWindowBackgroundState;
        public static final int[] RecycleListView;
        public static final int[] SearchView;
        public static final int[] Spinner;
        public static final int[] StateListDrawable;
        public static final int[] StateListDrawableItem;
        public static final int[] SwitchCompat;
        public static final int[] TextAppearance;
        public static final int[] Toolbar;
        public static final int[] View;
        public static final int[] ViewBackgroundHelper;
        public static final int[] ViewStubCompat;

        static {
            ActionBar = new int[]{2130968670, 2130968678, 2130968679, 2130968923, 2130968924, 2130968925,
                    2130968926, 2130968927, 2130968928, 2130968971, 2130969005, 2130969006, 2130969044, 2130969208,
                    2130969244, 2130969256, 2130969257, 2130969298, 2130969322, 2130969354, 2130969498, 2130969751,
                    2130969819, 2130969839, 2130969840, 2130970056, 2130970060, 2130970200, 2130970214};
            ActionBarLayout = new int[]{16842931};
            ActionMenuItemView = new int[]{16843071};
            ActionMenuView = new int[0];
            ActionMode = new int[]{2130968670, 2130968678, 2130968848, 2130969208, 2130970060, 2130970214};
            ActivityChooserView = new int[]{2130969085, 2130969328};
            AlertDialog = new int[]{16842950, 16842951, 16842952, 16842953, 16842954, 16842955, 16842956, 16842957,
                    16842958, 16842959, 16842994, 2130968747, 2130968748, 2130969486, 2130969487, 2130969743, 2130969974,
                    2130969988};
            AnimatedStateListDrawableCompat = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            AnimatedStateListDrawableItem = new int[]{16842960, 16843161};
            AnimatedStateListDrawableTransition = new int[]{16843161, 16843849, 16843850, 16843851};
            AppCompatEmojiHelper = new int[0];
            AppCompatImageView = new int[]{16843033, 2130970015, 2130970198, 2130970199};
            AppCompatSeekBar = new int[]{16843074, 2130970192, 2130970193, 2130970194};
            AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            AppCompatTextView = new int[]{16842804, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130969021,
                    2130969022, 2130969023, 2130969024, 2130969026, 2130969027, 2130969028, 2130969029, 2130969048,
                    2130969139, 2130969177, 2130969186, 2130969383, 2130969479, 2130970111, 2130970167};
            Theme = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                    2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
                    2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                    2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                    2130968610, 2130968611, 2130968612, 2130968622, 2130968633, 2130968635, 2130968636, 2130968637,
                    2130968661, 2130968711, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968750,
                    2130968751, 2130968792, 2130968803, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871,
                    2130968872, 2130968873, 2130968891, 2130968893, 2130968904, 2130968938, 2130968996, 2130969001,
                    2130969002, 2130969008, 2130969013, 2130969034, 2130969035, 2130969039, 2130969040, 2130969043,
                    2130969256, 2130969312, 2130969482, 2130969483, 2130969484, 2130969485, 2130969488, 2130969489,
                    2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969787,
                    2130969788, 2130969789, 2130969818, 2130969820, 2130969869, 2130969872, 2130969873, 2130969874,
                    2130969914, 2130969920, 2130969922, 2130969923, 2130970001, 2130970002, 2130970074, 2130970134,
                    2130970136, 2130970137, 2130970138, 2130970140, 2130970141, 2130970142, 2130970143, 2130970154,
                    2130970155, 2130970216, 2130970217, 2130970220, 2130970221, 2130970274, 2130970785, 2130970786,
                    2130970787, 2130970788, 2130970789, 2130970790, 2130970791, 2130970792, 2130970793, 2130970794};
            ButtonBarLayout = new int[]{2130968643};
            Capability = new int[]{2130969865, 2130969964};
            CheckedTextView = new int[]{16843016, 2130968789, 2130968790, 2130968791};
            ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968644, 2130969378};
            CompoundButton = new int[]{16843015, 2130968745, 2130968752, 2130968753};
            DrawerArrowToggle = new int[]{2130968657, 2130968658, 2130968689, 2130968861, 2130969025, 2130969197,
                    2130970000, 2130970180};
            FontFamily = new int[]{2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
                    2130969184};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969176, 2130969185,
                    2130969186, 2130969187, 2130970250};
            Fragment = new int[]{16842755, 16842960, 16842961};
            FragmentContainerView = new int[]{16842755, 16842961};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
            LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969006, 2130969011,
                    2130969693, 2130969969};
            LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
            ListPopupWindow = new int[]{16843436, 16843437};
            MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
                    16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968645,
                    2130968922, 2130969305, 2130969306, 2130969762, 2130969967, 2130970223};
            MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969835,
                    2130970050};
            PopupWindow = new int[]{16843126, 16843465, 2130969775};
            PopupWindowBackgroundState = new int[]{2130970023};
            RecycleListView = new int[]{2130969778, 2130969784};
            SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130968841, 2130968909, 2130968983,
                    2130969199, 2130969307, 2130969390, 2130969863, 2130969864, 2130969912, 2130969913, 2130970055,
                    2130970064, 2130970775};
            Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969819};
            StateListDrawable = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            StateListDrawableItem = new int[]{16843161};
            SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130969973, 2130970009, 2130970070, 2130970071,
                    2130970075, 2130970186, 2130970187, 2130970188, 2130970231, 2130970239, 2130970240};
            TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                    16843107, 16843108, 16843692, 16844165, 2130969177, 2130969186, 2130970111, 2130970167};
            Toolbar = new int[]{16842927, 16843072, 2130968746, 2130968850, 2130968851, 2130968923, 2130968924,
                    2130968925, 2130968926, 2130968927, 2130968928, 2130969498, 2130969500, 2130969682, 2130969694,
                    2130969748, 2130969749, 2130969819, 2130970056, 2130970058, 2130970059, 2130970200, 2130970204,
                    2130970205, 2130970206, 2130970207, 2130970208, 2130970209, 2130970211, 2130970212};
            View = new int[]{16842752, 16842970, 2130969780, 2130969783, 2130970178};
            ViewBackgroundHelper = new int[]{16842964, 2130968680, 2130968681};
            ViewStubCompat = new int[]{16842960, 16842994, 16842995};
        }

        private styleable() {
        }
    }
}
