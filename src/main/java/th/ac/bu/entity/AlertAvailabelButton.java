/*
 * Pairs a button name with an action string and carries the pair through a Parcel, writing name
 * then action and reading them back in that order.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertAvailabelButton implements Parcelable {
    public String name;
    public String action;

    /**
     * Starts both fields as empty strings, so a button built in code never writes null for either.
     */
    public AlertAvailabelButton(){
        this.name = "";
        this.action = "";
    }

    protected AlertAvailabelButton(Parcel in){
        name = in.readString();
        action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(action);
    }

    /**
     * Typed with this class, so AlertAvailabel can pass it to createTypedArrayList and get a typed
     * list without casts.
     */
    public static final Parcelable.Creator<AlertAvailabelButton> CREATOR = new Parcelable.Creator<AlertAvailabelButton>() {
        @Override
        public AlertAvailabelButton createFromParcel(Parcel in) {
            return new AlertAvailabelButton(in);
        }

        @Override
        public AlertAvailabelButton[] newArray(int size) {
            return new AlertAvailabelButton[size];
        }
    };
}
