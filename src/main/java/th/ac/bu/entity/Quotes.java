/*
 * Carries one quote as four strings and moves it through a Parcel by writing and reading them in
 * one fixed order.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Quotes implements Parcelable {
    public String QuoteType;
    public String QuoteEN;
    public String QuoteTH;
    public String Author;

    public Quotes()
    {

    }

    /**
     * Reads in the same order writeToParcel writes: QuoteType, QuoteEN, QuoteTH, Author. A field
     * written as null comes back as null.
     */
    public Quotes(Parcel parcel)
    {
        QuoteType = parcel.readString();
        QuoteEN = parcel.readString();
        QuoteTH = parcel.readString();
        Author = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(QuoteType);
        parcel.writeString(QuoteEN);
        parcel.writeString(QuoteTH);
        parcel.writeString(Author);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Quotes createFromParcel(Parcel parcel) {
            return new Quotes(parcel);
        }

        @Override
        public Quotes[] newArray(int i) {
            return new Quotes[i];
        }
    };
}
