/*
 * Stand-in for the maker's hybrid framework (gmubase), which the app only calls: the
 * configuration of one GMU call or package, whose input params the callers read.
 */
package com.wellebex.gmubase.manager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GmuConfig implements Parcelable {

    private final JSONObject inputParams;

    public GmuConfig(JSONObject inputParams) {
        this.inputParams = inputParams == null ? new JSONObject() : inputParams;
    }

    public JSONObject getInputParams() {
        return inputParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inputParams.toString());
    }

    public static final Creator<GmuConfig> CREATOR = new Creator<GmuConfig>() {
        @Override
        public GmuConfig createFromParcel(Parcel source) {
            try {
                return new GmuConfig(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new GmuConfig(null);
            }
        }

        @Override
        public GmuConfig[] newArray(int size) {
            return new GmuConfig[size];
        }
    };
}
