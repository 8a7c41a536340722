/*
 * Decodes one raw meter record into a timestamp, an event code, a glucose result and a
 * temperature, and converts it to a BGLog. It can also be parceled, and the parceled form keeps
 * the decoded fields, not the raw bytes.
 */
package com.vl.coaching.modules.bgmeter;

import android.os.Parcel;
import android.os.Parcelable;

import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.projectconfigs.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class EntraRecord implements Parcelable {

    private final static int BEFORE_MEAL = 1;
    private final static int AFTER_MEAL = 2;
    private final static int AFTER_MEDICATION = 3;
    private final static int AFTER_SPORT = 4;

    private long time;
    private int event;
    private int result;
    private int temperature;
    /**
     * The constructor and convertToLog share this format, so a timestamp parsed from a record is
     * formatted back with the same pattern.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(Constants.FULL_TRACKER_DATE_FORMAT, Locale.getDefault());

    /**
     * Reads fixed offsets 6 through 15, so the buffer needs at least 16 bytes or indexing throws.
     */
    EntraRecord(byte[] recordBuffer) {
        byte year = recordBuffer[6];
        byte month = recordBuffer[7];
        byte day = recordBuffer[8];
        byte hour = recordBuffer[9];
        byte min = recordBuffer[10];
        byte sec = recordBuffer[11];
        try {
            // Prefixes the digit 2 and pads the year byte to three digits to form a four-digit
            // year. If parsing fails, the stack trace is printed and time stays 0.
            time = sdf.parse(String.format(Locale.getDefault(), "2%03d-%02d-%02dT%02d:%02d:%02d",
                    year, month, day, hour, min, sec)).getTime();
            //time in millisecond from 1/1/1970
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The byte is sign-extended, so values above 127 become negative and fall to the default
        // branch in convertToLog.
        event = recordBuffer[12];
        // big-endian 16-bit glucose value
        result = ((recordBuffer[13] & 0xff) << 8) | (recordBuffer[14] & 0xff);

        temperature = recordBuffer[15];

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

    BGLog convertToLog() {
        BGLog log = new BGLog();
        log.setDate(sdf.format(new Date(time)));
        log.BGValue = getResult();
        int event = getEvent();
        // map meter event codes to log detail flags
        switch (event) {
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
            // Unknown codes leave log.event untouched by this method, so it keeps whatever value
            // BGLog gives it.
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
        // Field order here must match the Parcel constructor below.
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

    public static final Parcelable.Creator<EntraRecord> CREATOR = new Parcelable.Creator<EntraRecord>() {
        public EntraRecord createFromParcel(Parcel source) {
            return new EntraRecord(source);
        }

        public EntraRecord[] newArray(int size) {
            return new EntraRecord[size];
        }
    };
}
