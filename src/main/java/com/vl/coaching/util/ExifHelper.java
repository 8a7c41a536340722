/*
 * Copies a fixed set of EXIF tags from one image file to another. readExifData loads the raw
 * string values into the fields, the setters can override orientation, width and length, and
 * writeExifData writes back every field that is not null before saving the output file.
 * readExifData must run first; otherwise most fields stay null and writeExifData saves the file
 * with only what the setters supplied. Two static helpers read the orientation in degrees and the
 * GPS position straight from a file, without using the fields.
 */
package com.vl.coaching.util;

import android.location.Location;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifHelper {

	/**
	 * Raw tag strings as ExifInterface returns them. null means the tag was missing or never read,
	 * and writeExifData then skips it.
	 */
	private String orientation;
	private String datetime;
	private String make;
	private String model;
	private String flash;
	private String imageWidth;
	private String imageLength;
	private String gpsLatitude;
	private String gpsLongitude;
	private String gpsLatitudeRef;
    private String gpsLongitudeRef;
    private String exposureTime;
    private String aperature;
    private String iso;
    private String gpsAltitude;
    private String gpsAltitudeRef;
    private String gpsTimestamp;
    private String gpsDateStamp;
    private String whiteBalance;
    private String focalLength;
    private String gpsProcessingMethod;

    public ExifHelper() {
    	
    }
    
    /**
     * If the file cannot be opened, the exception goes to L.e and the method returns early,
     * leaving whatever an earlier call stored in the fields.
     */
    public void readExifData(String imagePath) {
    	ExifInterface exif = null;
    	
    	try {
			exif = new ExifInterface(imagePath);
		} catch (IOException e) {
			L.e(e);
			return;
		}
    	
    	orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
    	datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
    	make = exif.getAttribute(ExifInterface.TAG_MAKE);
    	model = exif.getAttribute(ExifInterface.TAG_MODEL);
    	flash = exif.getAttribute(ExifInterface.TAG_FLASH);
    	imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
    	imageLength = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
    	gpsLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE); 
    	gpsLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
    	gpsLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
    	gpsLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
    	// Exposure time, f-number and ISO are read only when Utils.hasHoneycomb() returns true.
    	// Otherwise these three fields keep their previous values.
    	if (Utils.hasHoneycomb()) {
    		exposureTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
    		aperature = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
    		iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
    	}
    	gpsAltitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
    	gpsAltitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
    	gpsTimestamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
    	gpsDateStamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
    	whiteBalance = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
    	focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
    	gpsProcessingMethod = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
	}

    /**
     * Null fields are skipped, so tags already present in the output file are kept rather than
     * removed. Nothing reaches disk until saveAttributes rewrites the file's metadata.
     */
    public void writeExifData(String outputImagePath) {

    	ExifInterface exifInterface;

    	try {
			exifInterface = new ExifInterface(outputImagePath);
    	} catch ( IOException e ) {
    		L.e( e );
    		return;
    	}

    	if ( orientation != null ) {
        	exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
    	}
    	if ( datetime != null ) {
        	exifInterface.setAttribute(ExifInterface.TAG_DATETIME, datetime);
    	}
    	if ( make != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_MAKE, make);
    	}
    	if ( model != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_MODEL, model);
    	}
    	if ( flash != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_FLASH, flash);
    	}
    	if ( imageWidth != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, imageWidth);
    	}
    	if ( imageLength != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, imageLength);
    	}
    	if ( gpsLatitude != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
    	}
    	if ( gpsLongitude != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
    	}
    	if ( gpsLatitudeRef != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
    	}
    	if ( gpsLongitudeRef != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);
    	}
    	// Guarded by the same check as in readExifData, so these three tags are written only when
    	// they could have been read.
    	if (Utils.hasHoneycomb()) { 
    		if ( exposureTime != null ) {
    			exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
    		}
    		if ( aperature != null ) {
    			exifInterface.setAttribute(ExifInterface.TAG_F_NUMBER, aperature);
    		}
    		if ( iso != null ) {
    			exifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, iso);
    		}
    	}
    	if ( gpsAltitude != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, gpsAltitude);
    	}
    	if ( gpsAltitudeRef != null) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
    	}
    	if ( gpsTimestamp != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTimestamp);
    	}
    	if ( gpsDateStamp != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDateStamp);
    	}
    	if ( whiteBalance != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE, whiteBalance);
    	}
    	if ( focalLength != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
    	}
    	if ( gpsProcessingMethod != null ) {
    		exifInterface.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
    	}
    	
		// A failed save goes to L.e and is not rethrown, so the method returns normally either
		// way.
		try {
			exifInterface.saveAttributes();
		} catch (IOException e) {
			L.e(e);
		}
	}

	/**
	 * Overrides the value from readExifData. Call it between the read and the write for it to take
	 * effect.
	 */
	public void setOrientation(String orientation) {
		this.orientation = orientation; 
	} 

	public void setImageWidth(String width) {
		this.imageWidth = width;
	}
	
	public void setImageLength(String length) {
		this.imageLength = length; 
	}

	/**
	 * Helper method to read the orientation of the image according to its exif
	 * data.
	 * 0 if it couldn't be read
	 * @param filepath
	 * @return
	 */
	public static int getExifOrientation(String filepath) {
		// Only the three pure rotations map to degrees, for example ORIENTATION_ROTATE_270 gives
		// 270. Normal, mirrored and transposed values all give 0, as does a missing tag, which
		// getAttributeInt reports as the -1 default.
		ExifInterface ei = null;

		try {
			ei = new ExifInterface(filepath);
		} catch (IOException e) {
			L.e(e);
		}
		if ( ei != null ) {
			int tag = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if ( tag != -1 ) {
				if ( tag == ExifInterface.ORIENTATION_ROTATE_180 ) {
					return 180;
				} else if ( tag == ExifInterface.ORIENTATION_ROTATE_90 ) {
					return 90;
				} else if ( tag == ExifInterface.ORIENTATION_ROTATE_270 ) {
					return 270;
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
    }

	/**
	 * Get the location of the picture if exif data is available
	 * @param filepath
	 * @return
	 */
	public static Location getExifLocation(String filepath) {
		// getLatLong fills latLng with latitude then longitude in decimal degrees. It returns
		// false when the GPS tags are absent, so the result stays null then, as it does after an
		// IOException. The floats widen to double in the setters.
		Location result = null;

		try {
			ExifInterface ei = new ExifInterface(filepath);

			float latLng[] = new float[2];

			if ( ei.getLatLong(latLng) ) {
				result = new Location("");
				result.setLatitude(latLng[0]);
				result.setLongitude(latLng[1]);
			}
		} catch (IOException e) {
			L.e( e );
		}

		return result;
	}
}
