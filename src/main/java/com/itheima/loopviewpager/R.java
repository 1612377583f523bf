package com.itheima.loopviewpager;

public final class R {
    public static final class attr {
        public static final int animStyle = 2130772223;
        public static final int animTime = 2130772222;
        public static final int dotColor = 2130772217;
        public static final int dotHeight = 2130772214;
        public static final int dotRange = 2130772215;
        public static final int dotResource = 2130772219;
        public static final int dotSelectColor = 2130772218;
        public static final int dotSelectResource = 2130772220;
        public static final int dotShape = 2130772216;
        public static final int dotSize = 2130772212;
        public static final int dotWidth = 2130772213;
        public static final int loopTime = 2130772221;
        public static final int scrollEnable = 2130772224;
        public static final int touchEnable = 2130772225;
    }

    public static final class id {
        public static final int accordion = 2131689558;
        public static final int accordionUp = 2131689559;
        public static final int cube = 2131689560;
        public static final int cubeUp = 2131689561;
        public static final int diamond = 2131689554;
        public static final int oval = 2131689555;
        public static final int rectangle = 2131689556;
        public static final int triangle = 2131689557;
        public static final int vp_pager = 2131691014;
    }

    public static final class layout {
        public static final int hm_loopviewpager = 2130968925;
    }

    public static final class styleable {
        public static final int[] LoopDotsView = {2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220};
        public static final int LoopDotsView_dotColor = 5;
        public static final int LoopDotsView_dotHeight = 2;
        public static final int LoopDotsView_dotRange = 3;
        public static final int LoopDotsView_dotResource = 7;
        public static final int LoopDotsView_dotSelectColor = 6;
        public static final int LoopDotsView_dotSelectResource = 8;
        public static final int LoopDotsView_dotShape = 4;
        public static final int LoopDotsView_dotSize = 0;
        public static final int LoopDotsView_dotWidth = 1;
        public static final int[] LoopViewPager = {2130772221, 2130772222, 2130772223, 2130772224, 2130772225};
        public static final int LoopViewPager_animStyle = 2;
        public static final int LoopViewPager_animTime = 1;
        public static final int LoopViewPager_loopTime = 0;
        public static final int LoopViewPager_scrollEnable = 3;
        public static final int LoopViewPager_touchEnable = 4;
    }
}
