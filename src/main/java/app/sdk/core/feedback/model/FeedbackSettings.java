/*
 * Plain holder of feedback settings from the server; itemList starts null and picCount 0 until
 * set.
 */
package app.sdk.core.feedback.model;

import java.util.List;

/**
 * The server's settings of the feedback form: the issue types and how many photos an issue takes.
 */
public class FeedbackSettings {
    public List<Item> itemList;
    public String typeId;
    public int picCount;

    public static class Item {
        public String id;
        public String name;
    }
}
