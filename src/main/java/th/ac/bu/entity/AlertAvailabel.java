/*
 * Describes an alert with a header, Thai and English messages, a required flag, image and link
 * URLs, and a list of buttons, and passes it through a Parcel. The button list is written last
 * with writeTypedList and rebuilt by AlertAvailabelButton.CREATOR.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlertAvailabel implements Parcelable {
    public String header;
    public String messageEN;
    public String messageTH;
    public boolean isRequired;
    public String urlImage;
    public String urlLink;
    public List<AlertAvailabelButton> buttons;

    /**
     * Only this constructor guarantees a non-null buttons list; the Parcel constructor takes
     * whatever createTypedArrayList returns, which is null when a null list was written.
     */
    public AlertAvailabel() {
        buttons = new ArrayList<AlertAvailabelButton>();
    }

    protected AlertAvailabel(Parcel in) {
        header = in.readString();
        messageTH = in.readString();
        messageEN = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isRequired = in.readByte() != 0;
        urlImage = in.readString();
        urlLink = in.readString();
        buttons = in.createTypedArrayList(AlertAvailabelButton.CREATOR);
    }

    public static final Creator<AlertAvailabel> CREATOR = new Creator<AlertAvailabel>() {
        @Override
        public AlertAvailabel createFromParcel(Parcel in) {
            return new AlertAvailabel(in);
        }

        @Override
        public AlertAvailabel[] newArray(int size) {
            return new AlertAvailabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(messageTH);
        dest.writeString(messageEN);
        dest.writeByte((byte) (isRequired ? 1 : 0));
        dest.writeString(urlImage);
        dest.writeString(urlLink);
        dest.writeTypedList(buttons);
    }
}
