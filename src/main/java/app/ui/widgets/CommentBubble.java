/*
 * Holds one comment article with its on-screen bounds, plus bitmap, index and scale fields that
 * other code fills in. Three shared paints (like, hate and centred text) are set up once when the
 * class loads. They read colours through the ServiceLocator's app context, so that context must be
 * available before the class is first used.
 */
package app.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.di.ServiceLocator;
import com.nacion2.xalokpaper2.R;
import model.Article;
import model.ArticleBody;

public class CommentBubble {
    public static final Paint hatePaint;
    public static final Paint likePaint = new Paint();
    public static final TextPaint textPaint = new TextPaint();
    public final Article comment;
    public final int commentId;
    public Bitmap bitmap;
    public RectF bounds;
    public int index;
    public float scale;
    static {
        likePaint.setColor(ServiceLocator.getInstance().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        Paint paint = new Paint();
        hatePaint = paint;
        paint.setColor(ServiceLocator.getInstance().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    public CommentBubble(Article article) {
        this.comment = article;
        // Only ids of one to nine digits are parsed, which keeps them within int range. "42" gives
        // 42, while null, "abc" or a ten-digit id give 0.
        this.commentId = article.id != null && article.id.matches("\\d{1,9}") ? Integer.parseInt(article.id) : 0;
        ArticleBody articleBody = article.getBody(false);
        // Bounds come from the first body block; with no blocks they stay null.
        if (articleBody.blocks != null && articleBody.blocks.size() > 0) {
            this.bounds = new RectF(articleBody.blocks.get(0).getBounds());
        }
    }
    /**
     * Two bubbles are equal when their bounds are equal or both null, whatever their comments.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CommentBubble) {
            RectF otherBounds = ((CommentBubble) obj).bounds;
            return this.bounds == null ? otherBounds == null : this.bounds.equals(otherBounds);
        }
        return false;
    }
}
