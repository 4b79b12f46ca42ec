package model;

/**
 * Reference from an article to a similar or related story: the story's id, its position in
 * the list of similar stories and the value the server gave the relation.
 */
public class ArticleRef {

    public String id;
    public int position;
    public String value;

    public ArticleRef(String id, int position, String value) {
        this.id = id;
        this.position = position;
        this.value = value;
    }
}
