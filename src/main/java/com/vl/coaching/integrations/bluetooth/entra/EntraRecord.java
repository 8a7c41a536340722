/*
 * Decodes one read-record reply frame into a time, an event code, a glucose result and a
 * temperature, and turns it into a BGLog for upload. The Parcelable pair writes and reads the four
 * fields in the same order, and that order must stay matched.
 */
package com.vl.coaching.integrations.bluetooth.entra;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.projectconfigs.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

class EntraRecord implements Parcelable {

    private static final int BEFORE_MEAL = 1;
    private static final int AFTER_MEAL = 2;
    private static final int AFTER_MEDICATION = 3;
    private static final int AFTER_SPORT = 4;
    private static final int CONTROL_SOLUTION = 5;


    private long time;
    private int event;
    private int result;

    private int temperature;

    public static final Parcelable.Creator<EntraRecord> CREATOR
            = new Parcelable.Creator<EntraRecord>() {
        public EntraRecord createFromParcel(Parcel in) {
            return new EntraRecord(in);
        }

        public EntraRecord[] newArray(int size) {
            return new EntraRecord[size];
        }
    };

    /**
     * Shared by parsing in the constructor and formatting in convertToLog. The string the
     * constructor builds must fit this pattern for parse to succeed.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(Constants.FULL_TRACKER_DATE_FORMAT, Locale.getDefault());

    /**
     * Reads fixed offsets: bytes 6 to 11 are year, month, day, hour, minute and second. The year
     * is printed as three digits after a literal 2, so it counts years from 2000.
     */
    EntraRecord(byte[] responseArray) {
        byte year = responseArray[6];
        byte month = responseArray[7];
        byte day = responseArray[8];
        byte hours = responseArray[9];
        byte minutes = responseArray[10];
        byte seconds = responseArray[11];
        try {
            time = sdf.parse(String.format(Locale.getDefault(), "2%03d-%02d-%02dT%02d:%02d:%02d", year, month, day, hours, minutes, seconds)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        event = responseArray[12];
        // Unsigned big-endian 16-bit value: bytes 0x01 and 0x2C give 300.
        result = ((responseArray[13] & 0xFF) << 8 ) | ((responseArray[14] & 0xFF));
        temperature = responseArray[15];
    }

    public long getTime() {
        return time;
    }

    public int getEvent() {
        return event;
    }

    public int getResult() {
        return result;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Returns null for control-solution readings, so callers must drop nulls; any other unknown
     * event value leaves event unset. The result is copied as is, with no unit conversion.
     */
    BGLog convertToLog() {
        BGLog log = new BGLog();
        log.setDate(sdf.format(new Date(time)));
        log.BGValue = getResult();

        Timber.i("recordRead: value = " + log.BGValue + ", event = " + getEvent());
        switch (getEvent()) {
            case BEFORE_MEAL:
                log.event = 16;
                break;
            case AFTER_MEAL:
                log.event = 8;
                break;
            case AFTER_MEDICATION:
                log.event = 4;
                break;
            case AFTER_SPORT:
                log.event = 2;
                break;
            case CONTROL_SOLUTION:
                // Control solution readings are not synced
                return null;
            default:
                break;
        }
        log.source = 2;

        return log;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(event);
        dest.writeInt(result);
        dest.writeInt(temperature);
    }

    private EntraRecord(Parcel in) {
        time = in.readLong();
        event = in.readInt();
        result = in.readInt();
        temperature = in.readInt();
    }
}
