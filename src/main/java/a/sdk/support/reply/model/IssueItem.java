/*
 * Plain holder with public fields and no behavior; id is an int, the rest strings.
 */
package a.sdk.support.reply.model;

/**
 * One issue of the player's list: its id (which opens its replies), its state and its text.
 */
public class IssueItem {
    public int id;
    public String status;
    public String content;
    public String note;
}
