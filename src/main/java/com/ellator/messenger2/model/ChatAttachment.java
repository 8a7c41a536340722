/*
 * Describes one chat attachment: its JSON key names and type values, and download-status and
 * chat-status codes kept as constants inside source-only annotations. It also has fields for name,
 * type, URL, id, size and download state. Setting the name also derives a display short name, and
 * that step depends on the type already set, so setType must run before setName for a file's short
 * name to be trimmed.
 */
package com.ellator.messenger2.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatAttachment {

    @Retention(RetentionPolicy.SOURCE)
    public @interface AttachmentType {

        public static final String CONTENT_TYPE_KEY = "content-type";
        public static final String FILE_TYPE = "file";
        public static final String ID_KEY = "id";
        public static final String NAME_KEY = "name";
        public static final String SIZE_KEY = "size";
        public static final String TYPE_KEY = "type";
        public static final String URL_KEY = "url";
        public static final String AUDIO_TYPE = "audio";
        public static final String VIDEO_TYPE = "video";
        public static final String IMAGE_TYPE = "image";
        public static final String PHOTO_TYPE = "photo";
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface FileStatus {
        public static final int NOT_DOWNLOADED = 0;
        public static final int IN_PROGRESS = 1;
        public static final int DOWNLOADED = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatStatus {
        public static final int ONLINE = 0;
        public static final int OFFLINE = 1;
    }


    public static final String SESSION_TOKEN_PARAMETER = "token";
    /**
     * 20 * 1024 = 20480 KB. The field is static but not final, so any code can change it at
     * runtime.
     */
    public static int MAX_SIZE_UPLOADED_FILE_KB = 20 * 1024;

    private String name;
    private String shortName;
    private String contentType;
    private String type;
    private String url;
    private String id;
    private double size;
    /**
     * New attachments start as not downloaded.
     */
    private int fileStatus = FileStatus.NOT_DOWNLOADED;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setShortFromFullName(name);
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * For file attachments, drops the last underscore and everything after it up to the extension.
     * In "report_123.pdf" the dot is at 10 and the underscore at 6, giving "report.pdf". A dot or
     * underscore at index 0 or 1 leaves the name whole, and a null name throws here when the type
     * is file.
     */
    private void setShortFromFullName(String fullFileName) {
        shortName = fullFileName;

        if (type != null && type.equals(AttachmentType.FILE_TYPE)) {
            int lastdot = fullFileName.lastIndexOf(".");

            if (lastdot > 1) {
                String fileName = fullFileName.substring(0, lastdot);
                String extention = fullFileName.substring(lastdot, fullFileName.length());
                int separator = fileName.lastIndexOf("_");

                if (separator > 1) {
                    fileName = fullFileName.substring(0, separator);
                    shortName = fileName + extention;
                }
            }
        }
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        // Appends "&size=ChatView" to the stored URL as it is.
        return String.format("%s&size=ChatView", url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(@FileStatus int fileStatus) {
        this.fileStatus = fileStatus;
    }
}
