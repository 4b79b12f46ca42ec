package model;

import java.util.ArrayList;
import java.util.List;

/** An article's text as blocks placed on its page (the comment bubbles anchor to the first). */
public class ArticleBody {
    public final List<TextBlock> blocks;

    public ArticleBody(List<TextBlock> blocks) {
        this.blocks = blocks != null ? blocks : new ArrayList<>();
    }
}
