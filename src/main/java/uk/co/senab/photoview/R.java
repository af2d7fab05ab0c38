package uk.co.senab.photoview;

public final class R {

    public static final class layout {
        public static final int main = 2131492996;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689512;

        private string() {
        }
    }

    private R() {
    }
}
