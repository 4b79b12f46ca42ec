package app.article;

import android.text.TextUtils;

/**
 * One text block of an article (title, subtitle, byline, summary or a body paragraph).
 */
public class ArticleText2 {

    public String text;

    public ArticleText2(String text) {
        this.text = text;
    }

    /** The block's text when the block stands as a title (the title-weight calculator reads it so). */
    public String getTitle() {
        return text;
    }

    /** True for a missing block and for a block without visible text. */
    public static boolean isEmpty(ArticleText2 block) {
        return block == null || block.text == null || TextUtils.isEmpty(block.text.trim());
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
