// Stand-in for the QuickBlox Android SDK 3.x (not served here): an attachment of a chat message (a reference to an uploaded file).
package com.quickblox.chat.model;

public class QBAttachment {
    private final String type;
    private String id;
    private String name;
    private String url;
    private String contentType;
    private double size;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
