/*
 * Bundles a name, a description, an int image value and an Intent into one plain holder, filled
 * only by its single constructor.
 */
package th.ac.bu.entity;

import android.content.Intent;

public class ServiceMenu {
    public String mName;
    public String mDesc;
    public int mImage;
    public Intent mIntent;

    public ServiceMenu(String name, String desc, int image, Intent intent)
    {
        mName = name;
        mDesc = desc;
        mImage = image;
        mIntent = intent;
    }
}
