/*
 * Maps the integer activity ids used by Google Fit to English display names, and sorts ids into
 * sleep and exercise. The ids are int constants inside the nested annotation type. The static
 * initializer fills a SparseArray keyed by those constants once, when the class loads. The three
 * static methods only read the constants or the array and never change them. The switch statements
 * use the constants directly as case labels, so a new id must be declared in the annotation, given
 * a name in the static block, and listed in whichever classifier should know it.
 */
package com.vl.coaching.googlefit;

import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GoogleFitInfo {
    /**
     * SparseArray keyed by activity id. The initial capacity of 121 equals the number of put calls
     * below. The constants cover every id from 0 to 120 exactly once, so each id in that range has
     * one name and any other id has none. SparseArray keeps its keys sorted and finds them by
     * binary search, so looking up an absent key returns null rather than throwing.
     */
    private static final SparseArray<String> ACTIVITY_NAME_MAP = new SparseArray<>(121);

    static {
        // The order of the puts does not matter, because SparseArray inserts by key. For example
        // in_vehicle (0) is put far down the list yet is stored first. Nothing removes or replaces
        // these entries after class initialization.
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.aerobics, "Aerobics");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.archery, "Archery");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.badminton, "Badminton");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.baseball, "Baseball");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.basketball, "Basketball");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biathlon, "Biathlon");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking, "Biking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_hand, "Handbiking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_mountain, "Mountain biking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_road, "Road biking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_spinning, "Spinning");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_stationary, "Stationary biking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.biking_utility, "Utility biking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.boxing, "Boxing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.calisthenics, "Calisthenics");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.circuit_training, "Circuit training");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.cricket, "Cricket");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.crossfit, "Crossfit");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.curling, "Curling");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.dancing, "Dancing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.diving, "Diving");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.elevator, "Elevator");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.elliptical, "Elliptical");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.ergometer, "Ergometer");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.escalator, "Escalator");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.exiting_vehicle, "Exiting vehicle");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.fencing, "Fencing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.football_american, "Football (American)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.football_australian, "Football (Australian)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.football_soccer, "Football (Soccer)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.frisbee_disc, "Frisbee");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.gardening, "Gardening");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.golf, "Golf");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.gymnastics, "Gymnastics");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.handball, "Handball");
        // HIIT is placed by display-name order rather than by constant name. Its key is
        // interval_training_high_intensity (114), while plain interval_training (115) gets its own
        // entry a few lines below.
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.interval_training_high_intensity, "HIIT");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.hiking, "Hiking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.hockey, "Hockey");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.horseback_riding, "Horseback riding");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.housework, "Housework");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.ice_skating, "Ice skating");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.in_vehicle, "In vehicle");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.interval_training, "Interval Training");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.jump_rope, "Jumping rope");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.kayaking, "Kayaking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.kettlebell_training, "Kettlebell training");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.kick_scooter, "Kick scooter");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.kickboxing, "Kickboxing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.kitesurfing, "Kitesurfing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.martial_arts, "Martial arts");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.meditation, "Meditation");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.martial_arts_mixed, "Mixed martial arts");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.on_foot, "On foot");
        // The catch-all ids other (108) and unknown (4) are named too, so getActivityNameById
        // returns a label for them even though isExercise lists both as non-exercise.
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.other, "Other (unclassified fitness activity)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.p90x, "P90X exercises");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.paragliding, "Paragliding");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.pilates, "Pilates");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.polo, "Polo");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.racquetball, "Racquetball");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.rock_climbing, "Rock climbing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.rowing, "Rowing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.rowing_machine, "Rowing machine");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.rugby, "Rugby");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.running, "Running");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.running_jogging, "Jogging");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.running_sand, "Running on sand");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.running_treadmill, "Running (treadmill)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sailing, "Sailing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.scuba_diving, "Scuba diving");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skateboarding, "Skateboarding");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skating, "Skating");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skating_cross, "Cross skating");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skating_indoor, "Indoor skating");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skating_inline, "Inline skating (rollerblading)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing, "Skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing_back_country, "Back-country skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing_cross_country, "Cross-country skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing_downhill, "Downhill skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing_kite, "Kite skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.skiing_roller, "Roller skiing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sledding, "Sledding");
        // The five sleep ids (72 and 109 to 112) all get names here. parseActivityResultBuckets
        // never looks them up, because sleep buckets become sleep items that carry only dates.
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sleep, "Sleeping");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sleep_light, "Light sleep");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sleep_deep, "Deep sleep");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sleep_rem, "REM sleep");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.sleep_awake, "Awake (during sleep cycle)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.snowboarding, "Snowboarding");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.snowmobile, "Snowmobile");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.snowshoeing, "Snowshoeing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.softball, "Softball");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.squash, "Squash");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.stair_climbing, "Stair climbing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.stair_climbing_machine, "Stair-climbing machine");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.standup_paddleboarding, "Stand-up paddleboarding");
        // still (3), like tilting (5), in_vehicle (0) and exiting_vehicle (6), describes a device
        // state rather than a workout. Each is named here, and isExercise returns false for each
        // of them.
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.still, "Still (not moving)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.strength_training, "Strength training");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.surfing, "Surfing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.swimming, "Swimming");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.swimming_open_water, "Swimming (open water)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.swimming_pool, "Swimming (swimming pool)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.table_tennis, "Table tennis (ping pong)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.team_sports, "Team sports");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.tennis, "Tennis");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.tilting, "Tilting (sudden device gravity change)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.treadmill, "Treadmill (walking or running)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.unknown, "Unknown (unable to detect activity)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.volleyball, "Volleyball");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.volleyball_beach, "Volleyball (beach)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.volleyball_indoor, "Volleyball (indoor)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.wakeboarding, "Wakeboarding");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.walking, "Walking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.walking_fitness, "Walking (fitness)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.walking_nordic, "Nording walking");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.walking_treadmill, "Walking (treadmill)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.walking_stroller, "Walking (stroller)");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.water_polo, "Waterpolo");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.weightlifting, "Weightlifting");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.wheelchair, "Wheelchair");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.windsurfing, "Windsurfing");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.yoga, "Yoga");
        ACTIVITY_NAME_MAP.put(GoogleFitActivityTypes.zumba, "Zumba");
    }


    /**
     * SOURCE retention discards the annotation after compilation, so the type serves only as a
     * namespace for int constants. Fields of an annotation type are implicitly public static
     * final, which makes each one a compile-time constant that can be a switch case label and is
     * inlined wherever it is used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GoogleFitActivityTypes {
        /**
         * The constants are ordered by name, not by value. Their values run from 0 to 120 with no
         * gaps or repeats. A new constant must take an unused value: otherwise its put overwrites
         * an existing map entry, and any switch that lists both constants fails to compile with a
         * duplicate case label.
         */
        int aerobics = 9;
        int archery = 119;
        int badminton = 10;
        int baseball = 11;
        int basketball = 12;
        int biathlon = 13;
        int biking = 1;
        int biking_hand = 14;
        int biking_mountain = 15;
        int biking_road = 16;
        int biking_spinning = 17;
        int biking_stationary = 18;
        int biking_utility = 19;
        int boxing = 20;
        int calisthenics = 21;
        int circuit_training = 22;
        int cricket = 23;
        int crossfit = 113;
        int curling = 106;
        int dancing = 24;
        int diving = 102;
        int elevator = 117;
        int elliptical = 25;
        int ergometer = 103;
        int escalator = 118;
        int exiting_vehicle = 6;
        int fencing = 26;
        int football_american = 27;
        int football_australian = 28;
        int football_soccer = 29;
        int frisbee_disc = 30;
        int gardening = 31;
        int golf = 32;
        int gymnastics = 33;
        int handball = 34;
        int hiking = 35;
        int hockey = 36;
        int horseback_riding = 37;
        int housework = 38;
        int ice_skating = 104;
        int in_vehicle = 0;
        int interval_training = 115;
        int jump_rope = 39;
        int kayaking = 40;
        int kettlebell_training = 41;
        int kick_scooter = 107;
        int kickboxing = 42;
        int kitesurfing = 43;
        int martial_arts = 44;
        int martial_arts_mixed = 46;
        int meditation = 45;
        int on_foot = 2;
        int other = 108;
        int p90x = 47;
        int paragliding = 48;
        int pilates = 49;
        int polo = 50;
        int racquetball = 51;
        int rock_climbing = 52;
        int rowing = 53;
        int rowing_machine = 54;
        int rugby = 55;
        int running = 8;
        int running_jogging = 56;
        int running_sand = 57;
        int running_treadmill = 58;
        int sailing = 59;
        int scuba_diving = 60;
        int skateboarding = 61;
        int skating = 62;
        int skating_cross = 63;
        int skating_indoor = 105;
        int skating_inline = 64;
        int skiing = 65;
        int skiing_back_country = 66;
        int skiing_cross_country = 67;
        int skiing_downhill = 68;
        int skiing_kite = 69;
        int skiing_roller = 70;
        int sledding = 71;
        int sleep = 72;
        int sleep_light = 109;
        int sleep_deep = 110;
        int sleep_rem = 111;
        int sleep_awake = 112;
        int snowboarding = 73;
        int snowmobile = 74;
        int snowshoeing = 75;
        int softball = 120;
        int squash = 76;
        int stair_climbing = 77;
        int stair_climbing_machine = 78;
        int standup_paddleboarding = 79;
        int still = 3;
        int strength_training = 80;
        int surfing = 81;
        int swimming = 82;
        int swimming_pool = 83;
        int swimming_open_water = 84;
        int table_tennis = 85;
        int team_sports = 86;
        int tennis = 87;
        int tilting = 5;
        int treadmill = 88;
        int unknown = 4;
        int volleyball = 89;
        int volleyball_beach = 90;
        int volleyball_indoor = 91;
        int wakeboarding = 92;
        int walking = 7;
        int walking_fitness = 93;
        int walking_nordic = 94;
        int walking_treadmill = 95;
        int walking_stroller = 116;
        int water_polo = 96;
        int weightlifting = 97;
        int wheelchair = 98;
        int windsurfing = 99;
        int yoga = 100;
        int zumba = 101;

        /**
         * This constant is declared apart from the alphabetical list. Its value 114 sits between
         * crossfit (113) and interval_training (115).
         */
        int interval_training_high_intensity = 114; //HIIT
    }

    /**
     * Returns the name stored in the static map for this id. Any id outside 0 to 120 yields null,
     * and parseActivityResultBuckets passes that null straight into the exercise item's activity
     * name. Example: getActivityNameById(100) returns "Yoga" and getActivityNameById(121) returns
     * null.
     */
    public static String getActivityNameById(int activityId) {
        return ACTIVITY_NAME_MAP.get(activityId);
    }

    /**
     * Returns true only for the five sleep ids: sleep (72), sleep_light (109), sleep_deep (110),
     * sleep_rem (111) and sleep_awake (112). The stacked case labels fall through to a single
     * return true. Every other value, including ids outside 0 to 120, leaves the switch and
     * returns false. Example: isSleep(110) is true, and isSleep(45), meditation, is false.
     */
    public static boolean isSleep(int activityId) {
        switch (activityId) {
            case GoogleFitActivityTypes.sleep:
            case GoogleFitActivityTypes.sleep_deep:
            case GoogleFitActivityTypes.sleep_light:
            case GoogleFitActivityTypes.sleep_awake:
            case GoogleFitActivityTypes.sleep_rem:
                return true;
        }
        return false;
    }

    /**
     * Classifies by exclusion: the switch lists fourteen ids that are not exercise, and every
     * other int counts as exercise. The excluded ids are 0 to 7 (in_vehicle, biking, on_foot,
     * still, unknown, tilting, exiting_vehicle, walking), other (108) and the five sleep ids. So
     * isExercise(7), walking, is false, while isExercise(8), running, and isExercise(15),
     * biking_mountain, are true.
     */
    public static boolean isExercise(int activityId) {
        switch (activityId) {
            case GoogleFitActivityTypes.in_vehicle:
            case GoogleFitActivityTypes.biking:
            case GoogleFitActivityTypes.still:
            case GoogleFitActivityTypes.sleep:
            case GoogleFitActivityTypes.on_foot:
            case GoogleFitActivityTypes.tilting:
            case GoogleFitActivityTypes.exiting_vehicle:
            case GoogleFitActivityTypes.walking:
            case GoogleFitActivityTypes.unknown:
            case GoogleFitActivityTypes.sleep_light:
            case GoogleFitActivityTypes.sleep_deep:
            case GoogleFitActivityTypes.sleep_rem:
            case GoogleFitActivityTypes.other:
            case GoogleFitActivityTypes.sleep_awake:
                return false;
        }
        // Every id not listed above reaches this line, including negative ids and ids with no name
        // such as 500. In parseActivityResultBuckets such an id becomes an exercise item whose
        // name is null.
        return true;
    }
}
