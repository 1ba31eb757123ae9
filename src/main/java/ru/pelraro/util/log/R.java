package ru.pelraro.util.log;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int slide_stack_view_info = 2131364284;
        private id() {}
    }

    public static final class attr {
        public static final int closedSlideVisibilityOffset = 2130968849;
        public static final int drawShadowForFirstSlide = 2130969019;
        public static final int drawShadowForLastSlide = 2130969020;
        public static final int lastSlideTransition = 2130969385;
        public static final int leftOverScrollInFling = 2130969472;
        public static final int multipleClosedSlideVisibilityOffset = 2130969744;
        public static final int rightOverScrollInFling = 2130969892;
        public static final int shadow = 2130969937;
        public static final int shadowRight = 2130969938;
        public static final int touchExtension = 2130970227;
        private attr() {}
    }

    public static final class styleable {
        public static final int[] SlideStackView = {2130968849,
                2130969019,
                2130969020,
                2130969385,
                2130969472,
                2130969744,
                2130969892,
                2130969937,
                2130969938,
                2130970227};
        public static final int SlideStackView_closedSlideVisibilityOffset = 0;
        public static final int SlideStackView_drawShadowForFirstSlide = 1;
        public static final int SlideStackView_drawShadowForLastSlide = 2;
        public static final int SlideStackView_lastSlideTransition = 3;
        public static final int SlideStackView_leftOverScrollInFling = 4;
        public static final int SlideStackView_multipleClosedSlideVisibilityOffset = 5;
        public static final int SlideStackView_rightOverScrollInFling = 6;
        public static final int SlideStackView_shadow = 7;
        public static final int SlideStackView_shadowRight = 8;
        public static final int SlideStackView_touchExtension = 9;
        private styleable() {}
    }
}
