// Stand-in for a Play Games snapshot metadata change (a game's server, not rebuilt here).
package j2;

import android.graphics.Bitmap;

public class g_2 {
    public final Bitmap coverImage;
    public final String description;

    private g_2(Bitmap coverImage, String description) {
        this.coverImage = coverImage;
        this.description = description;
    }

    /** Builder. */
    public static class a_2 {
        private Bitmap coverImage;
        private String description;

        public a_2 b(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public a_2 c(String description) {
            this.description = description;
            return this;
        }

        public g_2 a() {
            return new g_2(coverImage, description);
        }
    }
}
