// Stand-in for the QuickBlox Android SDK 3.x (not served here): an uploaded file (blob) as described by the in-memory backend.
package com.quickblox.content.model;

public class QBFile {
    private final Integer id;
    private final String uid;
    private final String name;
    private final Integer size;
    private final String contentType;
    private final String publicUrl;
    private final String privateUrl;

    public QBFile(Integer id, String uid, String name, Integer size, String contentType, String publicUrl, String privateUrl) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.size = size;
        this.contentType = contentType;
        this.publicUrl = publicUrl;
        this.privateUrl = privateUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public Integer getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    /** Null for a private upload. */
    public String getPublicUrl() {
        return publicUrl;
    }

    public String getPrivateUrl() {
        return privateUrl;
    }
}
