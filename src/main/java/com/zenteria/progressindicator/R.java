package com.zenteria.progressindicator;

    public final class R {
        private R() {
        }
        public static final class color {
            public static final int black = 2131099708;

            private color() {

            }
            public static final int circleProgressCompleteEndGradient = 2131099726;

            public static final int circleProgressCompleteStartGradient = 2131099730;
            public static final int circleProgressIncompleteEndGradient = 2131099734;
            public static final int circleProgressIncompleteStartGradient = 2131099735;
            public static final int coral_blue = 2131099747;
            public static final int dark_blue = 2131099748;
            public static final int light_gray = 2131099783;
            public static final int text_gray = 2131099846;
            public static final int white = 2131099860;
        }
        public static final class dimen {
            public static final int circleProgressRadius = 2131165266;
            public static final int circleProgressThickness = 2131165267;
            public static final int curvedTextPadding = 2131165275;
            public static final int curvedTextRadius = 2131165276;
            public static final int curvedTextViewTextSize = 2131165277;

            private dimen() {

            }

        }
        public static final class drawable {
            public static final int cardinal_bird = 2131230895;

            public static final int circle_progress_background = 2131230896;

            public static final int circle_progress_foreground = 2131230898;

            private drawable() {

            }
        }
        public static final class id {
            public static final int activity_cardinal_bird = 2131296336;
            public static final int circle_progress_bar = 2131296387;
            public static final int compliance_curved_text = 2131296395;
            public static final int compliance_layout = 2131296397;
            public static final int compliance_observations = 2131296398;
            public static final int compliance_observed_compliance = 2131296399;
            public static final int compliance_percentage = 2131296400;
            public static final int compliance_total_count = 2131296401;

            private id() {
            }

        }
        public static final class layout {
            public static final int activity_main = 2131492901;

            private layout() {

            }

        }
        public static final class string {

            public static final int app_name = 2131689512;
            public static final int content_description = 2131689536;
            public static final int curved_text_value = 2131689538;
            public static final int home_screen_observations = 2131689555;
            public static final int home_screen_observed_compliance = 2131689556;
            public static final int percent_value = 2131689569;
            public static final int total_observations = 2131689580;

            private string() {

            }
        }
        public static final class style {

            public static final int AppTheme = 2131755015;

            private style() {

            }
        }
    }
