package com.vl.coaching.util;

import com.vl.coaching.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MedicationUtils {
    /**
     * How far past the current time an intake time must be to count as a future medication.
     * Currently set to 1.5 hours.
     */
    private static final long FUTURE_MED_DELAY_MILLIS = 90 * 60 * 1000;

    private MedicationUtils() {
    }

    /**
     * Returns {@code true} if the intake time for the medication should
     * considered a future medication.
     *
     * @param intakeTime time to be checked.
     * @return {@code true} if the intake time for the medication should
     * considered a future medication.
     */
    public static boolean isFutureMedication(String intakeTime) {
        // Both times are cut to time of day, so dates are ignored and nothing wraps past midnight.
        // At 23:00, an intake at 00:30 is not in the future.
        final SimpleDateFormat formatter = DateUtils.getFormatter("HH:mm:ss");
        final Date currentTime = DateUtils.parseDate(formatter, formatter.format(new Date()));
        final Date premISTime = DateUtils.parseDate(formatter, intakeTime);

        // A null parse result for either time gives false. The comparison is strict: at 10:00:00,
        // 11:30:01 is future and 11:30:00 is not.
        return premISTime != null
                && currentTime != null
                && premISTime.getTime() > currentTime.getTime() + FUTURE_MED_DELAY_MILLIS;
    }

    /**
     * An unknown form code falls back to the ring icon, the same as RING.
     */
    public static int getFormIcon(@Form int form) {
        switch (form) {
            case Form.CREAM:
                return R.drawable.add_cream;
            case Form.DOSE:
                return R.drawable.add_dose;
            case Form.DROP:
                return R.drawable.add_drop;
            case Form.FILM:
                return R.drawable.add_film;
            case Form.GEL:
                return R.drawable.add_gel;
            case Form.INHALER:
                return R.drawable.add_inhaler;
            case Form.INJECTION:
                return R.drawable.add_injection;
            case Form.PATCH:
                return R.drawable.add_patch;
            case Form.RING:
                return R.drawable.add_ring;
            case Form.SPOON:
                return R.drawable.add_spoon;
            case Form.SPRAY:
                return R.drawable.add_spray;
            case Form.SUPPOSITORY:
                return R.drawable.add_suppo;
            case Form.TABLET:
                return R.drawable.add_tablet;
            case Form.PILL:
                return R.drawable.add_pill;
            default:
                return R.drawable.add_ring;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Form {
        /**
         * getFormIcon switches on these exact values. They are spaced by 10 and are not in
         * declaration order.
         */
        int DOSE = 20;
        int TABLET = 140;
        int PILL = 90;
        int RING = 100;
        int INHALER = 60;
        int INJECTION = 70;
        int SPRAY = 120;
        int SPOON = 110;
        int DROP = 30;
        int PATCH = 80;
        int CREAM = 10;
        int GEL = 50;
        int SUPPOSITORY = 130;
        int FILM = 40;
    }

    public static class Frequency {
        public static final int AS_NEEDED = 1;
        public static final int DAILY = 2;
        public static final int WEEKLY = 3;
    }
}
