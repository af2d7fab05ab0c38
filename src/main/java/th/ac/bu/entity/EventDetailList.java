/*
 * Pairs a Type string with a Content string; a plain holder that is not parcelable.
 */
package th.ac.bu.entity;

public class EventDetailList {
    public String Type;
    public String Content;

    public EventDetailList(String type, String cont){
        Type = type;
        Content = cont;
    }
}
