/*
 * Represents one inbox message as five strings and moves it through a Parcel. MyInbox carries a
 * list of these and rebuilds them through CREATOR.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InboxMessage implements Parcelable {
    public InboxMessage() {

    }

    public InboxMessage(Parcel in) {
        // Read order must follow writeToParcel exactly: MessageId, MessageTopic, MessageBody,
        // MessageDateTime, MessageTag. Any string left null when written comes back as null.
        MessageId = in.readString();
        MessageTopic = in.readString();
        MessageBody = in.readString();
        MessageDateTime = in.readString();
        MessageTag = in.readString();
    }

    public String MessageId;
    public String MessageTopic;
    public String MessageBody;
    public String MessageDateTime;
    public String MessageTag;
    public static final Creator<InboxMessage> CREATOR = new Creator<InboxMessage>() {
        @Override
        public InboxMessage createFromParcel(Parcel in) {
            return new InboxMessage(in);
        }

        @Override
        public InboxMessage[] newArray(int size) {
            return new InboxMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(MessageId);
        parcel.writeString(MessageTopic);
        parcel.writeString(MessageBody);
        parcel.writeString(MessageDateTime);
        parcel.writeString(MessageTag);
    }
}
