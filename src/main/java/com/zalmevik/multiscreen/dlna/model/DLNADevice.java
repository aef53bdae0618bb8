package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;

/**
 * Plain holder for one discovered DLNA device. No field is validated, so any of them may be null.
 */
public class DLNADevice {

    /**
     * @Field: friendlyName
     */
    private String friendlyName;

    /**
     * @Field: uuid
     */
    private String udn;

    /**
     * @Field: uri
     */
    private String uri;

    /**
     * @Field: deviceType
     */
    private DLNADeviceType type;

    /**
     * @Field modelName
     */
    private String modelName;

    /**
     * @Field modelDescription
     */
    private String modelDescription;

    /**
     * @Field manufacturer
     */
    private String manufacturer;

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public DLNADevice() {
        super();
    }

    /**
     * @param friendlyName
     * @param udn
     * @param uri
     * @param type
     * @param modelName
     * @param modelDescription
     * @param manufacturer
     */
    public DLNADevice(String friendlyName, String udn, String uri, DLNADeviceType type, String modelName,
            String modelDescription, String manufacturer) {
        super();
        this.friendlyName = friendlyName;
        // The udn field is what the getter and setter comments call the uuid.
        this.udn = udn;
        this.uri = uri;
        this.type = type;
        this.modelName = modelName;
        this.modelDescription = modelDescription;
        this.manufacturer = manufacturer;
    }

    /**
     * @return the friendlyName
     */
    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * @param friendlyName the friendlyName to set
     */
    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * @return the uuid
     */
    public String getUdn() {
        return udn;
    }

    /**
     * @param udn the uuid to set
     */
    public void setUdn(String udn) {
        this.udn = udn;
    }

    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return the type
     */
    public DLNADeviceType getType() {
        return type;
    }

    /**
     * @param type the deviceType to set
     */
    public void setType(DLNADeviceType type) {
        this.type = type;
    }

    /**
     * @return the modelName
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * @param modelName the modelName to set
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * @return the modelDescription
     */
    public String getModelDescription() {
        return modelDescription;
    }

    /**
     * @param modelDescription the modelDescription to set
     */
    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    /**
     * @return the manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * @param manufacturer the manufacturer to set
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Copy a new DLNA device.
     * 
     * @return The new copied device.
     */
    public DLNADevice copy() {
        // The copy takes the same field values, but after that the two objects are independent:
        // setter calls on one leave the other unchanged.
        return new DLNADevice(friendlyName, udn, uri, type, modelName, modelDescription, manufacturer);
    }

    @Override
    public String toString() {
        // Null fields print as the text null rather than throwing, so partly filled devices can
        // still be logged.
        return "DLNADevice [friendlyName=" + friendlyName + ", udn=" + udn + ", uri=" + uri + ", type=" + type
                + ", modelName=" + modelName + ", modelDescription=" + modelDescription + ", manufacturer="
                + manufacturer + "]";
    }

}
