package th.ac.bu.mobile;

import android.content.Context;
import android.provider.Settings;

import th.ac.bu.entity.GoogleMapType;

/**
 * Values shared by every screen: the feed addresses, the signed-in session and the map choice.
 * Screens create a GlobalVar with the application context and take getInstance(false), the one
 * instance that lives as long as the process, so that what one screen sets the next one reads.
 */
public class GlobalVar {

	private static GlobalVar instance;

	public String SessionKey = "";
	public String MACAddress;
	public String ConditionURL = "http://mobile.university.example/mobile/XMLFile/Condition/condition.xml";
	public String EventURL = "http://mobile.university.example/mobile/XMLFile/Event/event.xml";
	public String LocationURL = "http://mobile.university.example/mobile/XMLFile/Location/location.xml";
	public String OnTourURL = "http://mobile.university.example/mobile/XMLFile/OnTour/ontour.xml";
	public String PhoneURL = "http://mobile.university.example/mobile/XMLFile/Phone/phone.xml";
	public GoogleMapType MapType = GoogleMapType.Map;

	public GlobalVar(Context context) {
		MACAddress = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (instance == null) {
			instance = this;
		}
	}

	/**
	 * Returns the shared instance; with renew true this one takes its place.
	 */
	public GlobalVar getInstance(boolean renew) {
		if (renew) {
			instance = this;
		}
		return instance;
	}
}
