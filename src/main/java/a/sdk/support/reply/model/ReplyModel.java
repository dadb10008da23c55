/*
 * Plain holder of a reply thread; items starts as an empty list rather than null, so it can be
 * iterated before anything fills it.
 */
package a.sdk.support.reply.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The thread of replies of an issue.
 */
public class ReplyModel {
    public List<ReplyItem> items = new ArrayList<>();

    public static class ReplyItem {
        public String type;
        public int id;
        public String time;
        public int rating;
        public String content;
    }
}
