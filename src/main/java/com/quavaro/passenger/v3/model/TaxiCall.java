/*
 * Mutable bean holding one taxi call: pickup coordinates and address parts, payment and billing
 * identifiers, note and optionals, plus the server-side call and job ids and an int status.
 * Callers fill it through setters and read it back through getters. No method validates or derives
 * any value.
 */
package com.quavaro.passenger.v3.model;

public class TaxiCall {
    /**
     * The status codes are plain int constants and callStatus is an int, so setCallStatus accepts
     * any number, including ones outside 0 to 6.
     */
    public static class Status {
        /**
         * NONE is 0, the default of an int field, so a new TaxiCall reports NONE until
         * setCallStatus is called.
         */
        public static final int NONE = 0;
        public static final int WAITING = 1;
        public static final int NO_DRIVERS_AVAILABLE = 2;
        public static final int DRIVERS_REJECTED = 3;
        public static final int DRIVER_SELECTED = 4;
        public static final int CANCELED = 5;
        public static final int ERROR = 6;
    }

    // Nullable
    private Long tableId;
    /**
     * callId, taxiJobId and projectId are boxed Longs that stay null until set. costCenterId and
     * employeeId are primitives that default to 0, so for those two a missing value looks the same
     * as id 0.
     */
    private Long callId;
    private Long taxiJobId;
    /**
     * The coordinates are primitives that default to 0.0, so an unset location reads as 0,0 rather
     * than null.
     */
    private double latitude;
    private String city;
    private double longitude;
    private String postalCode;
    private String venue;
    private int number;
    private String additionalInfo;
    private int callStatus;
    /**
     * paymentMethods is a single String, set separately from the inAppPayment flag, and nothing
     * here keeps the two consistent.
     */
    private String paymentMethods;
    private boolean inAppPayment;
    private int waitTime;
    private long costCenterId;
    private long employeeId;
    private Long projectId;
    private String note;
    private String optionals;

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public Long getCallId() {
        return callId;
    }

    public void setCallId(final Long callId) {
        this.callId = callId;
    }

    public void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public boolean isInAppPayment() {
        return inAppPayment;
    }

    public void setInAppPayment(boolean inAppPayment) {
        this.inAppPayment = inAppPayment;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getVenue() {
        return venue;
    }

    public int getNumber() {
        return number;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public Long getTaxiJobId() {
        return taxiJobId;
    }

    public void setTaxiJobId(Long taxiJobId) {
        this.taxiJobId = taxiJobId;
    }

    public String getPaymentMethods() {
        return paymentMethods;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setCostCenterId(long costCenterId) {
        this.costCenterId = costCenterId;
    }

    public long getCostCenterId() {
        return costCenterId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getOptionals() {
        return optionals;
    }

    public void setOptionals(String optionals) {
        this.optionals = optionals;
    }
}
